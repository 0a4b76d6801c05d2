/*
 * Maps the 0–100 value of the looping level animator to one of four Wi-Fi bar icons on
 * WifiScanningView, so the icon cycles through the signal levels.
 */
package com.dalvevan.cleaner.fctn.wif.view;

import android.animation.ValueAnimator;

import com.polaris.supercleaner.R;

class SignalLevelListener implements ValueAnimator.AnimatorUpdateListener {
    final WifiScanningView scanningView;

    SignalLevelListener(WifiScanningView scanningView) {
        this.scanningView = scanningView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Thresholds: above 75 shows four bars, above 50 three, above 30 two, and anything else
        // one; for example, 60 shows three bars.
        if (value > 75) {
            scanningView.wifiIcon.setImageResource(R.drawable.ic_signal_wifi_4_bar_lock);
        }
        else if (value > 50) {
            scanningView.wifiIcon.setImageResource(R.drawable.ic_signal_wifi_3_bar_lock);
        }
        else if (value > 30) {
            scanningView.wifiIcon.setImageResource(R.drawable.ic_signal_wifi_2_bar_lock);
        }
        else {
            scanningView.wifiIcon.setImageResource(R.drawable.ic_signal_wifi_1_bar_lock);
        }
    }
}

/*
 * Finishes the speed step after WifiScanActivity's spin ends: it fills the speed label from the
 * captured SpeedResultEvent and opens WifiScanResultActivity with status 0.
 */
package com.dalvevan.cleaner.fctn.wif;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dalvevan.cleaner.fctn.wif.event.SpeedResultEvent;
import com.polaris.supercleaner.R;

class WifiScanAnimationListener extends AnimatorListenerAdapter {

    final WifiScanActivity activity;
    final SpeedResultEvent scanEvent;

    WifiScanAnimationListener(WifiScanActivity activity, SpeedResultEvent scanEvent) {
        this.activity = activity;
        this.scanEvent = scanEvent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // When the activity's destroyed flag is set, no view is touched and no result screen
        // starts.
        if (!activity.destroyed) {
            activity.wifiSpeedView.setText(activity.getResources().
                    getString(R.string.wifi_scan_speed_result, scanEvent.getSpeed()));
            WifiScanResultActivity.start(activity.context, 0);
        }
    }
}

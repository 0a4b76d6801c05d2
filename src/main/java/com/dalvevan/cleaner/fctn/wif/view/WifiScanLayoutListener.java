/*
 * One-shot global layout listener that starts the scanning animation once WifiScanningView has
 * been laid out.
 */
package com.dalvevan.cleaner.fctn.wif.view;

import android.view.ViewTreeObserver;

class WifiScanLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WifiScanningView scanningView;

    WifiScanLayoutListener(WifiScanningView scanningView) {
        this.scanningView = scanningView;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters first, so later layout passes do not start another animation set.
        scanningView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        scanningView.startAnimation();
    }
}

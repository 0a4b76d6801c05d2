/*
 * Hides the overlay on any touch of its root view and returns false, so the touch is not consumed
 * and other handling still runs.
 */
package com.dalvevan.cleaner.fctn.alk.applock;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listens for touches on the overlay view
 *
 */
class OverlayTouchListener implements View.OnTouchListener {

    final UsageAccessOverlay overlay;

    OverlayTouchListener(UsageAccessOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        overlay.hide();
        return false;
    }
}

package com.dalvevan.cleaner.fctn.alk.applock;

import android.view.KeyEvent;
import android.view.View;

/**
 * Listens for Android Back & Settings key presses when the overlay is showing
 *
 */
class OverlayKeyListener implements View.OnKeyListener {

    final UsageAccessOverlay overlay;

    OverlayKeyListener(UsageAccessOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Fires on key down and key up, which is harmless because hide() is idempotent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ||
                event.getKeyCode() == KeyEvent.KEYCODE_SETTINGS) {
            overlay.hide();
        }
        // Never consumed, so the key still reaches other handlers.
        return false;
    }
}

package com.dalvevan.cleaner.fctn.alk.applock;

import android.view.View;

/**
 * Listens for clicks on the overlay's close button
 *
 */
class OverlayButtonListener implements View.OnClickListener {

    final UsageAccessOverlay overlay;

    OverlayButtonListener(UsageAccessOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        // hide() does nothing when the overlay is already gone.
        overlay.hide();
    }
}

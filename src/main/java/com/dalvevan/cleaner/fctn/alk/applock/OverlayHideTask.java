/*
 * Runnable that hides the overlay; UsageAccessOverlay.show posts it to close the window after five
 * seconds.
 */
package com.dalvevan.cleaner.fctn.alk.applock;

class OverlayHideTask implements Runnable {

    final UsageAccessOverlay overlay;

    OverlayHideTask(UsageAccessOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.hide();
    }
}

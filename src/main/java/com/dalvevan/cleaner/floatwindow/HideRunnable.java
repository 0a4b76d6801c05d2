/*
 * Snaps the float view to the screen edge, schedules the dimming task after 2000 ms, and clears
 * the menu flag.
 */
package com.dalvevan.cleaner.floatwindow;

class HideRunnable implements Runnable {
    final FloatBoostView view;

    HideRunnable(FloatBoostView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.moveToEdge();
        view.handler.postDelayed(view.dismissTask, 2000);
        if (view.isAddedMenu) {
            view.isAddedMenu = false;
        }
    }
}

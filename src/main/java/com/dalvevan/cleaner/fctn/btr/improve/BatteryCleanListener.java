package com.dalvevan.cleaner.fctn.btr.improve;

import com.lib.battery.BatteryAppClosingLayout;

/**
 * Routes the end of the closing animation, finished or cancelled, to the result view. Before the
 * layout's first draw the callback comes on the worker thread that ends the clean, so the result
 * is shown on the UI thread.
 */
class BatteryCleanListener implements BatteryAppClosingLayout.OnCleanListener, Runnable {
    final BTRIAA activity;

    BatteryCleanListener(BTRIAA activity) {
        this.activity = activity;
    }

    @Override
    public void onCleanComplete() {
        // Ignores callbacks that arrive after the activity is finished.
        if (activity.finished) {
            return;
        }

        activity.runOnUiThread(this);
    }

    @Override
    public void onCleanCancel() {
        if (activity.finished) {
            return;
        }

        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        activity.showResult();
    }
}

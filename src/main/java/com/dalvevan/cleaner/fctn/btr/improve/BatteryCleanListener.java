package com.dalvevan.cleaner.fctn.btr.improve;

import com.lib.battery.BatteryAppClosingLayout;

/**
 * Routes the end of the closing animation, finished or cancelled, to the result view.
 */
class BatteryCleanListener implements BatteryAppClosingLayout.OnCleanListener {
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

        activity.showResult();
    }

    @Override
    public void onCleanCancel() {
        if (activity.finished) {
            return;
        }

        activity.showResult();
    }
}

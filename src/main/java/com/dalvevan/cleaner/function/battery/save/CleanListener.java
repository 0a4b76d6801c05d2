/*
 * Receives the end of the closing animation, whether finished or cancelled, and unless the
 * activity is destroyed runs showResult on the UI thread; showResult itself ignores repeat calls.
 */
package com.dalvevan.cleaner.function.battery.save;

import com.lib.battery.BatteryAppClosingLayout;

class CleanListener implements BatteryAppClosingLayout.OnCleanListener {
    final BSAA activity;

    CleanListener(BSAA activity) {
        this.activity = activity;
    }

    @Override
    public void onCleanComplete() {
        if (!activity.destroyed) {
            activity.runOnUiThread(new ShowResultOnFinishTask(this));
        }
    }

    @Override
    public void onCleanCancel() {
        if (!activity.destroyed) {
            activity.runOnUiThread(new ShowResultOnCancelTask(this));
        }
    }
}

/*
 * Runs on a pool thread, loading each sipper's app icon off the UI thread and posting it to the
 * closing layout as an IconPostTask, 600 ms apart, then ends the clean.
 */
package com.dalvevan.cleaner.fctn.btr.improve;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.dalvevan.cleaner.fctn.btr.improve.model.BatterySipper;
import com.dalvevan.cleaner.uttt.AppUtil;

class IconLoadTask implements Runnable {
    final BTRIAA activity;
    /**
     * Position of the next flake; only IconPostTask reads and bumps it, on the UI thread.
     */
    int index;

    IconLoadTask(BTRIAA activity) {
        this.activity = activity;
        this.index = 0;
    }

    @Override
    public void run() {
        for (BatterySipper batterySipper : activity.sippers) {
            Drawable appIcon = AppUtil.getAppIcon(activity.context, batterySipper.getProcessName());
            activity.closingLayout.post(new IconPostTask(this, appIcon));
            SystemClock.sleep(600);
        }

        activity.closingLayout.finishClean();
    }
}

/*
 * The below-O path of startOptimize: for each checked app it posts the app's icon to the closing
 * layout, pausing 600 ms between apps, then calls finishClean; five apps take about three seconds.
 */
package com.dalvevan.cleaner.function.battery.save;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.uttt.AppUtil;

class LoadAppIconsTask implements Runnable {
    final BSAA activity;

    /**
     * Next flake slot; only SetAppIconTask advances it, on the UI thread.
     */
    int index = 0;

    LoadAppIconsTask(BSAA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (AppProcessInfo info : activity.selectedApps) {
            Drawable icon = AppUtil.getAppIcon(activity.context, info.packageName);
            activity.closingLayout.post(new SetAppIconTask(this, icon));
            SystemClock.sleep(600);
        }
        activity.closingLayout.finishClean();
    }
}

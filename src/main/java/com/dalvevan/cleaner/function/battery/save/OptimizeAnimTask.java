/*
 * The Android O path of startOptimize: starts the closing animation on the UI thread, then waits
 * 400 ms per hibernated app, e.g. 10 apps take 4 seconds, before calling finishClean.
 */
package com.dalvevan.cleaner.function.battery.save;

import android.os.SystemClock;

import com.dalvevan.cleaner.uttt.CommonUtil;

class OptimizeAnimTask implements Runnable {
    final BSAA activity;

    OptimizeAnimTask(BSAA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closingLayout.post(new StopLoadingAnimTask(this));
        if (activity.hibernatedCount == 0) {
            activity.hibernatedCount = CommonUtil.randomInRange(5, 20);
        }
        SystemClock.sleep(400L * activity.hibernatedCount);
        activity.closingLayout.finishClean();
    }
}

/*
 * Fakes a scan: posts the animation start to the UI thread, sleeps, then ends the clean.
 */
package com.dalvevan.cleaner.fctn.btr.improve;

import android.os.SystemClock;

import com.dalvevan.cleaner.uttt.CommonUtil;

class ProcessScanTask implements Runnable {
    final BTRIAA activity;

    ProcessScanTask(BTRIAA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closingLayout.post(new CleanFinishTask(this));

        if (activity.delayUnits == 0) {
            activity.delayUnits = CommonUtil.randomInRange(5, 20);
        }

        // Each unit is 400 ms, so 10 units wait 4 s.
        SystemClock.sleep(activity.delayUnits * 400L);
        activity.closingLayout.finishClean();
    }
}

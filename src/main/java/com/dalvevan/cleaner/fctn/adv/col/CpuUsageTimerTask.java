/*
 * Each timer tick calls CCAA.updateCpuUsage on the timer thread, then has TemperatureTextRunnable
 * show CCAA's cpu value on the UI thread.
 */
package com.dalvevan.cleaner.fctn.adv.col;

import java.util.TimerTask;

class CpuUsageTimerTask extends TimerTask {
    final CCAA activity;

    CpuUsageTimerTask(CCAA ccaa) {
        this.activity = ccaa;
    }

    @Override
    public void run() {
        this.activity.updateCpuUsage();
        this.activity.runOnUiThread(new TemperatureTextRunnable(this));
    }
}

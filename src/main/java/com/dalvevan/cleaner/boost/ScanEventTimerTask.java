/*
 * Posts a new CountdownTickEvent on the default EventBus each time its Timer fires it, on the
 * Timer's own thread rather than the UI thread.
 */
package com.dalvevan.cleaner.boost;

import com.dalvevan.cleaner.fctn.bst.appinfo.CountdownTickEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.TimerTask;

class ScanEventTimerTask extends TimerTask {
    final ATBSTAA outer;

    ScanEventTimerTask(ATBSTAA boostCountdownActivity) {
        outer = boostCountdownActivity;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new CountdownTickEvent());
    }
}

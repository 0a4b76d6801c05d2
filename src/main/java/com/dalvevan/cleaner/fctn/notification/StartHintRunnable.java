/*
 * Posted from onCreate with a 200 ms delay; it begins the intro chain by calling startHintSlide.
 */
package com.dalvevan.cleaner.fctn.notification;

class StartHintRunnable implements Runnable {

    final NTCSAA activity;

    StartHintRunnable(NTCSAA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startHintSlide();
    }
}

package com.dalvevan.cleaner.fctn.call;

/**
 * Closes the waiting screen once its done animation has played.
 */
class CallResultFinisher implements Runnable {

    final WTAA activity;

    CallResultFinisher(WTAA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}

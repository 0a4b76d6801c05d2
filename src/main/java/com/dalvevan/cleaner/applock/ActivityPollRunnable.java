/*
 * Runnable that, when run, calls showConfirmHint on the GPCAA activity it was built with.
 */
package com.dalvevan.cleaner.applock;

class ActivityPollRunnable implements Runnable {
    final GPCAA activity;

    ActivityPollRunnable(GPCAA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showConfirmHint();
    }
}

/*
 * Shows the clean result on the given activity, then empties its notifications list, so the result
 * step runs while the list still holds its entries.
 */
package com.dalvevan.cleaner.fctn.notification;

class ClearRunnable implements Runnable {

    final CNTAA activity;

    ClearRunnable(CNTAA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showCleanResult();
        activity.notifications.clear();
    }
}

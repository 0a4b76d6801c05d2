/*
 * Runnable that calls the waiting activity's canFinish, ignoring both its return value and any
 * exception.
 */
package com.dalvevan.cleaner.fctn.call;

class FinishRunnable implements Runnable {

    final WTAA activity;

    FinishRunnable(WTAA waitingActivity) {
        activity = waitingActivity;
    }

    @Override
    public void run() {
        try {
            activity.canFinish();
        } catch (Exception ignored) {
        }
    }
}

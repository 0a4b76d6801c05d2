/*
 * Posted by CleanListener when cleaning is cancelled; calls the activity's showResult on the UI
 * thread.
 */
package com.dalvevan.cleaner.function.battery.save;

class ShowResultOnCancelTask implements Runnable {
    final CleanListener listener;

    ShowResultOnCancelTask(CleanListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.showResult();
    }
}

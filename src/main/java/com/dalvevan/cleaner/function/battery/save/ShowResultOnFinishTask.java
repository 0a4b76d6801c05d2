/*
 * Posted by CleanListener when cleaning completes; calls the activity's showResult on the UI
 * thread.
 */
package com.dalvevan.cleaner.function.battery.save;

class ShowResultOnFinishTask implements Runnable {
    final CleanListener listener;

    ShowResultOnFinishTask(CleanListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.showResult();
    }
}

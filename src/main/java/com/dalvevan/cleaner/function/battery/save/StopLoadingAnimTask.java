/*
 * Posted by OptimizeAnimTask so that startClean runs on the closing layout's UI thread before the
 * delay.
 */
package com.dalvevan.cleaner.function.battery.save;

class StopLoadingAnimTask implements Runnable {
    final OptimizeAnimTask task;

    StopLoadingAnimTask(OptimizeAnimTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.closingLayout.startClean();
    }
}

/*
 * Starts the closing animation on the UI thread; ProcessScanTask posts it before its delay.
 */
package com.dalvevan.cleaner.fctn.btr.improve;

class CleanFinishTask implements Runnable {
    final ProcessScanTask parent;

    CleanFinishTask(ProcessScanTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.closingLayout.startClean();
    }
}

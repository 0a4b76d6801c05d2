/*
 * Runs on the UI thread to add one process's icon to the clean animation. It passes along the
 * process's index in the activity's boost list.
 */
package com.dalvevan.cleaner.boost;

import com.dalvevan.cleaner.entity.AppProcessInfo;

class ProcessKillTask implements Runnable {
    final ProcessKillLoop owner;
    final AppProcessInfo process;
    final int index;

    ProcessKillTask(ProcessKillLoop loop, AppProcessInfo process, int index) {
        owner = loop;
        this.process = process;
        this.index = index;
    }

    @Override
    public void run() {
        owner.owner.activity.animator.addAppIcon(this.process, this.index);
    }
}

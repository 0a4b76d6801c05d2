/*
 * Runs on the UI thread and passes one process and its index in outer's runningApps to
 * progressAnimator.addAppIcon; the index also counts unselected entries.
 */
package com.dalvevan.cleaner.boost;

import com.dalvevan.cleaner.entity.AppProcessInfo;

class RemoveProcessUiTask implements Runnable {
    final KillSelectedProcessesTask owner;
    final AppProcessInfo info;
    final int index;

    RemoveProcessUiTask(KillSelectedProcessesTask killSelectedProcessesTask, AppProcessInfo appProcessInfo, int i) {
        owner = killSelectedProcessesTask;
        info = appProcessInfo;
        index = i;
    }

    @Override
    public void run() {
        owner.owner.outer.progressAnimator.addAppIcon(info, index);
    }
}

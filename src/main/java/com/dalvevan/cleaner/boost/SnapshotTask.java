/*
 * Background task that refreshes the activity's available-memory figure. It then hands a new list
 * holding the activity's selected processes to AppProcessUtil as the replacement ignored list.
 */
package com.dalvevan.cleaner.boost;

import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import com.dalvevan.cleaner.uttt.AppProcessUtil;

class SnapshotTask implements Runnable {
    final BSTAA activity;

    SnapshotTask(BSTAA context) {
        activity = context;
    }

    @Override
    public void run() {
        // background priority
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        activity.updateAvailableMemory();
        List ignoreList = new ArrayList();
        ignoreList.addAll(activity.selectedProcesses);
        AppProcessUtil.replaceIgnoredList(ignoreList);
    }
}

/*
 * Works like ScanTask but takes a list from the caller: at background priority it passes the raw
 * list to outer.updateList and posts an AppsLoadedEvent holding outer.appList, without checking
 * the list for null or emptiness.
 */
package com.dalvevan.cleaner.boost;

import com.dalvevan.cleaner.fctn.bst.appinfo.AppsLoadedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

class SetProcessListTask implements Runnable {
    final ALTAA outer;
    final List processes;

    SetProcessListTask(ALTAA appScanActivity, List processList) {
        outer = appScanActivity;
        processes = processList;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        outer.updateList(processes);
        AppsLoadedEvent event = new AppsLoadedEvent();
        event.setApps(outer.appList);
        EventBus.getDefault().post(event);
    }
}

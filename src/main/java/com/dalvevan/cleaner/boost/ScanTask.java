/*
 * Loads every installed app at background priority, hands the list to outer.updateList, and posts
 * an AppsLoadedEvent carrying outer.appList as it stands after that update.
 */
package com.dalvevan.cleaner.boost;

import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.fctn.bst.appinfo.AppsLoadedEvent;
import com.dalvevan.cleaner.uttt.AppInfoLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

class ScanTask implements Runnable {
    final ALTAA outer;

    ScanTask(ALTAA appScanActivity) {
        outer = appScanActivity;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        List<AppInfo> installedApps = AppInfoLoader.loadAll();
        if (installedApps != null && !installedApps.isEmpty()) {

            outer.updateList(installedApps);
            AppsLoadedEvent event = new AppsLoadedEvent();
            event.setApps(outer.appList);
            EventBus.getDefault().post(event);
        } else {
            // With a null or empty result, an event without apps is still posted, so subscribers
            // learn that the scan ended.
            EventBus.getDefault().post(new AppsLoadedEvent());
        }
    }
}

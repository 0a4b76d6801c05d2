/*
 * Removes the given app's package name from AppProcessUtil's blacklist at background priority,
 * then posts an AppDataChangedEvent so subscribers such as MCAA can react. Run it on a worker
 * thread, since it lowers the priority of whatever thread runs it.
 */
package com.dalvevan.cleaner.boost;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.fctn.bst.appinfo.AppDataChangedEvent;
import com.dalvevan.cleaner.uttt.AppProcessUtil;

import org.greenrobot.eventbus.EventBus;

class ForceStopAppTask implements Runnable {
    final BILAA owner;
    final AppInfo appInfo;


    ForceStopAppTask(BILAA ignoreListActivity, AppInfo appInfo) {
        owner = ignoreListActivity;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        AppProcessUtil.removeFromBlacklist(MAPP.getContext(), appInfo.getPackageName());
        EventBus.getDefault().post(new AppDataChangedEvent());
    }
}

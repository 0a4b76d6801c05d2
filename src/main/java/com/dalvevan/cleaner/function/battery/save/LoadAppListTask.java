/*
 * At background priority, loads the ignored-app list from AppProcessUtil and posts it on EventBus
 * wrapped in an AppListHolder, where subscribers of that type receive it; the activity field is
 * not read here.
 */
package com.dalvevan.cleaner.function.battery.save;

import android.os.Process;

import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.fctn.btr.save.model.AppListHolder;
import com.dalvevan.cleaner.uttt.AppProcessUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

class LoadAppListTask implements Runnable {
    final BILAA activity;

    LoadAppListTask(BILAA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        List<AppInfo> apps = AppProcessUtil.getIgnoredApps();
        AppListHolder holder = new AppListHolder();
        holder.setAppList(apps);
        EventBus.getDefault().post(holder);
    }
}

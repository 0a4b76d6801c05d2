/*
 * Lists running app processes straight from ActivityManager, used below Lollipop. Returns null
 * when the ActivityManager service is unavailable.
 */
package com.dalvevan.cleaner.fctn.btr.improve.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ActivityManagerProvider implements ProcessProvider {

    public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = null;
        if (manager != null) {
            // The list is returned as the system gives it, with no filtering.
            processList = manager.getRunningAppProcesses();
        }
        return processList;
    }
}

/*
 * Derives a process list from running services, chosen on Android 7.x. Each distinct service pid
 * yields one record whose package is the process name up to its first colon.
 */
package com.dalvevan.cleaner.fctn.btr.improve.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RunningServiceProvider implements ProcessProvider {

    public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        List<ActivityManager.RunningServiceInfo> runningServiceInfos;
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {  // API < 26
            // At most 200 services are read, so processes beyond that are not seen.
            runningServiceInfos = activityManager.getRunningServices(200);
            appProcessInfos = new ArrayList<ActivityManager.RunningAppProcessInfo>();
            List runningServicePids = new ArrayList();
            for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
                // A pid of 0 marks a service with no live process, so it is skipped.
                if (runningServiceInfo.pid == 0) {
                    continue;
                }

                // Several services can share one process; only the first one seen supplies its
                // name and uid.
                if (runningServicePids.contains(runningServiceInfo.pid)) {
                    continue;
                }

                runningServicePids.add(runningServiceInfo.pid);
                String packageName = runningServiceInfo.process.contains(":") ? runningServiceInfo.process.split(":")[0] : runningServiceInfo.process;
                ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo(runningServiceInfo.process, runningServiceInfo.pid, new String[]{packageName});
                appProcessInfo.uid = runningServiceInfo.uid;
                appProcessInfos.add(appProcessInfo);
            }

            return appProcessInfos;
        }

        // Reached only when there is no ActivityManager, and then returns null.
        return appProcessInfos;
    }
}

/*
 * Rebuilds a running-process list from the services the activity service reports, for API 24 and
 * 25 where ProcessManager picks it. Each distinct process hosting a service becomes one
 * RunningAppProcessInfo, so a process with no running service does not appear.
 */
package com.dalvevan.cleaner.uttt.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

final class ServiceProcessSource implements ProcessManager.RunningProcessInterface {

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            // Null, not an empty list, when the activity service is unavailable.
            return null;
        }

        // At most 200 services are fetched; processes hosting only services past that limit are
        // not listed.
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(200);
        ArrayList<ActivityManager.RunningAppProcessInfo> appProcessInfoList =
                new ArrayList<>();
        ArrayList<Integer> pids = new ArrayList<>();

        for (ActivityManager.RunningServiceInfo processInfo : runningServices) {
            // Skips pid 0 and any pid already added, so a process running several services is
            // listed once.
            if (processInfo.pid != 0 && !pids.contains(processInfo.pid)) {
                pids.add(processInfo.pid);
                // "com.example.app:remote" yields the package "com.example.app"; a name with no
                // colon is used whole.
                String packageName = processInfo.process.contains(":")
                        ? processInfo.process.split(":")[0] : processInfo.process;

                ActivityManager.RunningAppProcessInfo runningAppProcessInfo =
                        new ActivityManager.RunningAppProcessInfo(processInfo.process,
                                processInfo.pid, new String[] {packageName});

                runningAppProcessInfo.uid = processInfo.uid;

                appProcessInfoList.add(runningAppProcessInfo);
            }
        }

        return appProcessInfoList;
    }
}

/*
 * Builds running-process records through the AndroidProcesses library, chosen for Lollipop through
 * Marshmallow. Each library process becomes a RunningAppProcessInfo with its pid, uid and full
 * name; the result is never null, only empty when nothing is found.
 */
package com.dalvevan.cleaner.fctn.btr.improve.process;

import android.app.ActivityManager;
import android.content.Context;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

public class ProcessLibraryProvider implements ProcessProvider {

    public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processList = new ArrayList<>();
        for (AndroidAppProcess androidAppProcess : AndroidProcesses.getRunningAppProcesses()) {
            ActivityManager.RunningAppProcessInfo pInfo = new ActivityManager.RunningAppProcessInfo();
            // The package is the part before the first colon: "com.example:push" gives pkgList
            // {"com.example"}, while processName keeps the full name.
            String name = androidAppProcess.name.contains(":")
                    ? androidAppProcess.name.split(":")[0] : androidAppProcess.name;
            pInfo.processName = androidAppProcess.name;
            pInfo.pid = androidAppProcess.pid;
            pInfo.uid = androidAppProcess.uid;
            pInfo.pkgList = new String[]{name};
            processList.add(pInfo);
        }
        return processList;
    }
}

/*
 * Builds the running-process list from the AndroidProcesses library and reshapes each result into
 * RunningAppProcessInfo, the common type every process source returns. ProcessManager picks it
 * from Lollipop through Marshmallow. It returns an empty list, never null, when the library finds
 * nothing.
 */
package com.dalvevan.cleaner.uttt.process;

import android.app.ActivityManager;
import android.content.Context;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

final class LibraryProcessSource implements ProcessManager.RunningProcessInterface {

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        ArrayList<ActivityManager.RunningAppProcessInfo> androidProcesses =
                new ArrayList<>();
        for (AndroidAppProcess process : AndroidProcesses.getRunningAppProcesses()) {
            ActivityManager.RunningAppProcessInfo appProcessInfo =
                    new ActivityManager.RunningAppProcessInfo();
            // The package is the text before the first colon, so "com.example.app:remote" gives
            // "com.example.app"; a name without a colon is used whole.
            String packageName = process.name.contains(":")
                    ? process.name.split(":")[0] : process.name;

            appProcessInfo.processName = process.name;
            appProcessInfo.pid = process.pid;
            appProcessInfo.uid = process.uid;
            // pkgList always holds exactly this one derived name.
            appProcessInfo.pkgList = new String[] {packageName};

            androidProcesses.add(appProcessInfo);
        }

        return androidProcesses;
    }
}

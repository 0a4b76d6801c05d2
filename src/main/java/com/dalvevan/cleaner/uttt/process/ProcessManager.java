/*
 * Picks once, at class load, the source that lists running processes on this Android version, and
 * offers two package checks: system app, and membership in a fixed protected list. All state is
 * static and filled in the static block.
 */
package com.dalvevan.cleaner.uttt.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import app.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProcessManager {
    private static RunningProcessInterface processSource;

    private static final List<String> protectedPackages = new ArrayList<>();

    static {
        // The branches cover every SDK level: below 21 the activity service, 21 to 23 the
        // AndroidProcesses library, 24 and 25 running services, 26 and up usage stats, so
        // processSource is never left null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            processSource = new ActivityManagerProcessSource();
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            processSource = new LibraryProcessSource();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            processSource = new ServiceProcessSource();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            processSource = new UsageStatsProcessSource();
        }

        // isProtectedPackage compares whole strings, so a name with a ":suffix" only matches after
        // trimming it off.
        protectedPackages.add("com.polaris.supercleaner");
        protectedPackages.add("com.google.android.gms");
        protectedPackages.add("com.android.settings");
        protectedPackages.add("com.google.android.webview");
        protectedPackages.add("com.android.systemui");
        protectedPackages.add("com.sec.android.app.launcher");
        protectedPackages.add("system");
    }

    public static RunningProcessInterface getProcessSource() {
        return processSource;
    }

    public static boolean isSystemApp(Context context, String process) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(process, 0);

            return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            Logger.log("ProcessManager", e.getMessage());

            // Any failure, such as a package that cannot be found, reports the package as a system
            // app.
            return true;
        }
    }

    public static boolean isProtectedPackage(String packageName) {
        return protectedPackages.contains(packageName);
    }

    public interface RunningProcessInterface {

        List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context);
    }

}

/*
 * Picks the process-listing strategy for the running Android version once, when the class loads,
 * and answers two package questions: whitelist membership and system-app status.
 */
package com.dalvevan.cleaner.fctn.btr.improve.process;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProcessManager {

    private static ProcessProvider provider;

    public static ProcessProvider getProvider() {
        return provider;
    }

    static {
        // Below 21 uses ActivityManager, 21 to 23 the AndroidProcesses library, 24 and 25 running
        // services, 26 and up usage stats; the last branch covers every remaining level, so
        // provider is never left null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            provider = new ActivityManagerProvider();
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            provider = new ProcessLibraryProvider();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            provider = new RunningServiceProvider();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            provider = new UsageStatsProvider();
        }
    }


    /**
     * Includes this app's own package and the "system" process name; matching is exact, so
     * "com.android.settings:remote" does not match.
     */
    private final static List<String> systemWhitelist;
    static {
        systemWhitelist = new ArrayList<>();
        systemWhitelist.add("com.polaris.supercleaner");
        systemWhitelist.add("com.google.android.gms");
        systemWhitelist.add("com.android.settings");
        systemWhitelist.add("com.google.android.webview");
        systemWhitelist.add("com.android.systemui");
        systemWhitelist.add("com.sec.android.app.launcher");
        systemWhitelist.add("system");
    }

    public static boolean isWhitelisted(String packageName) {
        return systemWhitelist.contains(packageName);
    }

    /**
     * Any lookup failure, including an unknown package, returns true, so an unresolvable name is
     * treated as a system app.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return ((packageManager.getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        } catch (Exception e) {
            Logger.logError("ProcessManager", e.getMessage());
            return true;
        }
    }
}

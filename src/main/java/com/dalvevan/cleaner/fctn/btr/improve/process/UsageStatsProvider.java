/*
 * Builds process records from recent usage stats, chosen on Android 8.0 and later, where stats
 * stand in for live processes. Returns null when the service is missing or no stats come back.
 */
package com.dalvevan.cleaner.fctn.btr.improve.process;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UsageStatsProvider implements ProcessProvider {

    @TargetApi(21)
    public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager != null) {
            List appProcessInfos = new ArrayList<ActivityManager.RunningAppProcessInfo>();
            long currnetTime = System.currentTimeMillis();
            long endTime = currnetTime + (long) 2500;
            // The window runs from 3 hours back, 10,800,000 ms, to 2.5 s ahead of now.
            long startTime = currnetTime - (long) (60 * 60 * 3 * 1000);
            List<UsageStats> usageStatses = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);

            if (usageStatses != null && usageStatses.size() > 0) {
                // Usage stats carry no pid, so consecutive fake pids are assigned
                int generatedPid = 10000;
                for (UsageStats stats : usageStatses) {
                    // The package serves as both process name and sole pkgList entry; the third
                    // entry gets pid 10002.
                    appProcessInfos.add(new ActivityManager.RunningAppProcessInfo(stats.getPackageName(), generatedPid, new String[]{stats.getPackageName()}));
                    ++generatedPid;
                }
                return appProcessInfos;
            }
        }
        return null;
    }
}

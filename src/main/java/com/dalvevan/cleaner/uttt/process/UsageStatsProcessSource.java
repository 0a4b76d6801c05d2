/*
 * Lists packages with recent usage statistics as if they were running processes, for API 26 and up
 * where ProcessManager picks it. Each stats entry becomes one RunningAppProcessInfo whose process
 * name and sole package entry are both the package name.
 */
package com.dalvevan.cleaner.uttt.process;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

final class UsageStatsProcessSource implements ProcessManager.RunningProcessInterface {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        UsageStatsManager usageStatsManager =
                (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager != null) {
            ArrayList<ActivityManager.RunningAppProcessInfo> appProcessInfoList =
                    new ArrayList<>();
            long currentTime = System.currentTimeMillis();
            // The window starts 3 hours back (1000*60*60*3 = 10,800,000 ms) and ends 2,500 ms
            // after now, queried with daily intervals.
            List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_DAILY, currentTime - 1000 * 60 * 60 * 3,
                    currentTime + 2500);

            if (usageStatsList != null && usageStatsList.size() > 0) {
                // pid values come from a counter starting at 10000 and rising by one per entry,
                // not from the stats.
                int pid = 10000;
                for (UsageStats usageStats : usageStatsList) {
                    appProcessInfoList.add(new ActivityManager.RunningAppProcessInfo(
                            usageStats.getPackageName(), pid++,
                            new String[] {usageStats.getPackageName()}));
                }

                return appProcessInfoList;
            }
        }

        // Null when the service is missing or no stats fall in the window; an empty list is never
        // returned.
        return null;
    }
}

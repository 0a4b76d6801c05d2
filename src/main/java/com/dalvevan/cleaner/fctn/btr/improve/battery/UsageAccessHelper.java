/*
 * Checks whether the app can read usage statistics, and opens the system screen where the user
 * grants that access.
 */
package com.dalvevan.cleaner.fctn.btr.improve.battery;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import app.util.log.Logger;

import java.util.List;

public class UsageAccessHelper {

    /**
     * Below Lollipop the API does not exist, so access is assumed. Otherwise it queries daily
     * stats for the last minute (60,000 ms). Without access the system returns an empty list,
     * which counts as not granted, and so does a null service.
     */
    public static boolean hasUsageAccess(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        List<UsageStats> usageStatsList =
                usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 1000 * 60, now);
        if (usageStatsList == null || usageStatsList.size() == 0) {
            return false;
        }
        return true;
    }

    public static void requestUsageAccessIfNeeded(Activity activity) {
        boolean hasAccess = hasUsageAccess(activity);
        if (!hasAccess) {
            openUsageAccessSettings(activity);
        }
    }

    public static void openUsageAccessSettings(Activity activity) {
        try {
            Intent i = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack
            // and the recents list. The result arrives with request code 2, and a device without
            // that screen only logs the error.
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            activity.startActivityForResult(i, 2);
        } catch (ActivityNotFoundException ignore) {
            Logger.log(ignore);
        }
     
    }

}

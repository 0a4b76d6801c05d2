package com.dalvevan.cleaner.fctn.call.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Call result switches and the full-screen ad timer, kept in the default preferences.
 */
public class CallResultPrefs {
    private static final String KEY_ENABLED = "call_result_enable";
    private static final String KEY_REMIND = "pref_key_call_to_remind";
    private static final String KEY_FULL_AD_TIME = "call_result_full_ad_time";
    private static final long FULL_AD_INTERVAL = 60 * 60 * 1000;

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Switched on by the service once the configured delay after install has passed. */
    public static boolean isCallResultEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }

    /** The settings check box; on until the user turns it off. */
    public static boolean isRemindEnabled(Context context) {
        return prefs(context).getBoolean(KEY_REMIND, true);
    }

    /** True at most once an hour; a true answer starts the next hour. */
    public static boolean isFullAdDue(Context context) {
        long now = System.currentTimeMillis();
        if (now - prefs(context).getLong(KEY_FULL_AD_TIME, 0L) < FULL_AD_INTERVAL) {
            return false;
        }
        prefs(context).edit().putLong(KEY_FULL_AD_TIME, now).apply();
        return true;
    }

    /** Starts the first hour when nothing is stored yet. */
    public static void recordFullAdTime(Context context) {
        if (!prefs(context).contains(KEY_FULL_AD_TIME)) {
            prefs(context).edit().putLong(KEY_FULL_AD_TIME, System.currentTimeMillis()).apply();
        }
    }
}

package com.dalvevan.cleaner.fctn.adv.utl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small preference store of the advanced tools.
 */
public class ContextHelper {
    private final SharedPreferences prefs;

    public ContextHelper(Context context) {
        prefs = context.getSharedPreferences("adv_prefs", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void saveLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}

package com.dalvevan.cleaner.uttt;

import android.content.Context;

import com.dalvevan.cleaner.floatwindow.FloatManager;

/**
 * Start-up steps shared by the splash screen, boot and app update: the default temperature unit
 * and, when turned on and allowed, the floating boost window.
 */
public class StartupHelper {

    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        if (SharedPrefsManager.getInstance().getInt("pref_cpu_default_temperature_unit_value", -1) == -1) {
            CommonUtil.setDefaultTemperatureUnit(appContext);
        }
        if (SharedPrefsManager.getInstance().getBoolean("floating_boost_enable", false)
                && PermissionHelper.canDrawOverlays(appContext)) {
            FloatManager floatManager = FloatManager.getInstance(appContext);
            if (!floatManager.isFloatAdded()) {
                floatManager.addFloat(appContext);
            }
        }
    }
}

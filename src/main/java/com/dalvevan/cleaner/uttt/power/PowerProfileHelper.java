/*
 * Reaches the hidden com.android.internal.os.PowerProfile through ReflectInvoker:
 * createPowerProfile builds an instance from a Context, and the other methods call into that
 * instance. Results come back as boxed Objects, or null when the class, method or call fails, so
 * callers must check and cast.
 */
package com.dalvevan.cleaner.uttt.power;

import android.content.Context;

public class PowerProfileHelper {
    private static final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

    public static Object createPowerProfile(Context context) {
        return ReflectInvoker.newInstance(POWER_PROFILE_CLASS, new Class[]{Context.class}, new Object[]{context});
    }

    public static Object getNumSpeedSteps(Object profile) {
        return ReflectInvoker.invokeMethodByName(profile, POWER_PROFILE_CLASS, "getNumSpeedSteps", null, null);
    }

    public static Object getAveragePower(Object profile, String key) {
        return ReflectInvoker.invokeMethodByName(profile, POWER_PROFILE_CLASS, "getAveragePower", new Class[]{String.class}, new Object[]{key});
    }

    /**
     * Uses the (String, int) overload of getAveragePower; the int level is autoboxed into the
     * argument array and matched against int.class.
     */
    public static Object getAveragePowerForLevel(Object profile, String key, int level) {
        return ReflectInvoker.invokeMethodByName(profile, POWER_PROFILE_CLASS, "getAveragePower", new Class[]{String.class, int.class}, new Object[]{key, level});
    }
}

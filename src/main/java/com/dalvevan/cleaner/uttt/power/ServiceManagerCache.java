/*
 * Reads ServiceManager's static sCache map by reflection and casts it unchecked, giving null if
 * the lookup fails.
 */
package com.dalvevan.cleaner.uttt.power;

import android.os.IBinder;

import java.util.HashMap;

public class ServiceManagerCache {
    public static HashMap<String, IBinder> getServiceCache() {
        Object result = ReflectInvoker.getFieldByName(null, "android.os.ServiceManager", "sCache");
        return (HashMap<String, IBinder>) result;
    }
}

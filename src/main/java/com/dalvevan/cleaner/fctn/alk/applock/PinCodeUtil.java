/*
 * Stores and checks the app lock PIN as a string in SharedPrefsManager; with no PIN saved
 * getPinCode returns "-1", and checkPinCode compares through TextUtils.equals, which tolerates
 * null.
 */
package com.dalvevan.cleaner.fctn.alk.applock;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevan.cleaner.uttt.SharedPrefsManager;

public class PinCodeUtil {
    public static String getPinCode(Context context) {
        return SharedPrefsManager.getInstance().getString("applock_pin_code", "-1");
    }

    public static boolean checkPinCode(Context context, String pinCode) {
        return TextUtils.equals(getPinCode(context), pinCode);
    }

    public static void setPinCode(Context context, String pinCode) {
        SharedPrefsManager.getInstance().putString("applock_pin_code", pinCode);
    }
}

package com.dalvevan.cleaner.uttt.accessibility;

import java.util.Arrays;
import java.util.List;

/**
 * Names of the Settings app's strings, view ids and dialog classes met while force stopping.
 */
public class AccessibilityConstants {
    public static final String[] forceStopTexts = {"force_stop", "finish_application"};
    public static final String[] okTexts = {"dlg_ok", "okay"};
    public static final String[] forceStopIds = {"com.android.settings:id/force_stop_button"};
    public static final String[] okButtonIds = {"android:id/button1"};
    public static final List<String> dialogClassNames = Arrays.asList(
            "android.app.AlertDialog",
            "android.support.v7.app.AlertDialog",
            "androidx.appcompat.app.AlertDialog");
}

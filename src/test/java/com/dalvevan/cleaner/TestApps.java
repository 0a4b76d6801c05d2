package com.dalvevan.cleaner;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Apps that the tests put on Robolectric's package manager.
 */
public final class TestApps {
    private TestApps() {
    }

    /** A package and its application info, named and labelled; the caller sets the rest and installs it. */
    public static PackageInfo packageInfo(String packageName, CharSequence label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        return info;
    }

    /** Gives an installed package the activity "&lt;package&gt;.Main", answering ACTION_MAIN in the given categories. */
    public static void addMainActivity(PackageManager pm, String packageName, String... categories) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        for (String category : categories) {
            filter.addCategory(category);
        }
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }
}

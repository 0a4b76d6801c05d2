package com.dalvevan.cleaner.uttt;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.polaris.supercleaner.R;

import app.util.log.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * App helpers
 */
public class AppUtil {

    /**
     * Get amount of free RAM
     *
     * @param context the context
     * @return the available memory
     */
    public static long getAvailableMemory(Context context) {

        ActivityManager mi = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (mi != null) {
            mi.getMemoryInfo(memoryInfo);
        }
        // If ActivityManager is null, memoryInfo is never filled and availMem is 0.
        return memoryInfo.availMem;
    }

    /**
     * Get the user-visible label of an application
     *
     * @param context     the context
     * @param packageName the package name
     * @return the application's label
     */
    public static String getAppLabel(Context context, String packageName) {
        // The label is null when the package is not installed.
        String appName = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            appName = pm.getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }
        return appName;
    }

    /**
     * Get the total size of memory in bytes
     *
     * @param context the context
     * @return the total memory
     */
    public static long getTotalMemory(Context context) {

        // totalMem exists from API 16. Older devices read /proc/meminfo instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager mi = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (mi != null) {
                mi.getMemoryInfo(memoryInfo);
            }
            return memoryInfo.totalMem;
        } else {
            String str1 = "/proc/meminfo";
            String str2;
            String[] arrayOfString;
            long initial_memory = 0;
            try {
                FileReader localFileReader = new FileReader(str1);
                BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
                str2 = localBufferedReader.readLine();
                // The first meminfo line reads like "MemTotal: 2048000 kB". Its second field is in
                // kB, so 2,048,000 becomes 2,097,152,000 bytes.
                arrayOfString = str2.split("\\s+");
                initial_memory = Integer.valueOf(arrayOfString[1]);
                localBufferedReader.close();
            } catch (IOException e) {
                Logger.logError("AppUtil", e.getMessage());
            }
            // If reading fails, 0 is returned.
            return initial_memory * 1024;
        }
    }

    /**
     * Return true if the package is installed.
     *
     * @param context the context
     * @param pkgName the package name
     * @return true if package info could be found for the package name
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore Error
        }
        return packageInfo != null;
    }

    /**
     * Return true if the application is in the stopped state or cannot be looked up.
     *
     * @param context     the context
     * @param packageName the package name
     * @return true if the application has the stopped flag set or an error occurred
     */
    public static boolean isStopped(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // This checks FLAG_STOPPED. Any lookup failure, including a package that is not
            // installed, returns true.
            return (info.flags & ApplicationInfo.FLAG_STOPPED) != 0;
        } catch (Exception e) {
            Logger.logError("AppUtil", e.getMessage());
            return true;
        }
    }

    /**
     * Start uninstall activity
     */
    public static void uninstallApp(Context context, String packageName) {
        // Failures to start the uninstall screen are logged, not thrown.
        try {
            Uri packageUri = Uri.fromParts("package", packageName, null);
            context.startActivity(new Intent(Intent.ACTION_DELETE, packageUri));
        } catch (Exception e) {
            Logger.logError("AppUtil", e.getMessage());
        }
    }

    /**
     * Get default launcher's package
     *
     * @param context the context
     * @return the launcher's package
     */
    public static String getDefaultLauncherPackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.activityInfo.packageName;
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable drawable = null;
        try {
            PackageManager pm = context.getPackageManager();
            drawable = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                // The default icon is used only when the package is not found. null is still
                // possible if loading it fails.
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_android_green);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return drawable;
    }

    public static int getAppVersionCode(Context context, String packageName) {
        // -1 means the package was not found.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("AppUtil", e.getMessage());
        }
        return versionCode;
    }
}

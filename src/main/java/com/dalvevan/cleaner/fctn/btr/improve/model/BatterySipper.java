/*
 * Holds one process's battery usage along with a display label fetched from PackageManager when
 * the object is built. Instances sort by usage through compareTo, and percent is set separately
 * after creation, staying 0.0 until then.
 */
package com.dalvevan.cleaner.fctn.btr.improve.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import app.util.log.Logger;

import com.dalvevan.cleaner.fctn.btr.improve.battery.BatteryImproveManager;

import java.util.HashMap;

public class BatterySipper implements Comparable<BatterySipper> {
    private String defaultPackageName;
    private double percent;
    private final Context context;
    private String label;
    /**
     * The full name as passed in, suffix included; IconLoadTask looks up icons by it.
     */
    private String processName;

    private double usage;

    private int pid;
    private int uid;

    private final HashMap<String, Object> extras = new HashMap<>();

    /**
     * Every sipper built by the constructor starts as APP.
     */
    private BatteryImproveManager.DrainType drainType;

    /**
     * packageName becomes processName unchanged, and the label lookup happens here, so building a
     * sipper queries PackageManager.
     */
    public BatterySipper(Context context, String packageName, double usage, int uid, int pid) {
        this.context = context;
        this.usage = usage;
        this.drainType = BatteryImproveManager.DrainType.APP;

        this.processName = packageName;
        this.uid = uid;
        this.pid = pid;

        loadLabel(packageName);
    }

    /**
     * Strips a process suffix before the lookup, so "com.example.app:remote" resolves as
     * "com.example.app"; an unknown package is logged and leaves label null.
     */
    private void loadLabel(String defaultPackageName) {
        this.defaultPackageName = defaultPackageName;
        PackageManager pm = context.getPackageManager();
        String packages = defaultPackageName;

        if (packages.contains(":")) {
            packages = packages.split(":")[0];
        }

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packages, 0);
            label = appInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
    }

    public void setUsage(double usage) {
        this.usage = usage;
    }

    public double getPercent() {
        return percent;
    }

    public String getProcessName() {
        return processName;
    }

    public double getUsage() {
        return usage;
    }

    @Override
    public String toString() {
        // A null label prints as "null" in this text.
        return "BatterySipper{" +
                "defaultPackageName='" + defaultPackageName + '\'' +
                "processName='" + processName + '\'' +
                "name='" + label + '\'' +
                ", percent=" + percent +
                '}';
    }

    @Override
    public int compareTo(@NonNull BatterySipper o) {
        // Descending by usage: 5.0 against 3.0 gives a positive value, so the 5.0 entry sorts first.
        return Double.compare(o.getUsage(), getUsage());
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
    /**
     * Stored as given; nothing in this class derives it from usage.
     */
    public void setPercent(double percent) {
        this.percent = percent;
    }
}

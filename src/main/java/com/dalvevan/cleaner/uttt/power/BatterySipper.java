/*
 * Holds one power consumer's draw for a battery ranking and resolves a readable label for it
 * through PackageManager. The UID constructor takes a drain type, a holder exposing getUid() and
 * an array whose first entry becomes the value. It then runs resolveUid, which either labels an
 * app or reclassifies the drain type as KERNEL or MEDIASERVER. The name constructor treats the
 * name as a process name and labels it from its package. compareTo orders by value, largest first,
 * so a sorted list leads with the heaviest consumer; percent is filled in afterwards through
 * setPercent.
 */
package com.dalvevan.cleaner.uttt.power;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import app.state.BoostStateListener;
import com.dalvevan.cleaner.fctn.btr.improve.battery.BatteryImproveManager;
import app.util.log.Logger;

import java.util.HashMap;

public class BatterySipper implements Comparable<BatterySipper> {
    /**
     * Maps a UID, written as a decimal string, to the label and package found for it; it belongs
     * to this instance, so each new sipper starts with it empty.
     */
    private final HashMap<String, UidToDetail> uidDetailCache;
    private BoostStateListener uidHolder;
    private String name;
    /**
     * Power figure used for ordering; it comes from values[0], the constructor argument, or
     * setValue.
     */
    private double value;
    private double[] powerValues;
    private BatteryImproveManager.DrainType drainType;
    private final Context context;
    private String appLabel;
    private int uid;
    private int pid;
    long wifiRxBytes;
    long wifiTxBytes;
    long mobileRxBytes;
    long mobileTxBytes;
    long cpuTime;
    long wakeLockTime;
    double totalPower;
    long foregroundTime;
    long backgroundTime;
    private double percent;
    private String packageName;


    public BatterySipper(Context context1, BatteryImproveManager.DrainType drainType, BoostStateListener uid, double[] values) {
        uidDetailCache = new HashMap<>();
        context = context1;
        powerValues = values;
        this.drainType = drainType;
        // A non-null array must have at least one entry, or indexing throws.
        if (powerValues != null)
            value = values[0];

        uidHolder = uid;

        // The uid field is not set here, so getUid() returns 0 unless setUid is called; the
        // holder's UID is used only to find labels.
        if (uid != null)
            resolveUid(uid);

    }

    private void resolveUid(BoostStateListener uid) {
        final int uid1 = uid.getUid();
        final String key = Integer.toString(uid1);
        // A cached entry supplies both strings without asking PackageManager again.
        if (uidDetailCache.containsKey(key)) {
            UidToDetail uidToDetail = uidDetailCache.get(key);
            this.packageName = uidToDetail.packageName;
            this.appLabel = uidToDetail.appLabel;
        } else {
            final PackageManager packageManager = context.getPackageManager();
            String[] packages = packageManager.getPackagesForUid(uid1);
            // No packages for the UID means UID 0 is classified as kernel; otherwise the drain
            // type is kept unless the label already equals "mediaserver".
            if (packages == null) {

                if (uid1 == 0) {
                    drainType = BatteryImproveManager.DrainType.KERNEL;
                } else if ("mediaserver".equals(this.appLabel)) {
                    drainType = BatteryImproveManager.DrainType.MEDIASERVER;
                }
            } else {
                resolveLabels();
            }
        }

    }

    private void resolveLabels() {
        final PackageManager packageManager = context.getPackageManager();
        int uid1 = uidHolder.getUid();
        packageManager.getDefaultActivityIcon();
        String[] packages = packageManager.getPackagesForUid(uid1);
        if (packages == null) {
            appLabel = Integer.toString(uid1);
            return;
        }
        String[] packageLabels = new String[packages.length];
        // Labels start as package names, so an entry whose lookup fails or whose label is null
        // keeps its package name.
        System.arraycopy(packages, 0, packageLabels, 0, packages.length);
        // Convert package names to user-facing labels where possible
        for (int i = 0; i < packageLabels.length; i++) {
            try {
                final ApplicationInfo ai = packageManager.getApplicationInfo(packageLabels[i], 0);
                CharSequence label = ai.loadLabel(packageManager);
                if (label != null) {
                    packageLabels[i] = label.toString();
                }
                // The first package whose app has an icon becomes packageName and ends the loop,
                // leaving later entries as raw package names; e.g. packages {a, b} with only a
                // having an icon gives packageLabels {label of a, b}.
                if (ai.icon != 0) {
                    packageName = packages[i];
                    break;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.log(e);
            }
        }

        // For a single package the loaded label, or the package name on failure, becomes the app
        // label.
        if (packageLabels.length == 1)
            appLabel = packageLabels[0];
        else {
            // Joint UID: use the shared user label if one is set.
            for (String packageName : packages) {
                try {

                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    // Each package with a shared user label overwrites appLabel, so the last such
                    // package in the array wins; if none has one, appLabel keeps its earlier
                    // value.
                    if (packageInfo.sharedUserLabel != 0) {
                        CharSequence nm = packageManager.getText(packageName,
                                packageInfo.sharedUserLabel, packageInfo.applicationInfo);
                        if (nm != null) {
                            appLabel = nm.toString();
                            if (packageInfo.applicationInfo.icon != 0) {
                                this.packageName = packageName;
                            }
                        }

                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.log(e);
                }
            }
        }

        // The result is cached under the same decimal UID key that resolveUid checks.
        final String key1 = Integer.toString(uidHolder.getUid());
        UidToDetail uidToDetail = new UidToDetail();
        uidToDetail.appLabel = appLabel;
        uidToDetail.packageName = packageName;
        uidDetailCache.put(key1, uidToDetail);

    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public double getPercent() {
        return percent;
    }

    public String getName() {
        return name;
    }

    public int getUid() {
        return uid;
    }

    public double getValue() {
        return value;
    }

    public int getPid() {
        return pid;
    }

    @Override
    public String toString() {
        // Reports the resolved appLabel under the key "name", not the name field.
        return "BatterySipper{" +
                "name='" + appLabel + '\'' +
                ", percent=" + percent +
                '}';
    }

    /**
     * Labels a running process: the drain type is always APP and name is taken as the process
     * name.
     */
    public BatterySipper(Context context, String name, double value, int uid, int pid) {
        this.uidDetailCache = new HashMap<>();
        this.context = context;
        this.value = value;
        this.drainType = BatteryImproveManager.DrainType.APP;
        this.name = name;
        this.uid = uid;
        this.pid = pid;
        loadLabel(name);
    }

    private void loadLabel(String key) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            // Process names like "com.example.app:remote" are cut at the first colon to
            // "com.example.app"; a name without a colon is used whole.
            final String packageName =
                    (key.contains(":")) ? key.split(":")[0] : key;
            final ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
            appLabel = ai.loadLabel(packageManager).toString();

        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not installed, appLabel stays null and toString shows name='null'.
            Logger.log(e);
        }
    }

    @Override
    public int compareTo(@NonNull BatterySipper another) {
        // Arguments are reversed to sort descending: with values 5.0 and 2.0, the 5.0 sipper sorts
        // first.
        return Double.compare(another.getValue(), getValue());
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    static class UidToDetail {
        String appLabel;
        String packageName;
    }
}

package com.dalvevan.cleaner.fctn.adv.utl;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.dalvevan.cleaner.uttt.model.MemoryUsage;
import com.dalvevan.cleaner.uttt.model.ScoredLabel;

import java.io.File;
import java.util.Locale;

/**
 * Byte counts as text, and the space of the storage volumes.
 */
public class FileSizeFormatter {
    public static boolean permissionsGranted = false;

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static ScoredLabel getSizeLabel(long size) {
        float value = size;
        int unit = 0;
        while (value >= 1024f && unit < UNITS.length - 1) {
            value /= 1024f;
            unit++;
        }
        ScoredLabel label = new ScoredLabel();
        label.weight = value;
        label.label = UNITS[unit];
        return label;
    }

    public static String formatSize(long size) {
        ScoredLabel label = getSizeLabel(size);
        return String.format(Locale.getDefault(), "%.2f %s", label.weight, label.label);
    }

    public static String format(long size) {
        return formatSize(size);
    }

    /**
     * Apps of these names are kept out of the cooler's process list.
     */
    public static boolean isIgnored(String name) {
        return name != null && (name.equalsIgnoreCase("Google play services") || name.equalsIgnoreCase("Google play store"));
    }

    private static MemoryUsage usageOf(File dir) {
        MemoryUsage usage = new MemoryUsage();
        if (dir == null || !dir.exists()) return usage;
        StatFs stat = new StatFs(dir.getPath());
        usage.total = stat.getBlockCountLong() * stat.getBlockSizeLong();
        usage.free = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        usage.used = usage.total - usage.free;
        return usage;
    }

    public static MemoryUsage getInternalStorage() {
        return usageOf(Environment.getDataDirectory());
    }

    public static MemoryUsage getInternalStorageUsage(Context context) {
        return usageOf(Environment.getExternalStorageDirectory());
    }

    // null when there is no removable card
    public static MemoryUsage getSdCardUsage() {
        return Environment.isExternalStorageRemovable() ? usageOf(Environment.getExternalStorageDirectory()) : null;
    }

    public static MemoryUsage getExternalStorage(Context context) {
        return usageOf(Environment.getExternalStorageDirectory());
    }
}

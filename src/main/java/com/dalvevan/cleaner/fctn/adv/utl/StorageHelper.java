package com.dalvevan.cleaner.fctn.adv.utl;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class StorageHelper {

    public static boolean isUnavailable() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // removable storage is granted through the document tree intent from Lollipop on
    public static boolean isIntentCleanSupported() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean canDelete(Context context, File file) {
        File parent = file.isDirectory() ? file : file.getParentFile();
        return parent != null && parent.canWrite();
    }
}

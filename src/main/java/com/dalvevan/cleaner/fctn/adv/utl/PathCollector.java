package com.dalvevan.cleaner.fctn.adv.utl;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

public class PathCollector {

    /**
     * Roots of the storage volumes: the primary one first, then any removable card.
     */
    public static ArrayList<String> collectPaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null) continue;
            String path = dirs[i].getAbsolutePath();
            int idx = path.indexOf("/Android/data");
            paths.add(idx > 0 ? path.substring(0, idx) : path);
        }
        return paths;
    }
}

/*
 * Lists and deletes intruder photo files kept under PHOTO_DIR in the app's internal files
 * directory. listPhotos walks the directory tree, wraps each plain file in an IntruderPhoto with
 * its absolute path and last-modified time, and sorts the result by IntruderPhoto's own ordering.
 * hasPhotos only checks whether the top directory has any entry.
 */
package com.dalvevan.cleaner.fctn.alk.applock;

import android.text.TextUtils;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.alk.entity.IntruderPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Store photos intruder mugshots
 *
 */
public class IntruderPhotoStore {
    public static final String PHOTO_DIR;
    private static volatile IntruderPhotoStore instance;
    static {
        // Resolved once at class load through MAPP.getInstance(), so the application object must
        // exist before this class is first used.
        PHOTO_DIR = MAPP.getInstance().getFilesDir().getAbsolutePath() + "/Intruder Mugshot/";
    }
    private IntruderPhotoStore() {}

    public static IntruderPhotoStore getInstance() {
        // Double-checked locking on the volatile field creates one instance even when first calls
        // race.
        if (instance == null) {
            synchronized (IntruderPhotoStore.class) {
                if (instance == null) {
                    instance = new IntruderPhotoStore();
                }
            }
        }

        return instance;
    }

    public static boolean hasPhotos() {
        String[] files = getPhotoDir().list();
        // A missing directory gives a null list and counts as no photos; any entry, even an empty
        // subdirectory, counts as having photos.
        return files != null && files.length > 0;
    }

    private static File getPhotoDir() {
        return new File(PHOTO_DIR);
    }

    public final List<IntruderPhoto> listPhotos() {
        List<IntruderPhoto> photos = new ArrayList<>();
        collectPhotos(getPhotoDir(), photos);
        Collections.sort(photos);

        return photos;
    }

    private void collectPhotos(File dir, List<IntruderPhoto> photos) {
        String[] files = dir.list();
        // A null list (missing or unreadable directory) ends this branch quietly.
        if (files == null) {
            return;
        }

        for (String name : files) {
            File file = new File(dir, name);
            if (file.isDirectory()) {
                collectPhotos(file, photos);
            } else {
                IntruderPhoto photo = new IntruderPhoto();
                photo.setPath(file.getAbsolutePath());
                photo.setTime(file.lastModified());

                photos.add(photo);
            }
        }
    }

    public static void deletePhoto(String path) {
        // Null or empty paths and paths with no file are skipped.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}

package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.adv.common.AppState;
import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;
import com.dalvevan.cleaner.fctn.adv.wrapper.DuplicateData;

import java.io.File;
import java.util.ArrayList;

import app.util.log.Logger;

/**
 * Reads the photos of the media store, hashes them and groups the look-alikes into
 * MAPP.duplicateData. Progress is published as the number of photos read so far.
 */
public class DuplicateAsyncTaskBase extends AsyncTask<String, String, String> {
    protected final Context context;

    public DuplicateAsyncTaskBase(Context context) {
        this.context = context;
    }

    @Override
    public String doInBackground(String... params) {
        DuplicateData data = MAPP.getInstance().duplicateData;
        ProcessCache.enabled = true;
        ArrayList<DuplicateItem> photos = loadPhotos(data.cameraOnly);
        data.fetchDone = true;
        ArrayList<ArrayList<DuplicateItem>> groups = new ArrayList<>();
        boolean[] grouped = new boolean[photos.size()];
        float minSimilarity = ProcessCache.firstCriterion / 100f;
        for (int i = 0; i < photos.size() && !isCancelled(); i++) {
            publishProgress(String.valueOf(i + 1));
            if (grouped[i]) continue;
            ArrayList<DuplicateItem> group = new ArrayList<>();
            group.add(photos.get(i));
            for (int j = i + 1; j < photos.size(); j++) {
                if (!grouped[j] && PhotoHasher.similarity(photos.get(i), photos.get(j),
                        ProcessCache.distanceWindow, ProcessCache.timeWindow) >= minSimilarity) {
                    grouped[j] = true;
                    group.add(photos.get(j));
                }
            }
            if (group.size() > 1) {
                // sortKey numbers the groups, so a flat slice of duplicateItems can be regrouped
                for (DuplicateItem item : group) {
                    item.sortKey = groups.size();
                }
                groups.add(group);
            }
        }
        data.duplicateGroups = groups;
        data.duplicateItems = new ArrayList<>();
        for (ArrayList<DuplicateItem> group : groups) {
            data.duplicateItems.addAll(group);
        }
        data.groupingDone = true;
        data.scanRunning = false;
        return null;
    }

    /**
     * Photos of the picked folder, else of the camera folder when cameraOnly, else all photos.
     */
    static Cursor queryPhotos(Context context, boolean cameraOnly) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        String selection = null;
        String[] args = null;
        if (AppState.selectedPath != null) {
            selection = MediaStore.Images.Media.DATA + " LIKE ?";
            args = new String[]{AppState.selectedPath + "/%"};
        } else if (cameraOnly) {
            selection = MediaStore.Images.Media.DATA + " LIKE ?";
            args = new String[]{"%/DCIM/%"};
        }
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, args, MediaStore.Images.Media.DATE_TAKEN + " DESC");
    }

    private ArrayList<DuplicateItem> loadPhotos(boolean cameraOnly) {
        ArrayList<DuplicateItem> photos = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryPhotos(context, cameraOnly);
            while (cursor != null && cursor.moveToNext()) {
                DuplicateItem item = new DuplicateItem();
                item.path = cursor.getString(0);
                if (item.path == null || !new File(item.path).exists()) continue;
                item.name = cursor.getString(1);
                item.size = cursor.getInt(2);
                item.date = cursor.getLong(3);
                item.timestamp = item.date;
                item.width = cursor.getInt(4);
                item.height = cursor.getInt(5);
                try {
                    item.exif = new ExifInterface(item.path);
                    float[] latLong = new float[2];
                    if (item.exif.getLatLong(latLong)) {
                        item.latitude = String.valueOf(latLong[0]);
                        item.longitude = String.valueOf(latLong[1]);
                    }
                } catch (Exception e) {
                    Logger.error(e);
                    continue;
                }
                photos.add(item);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return photos;
    }
}

/*
 * Runs off the UI thread to store an iconSize-square scaled copy of an APK icon in ImageLoader's
 * cache under its file path.
 */
package com.dalvevan.cleaner.uttt;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class ScaleBitmapCacheTask implements Runnable {
    final Drawable drawable;
    final ImageLoader imageLoader;
    final int iconSize;
    final String sourcePath;

    ScaleBitmapCacheTask(ImageLoader imageLoader, Drawable drawable, String sourcePath, int iconSize) {
        this.imageLoader = imageLoader;
        this.drawable = drawable;
        this.sourcePath = sourcePath;
        this.iconSize = iconSize;
    }

    @Override
    public void run() {
        // Scaling does not compete with the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // The cast holds because loadApkIcon starts this task only for a BitmapDrawable.
        BitmapDrawable bd = (BitmapDrawable) this.drawable;
        Bitmap bitmap = bd.getBitmap();
        if (bitmap != null) {
            // Unlike putBitmap, this replaces any entry for the key; iconSize must be positive or
            // createScaledBitmap throws.
            ImageLoader.memoryCache.put(this.sourcePath, Bitmap.createScaledBitmap(bitmap, this.iconSize, this.iconSize, false));
        }
    }
}

/*
 * Background task that stores an iconSize-square scaled copy of an installed app's icon in
 * ImageLoader's cache under its package name.
 */
package com.dalvevan.cleaner.uttt;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class ScaleIconCacheTask implements Runnable {
    final Drawable drawable;
    final ImageLoader imageLoader;
    final int iconSize;
    final String packageName;

    ScaleIconCacheTask(ImageLoader imageLoader, Drawable drawable, String packageName, int iconSize) {
        this.imageLoader = imageLoader;
        this.drawable = drawable;
        this.packageName = packageName;
        this.iconSize = iconSize;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // loadAppIcon starts this only for a BitmapDrawable, so the cast holds.
        BitmapDrawable bd = (BitmapDrawable) this.drawable;
        Bitmap bitmap = bd.getBitmap();
        if (bitmap != null) {
            // Scales without filtering and replaces any existing entry for the package name.
            ImageLoader.memoryCache.put(this.packageName, Bitmap.createScaledBitmap(bitmap, this.iconSize, this.iconSize, false));
        }
    }
}

/*
 * Keeps at most 500 bitmaps keyed by string, dropping the least recently used entry when one more
 * is added.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

class BitmapLruCache extends LinkedHashMap<String, Bitmap> {
    BitmapLruCache(ImageLoader owner, int i, float v, boolean b) {
        // Passing true as the third argument puts the map in access order, so reads also move an
        // entry to the newest end.
        super(i, v, b);
        this.owner = owner;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<String, Bitmap> entry) {
        // Checked after each insert. The 501st entry makes size 501, so the eldest (least recently
        // accessed) entry is removed.
        return size() > 500;
    }

    final ImageLoader owner;
}

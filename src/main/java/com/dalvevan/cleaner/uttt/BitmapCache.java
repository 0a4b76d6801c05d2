package com.dalvevan.cleaner.uttt;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Entries are sized in bytes, so the cap passed in is a byte count.
 */
class BitmapCache extends LruCache<String, Bitmap> {

    BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}

package com.dalvevan.cleaner.fctn.adv;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Bitmap cache whose size is counted in kilobytes.
 */
class BitmapLruCache extends LruCache<String, Bitmap> {

    BitmapLruCache(Context context, int maxKilobytes) {
        super(maxKilobytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }
}

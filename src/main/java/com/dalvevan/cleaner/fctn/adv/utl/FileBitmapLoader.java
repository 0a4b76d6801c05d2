package com.dalvevan.cleaner.fctn.adv.utl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class FileBitmapLoader {

    /**
     * Decodes the file subsampled to about 128 pixels on its short side; null if it is no image.
     */
    public static Bitmap load(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        if (shortSide <= 0) {
            return null;
        }
        options.inSampleSize = Math.max(1, shortSide / 128);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}

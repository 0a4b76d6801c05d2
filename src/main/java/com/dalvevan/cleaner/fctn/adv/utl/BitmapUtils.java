package com.dalvevan.cleaner.fctn.adv.utl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class BitmapUtils {

    /**
     * Scales the bitmap to size x size pixels. Below minSize the bitmap is returned unchanged.
     */
    public static Bitmap scale(Bitmap bitmap, int minSize, boolean filter, int size) {
        if (size < minSize) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, size, size, filter);
    }

    public static Bitmap toGrayscale(Bitmap bitmap) {
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }
}

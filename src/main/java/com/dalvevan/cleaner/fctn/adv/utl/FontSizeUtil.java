package com.dalvevan.cleaner.fctn.adv.utl;

import android.graphics.Paint;
import android.graphics.Typeface;

public class FontSizeUtil {

    /**
     * Returns the text size in pixels at which a line of the typeface is the given height.
     */
    public static float fitTextSize(Typeface typeface, int height) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(100f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        return lineHeight <= 0 ? height : height * 100f / lineHeight;
    }
}

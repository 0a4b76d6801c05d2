/*
 * Text view that uses the medium sans-serif typeface on API 21 and above and plain sans-serif
 * below that.
 */
package com.dalvevan.cleaner.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view using the medium sans-serif typeface where available.
 */
public class RobotoMediumTextView extends AppCompatTextView {
    public RobotoMediumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RobotoMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called after super, so this typeface overrides any typeface that the XML attributes
        // applied.
        applyTypeface();
    }

    private void applyTypeface() {
        // Lollipop is API 21; older devices get Typeface.SANS_SERIF.
        Typeface typeface = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                Typeface.create("sans-serif-medium", Typeface.NORMAL) : Typeface.SANS_SERIF;
        setTypeface(typeface);
    }
}

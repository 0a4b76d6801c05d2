/*
 * Image view that makes its height equal to its measured width.
 */
package com.dalvevan.cleaner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after the normal measure, so the height spec is ignored; a width of 120 px gives a
        // 120 by 120 view.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}

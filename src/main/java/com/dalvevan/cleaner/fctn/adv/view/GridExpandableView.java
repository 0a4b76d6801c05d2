/*
 * Measures a grid normally, or, while the expanded flag is set, against the largest allowed height
 * so that it reports the full height of all its rows. setExpanded only stores the flag, so a
 * change takes effect on the next measure pass.
 */
package com.dalvevan.cleaner.fctn.adv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class GridExpandableView extends GridView {

    /**
     * Read only in onMeasure; while it is false the grid measures as a stock GridView.
     */
    boolean expanded = false;

    public GridExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // Calculate entire height by providing a very large height hint.
            // View.MEASURED_SIZE_MASK represents the largest height possible.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Writing the measured height into the layout params keeps the view at that full
            // content height when the parent lays it out.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

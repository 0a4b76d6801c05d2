package com.dalvevan.cleaner.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An expandable list that takes the full height of its rows, so it can sit inside another list.
 */
public class ResizeExpandableListView extends ExpandableListView {

    public ResizeExpandableListView(Context context) {
        super(context);
    }

    public ResizeExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

package com.dalvevan.cleaner.view.listview.floating;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An expandable list that keeps the header of the group being scrolled through drawn at its top.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {
    private WrapperExpandableListAdapter adapter;
    private View floatingView;

    public FloatingGroupExpandableListView(Context context) {
        super(context);
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WrapperExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        // Only a group scrolled past its own header floats.
        if (getPackedPositionType(packed) != PACKED_POSITION_TYPE_CHILD || !isGroupExpanded(group)) {
            return;
        }
        floatingView = adapter.getGroupView(group, true, floatingView, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        floatingView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        floatingView.layout(0, 0, width, floatingView.getMeasuredHeight());
        // The next group's header pushes the floating one up as it arrives.
        int top = 0;
        int nextGroupPosition = getFlatListPosition(getPackedPositionForGroup(group + 1));
        int nextIndex = nextGroupPosition - getFirstVisiblePosition();
        if (group + 1 < adapter.getGroupCount() && nextIndex >= 0 && nextIndex < getChildCount()) {
            top = Math.min(0, getChildAt(nextIndex).getTop() - floatingView.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + top);
        floatingView.draw(canvas);
        canvas.restore();
    }
}

/*
 * Recycler view that keeps running totals of scroll movement and reports those totals to a single
 * listener.
 */
package com.dalvevan.cleaner.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SmartRecyclerView extends RecyclerView {
    private ScrollListener listener;
    private int totalDx;
    private int totalDy;

    public SmartRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        totalDx += dx;
        // Deltas are added and never reset. For example, scrolls of 30 then -10 give the listener
        // 30 and then 20.
        totalDy += dy;
        if (listener != null) {
            listener.onScrollChanged(totalDx, totalDy);
        }
    }

    public void setOnScrollChangedListener(ScrollListener listener) {
        // Only one listener is kept; setting a new one replaces the old, and null stops the
        // reports.
        this.listener = listener;
    }

    public interface ScrollListener {
        /**
         * Despite the parameter names, dx and dy receive the accumulated totals, not the latest
         * deltas.
         */
        void onScrollChanged(int dx, int dy);
    }
}

// Stand-in for com.jmedeisis:draglinearlayout (not served on Maven Central): a vertical
// LinearLayout whose children can be reordered; each swap is reported to the listener.
package com.jmedeisis.draglinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DragLinearLayout extends LinearLayout {
    private OnViewSwapListener swapListener;

    public interface OnViewSwapListener {
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnViewSwapListener(OnViewSwapListener listener) {
        swapListener = listener;
    }

    /**
     * Exchanges the children at the two positions.
     */
    public void swapViews(int firstPosition, int secondPosition) {
        View first = getChildAt(firstPosition);
        View second = getChildAt(secondPosition);
        if (swapListener != null) {
            swapListener.onSwap(first, firstPosition, second, secondPosition);
        }
        int low = Math.min(firstPosition, secondPosition);
        int high = Math.max(firstPosition, secondPosition);
        View lowView = getChildAt(low);
        View highView = getChildAt(high);
        removeViewAt(high);
        removeViewAt(low);
        addView(highView, low);
        addView(lowView, high);
    }
}

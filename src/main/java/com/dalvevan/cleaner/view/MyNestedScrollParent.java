/*
 * A vertical container that, during nested scrolling, moves itself before its scrolling child. The
 * header view (R.id.view) slides out on upward finger moves and slides back once the child reaches
 * its top. The header's measured height, read on size change, caps scrollY through scrollTo, and
 * each move reports the new offset to an optional listener. Flings and leftover scroll are left to
 * the child.
 */
package com.dalvevan.cleaner.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.polaris.supercleaner.R;

public class MyNestedScrollParent extends LinearLayout implements NestedScrollingParent {

    /**
     * Records the accepted nested-scroll axes for this parent.
     */
    private NestedScrollingParentHelper scrollHelper = new NestedScrollingParentHelper(this);
    private View headerView;
    /**
     * The upper scroll bound; it stays 0 until onSizeChanged reads the header, so nothing scrolls
     * before then.
     */
    private int maxScroll;

    public MyNestedScrollParent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyNestedScrollParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        headerView = findViewById(R.id.view);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        scrollHelper.onStopNestedScroll(target);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes) {
        // Accepts every nested scroll on any axis; only vertical movement is used below.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        scrollHelper.onNestedScrollAccepted(child, target, axes);
    }

    /**
     * Distance the child could not use is dropped here.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        //dx > 0 向右滑动 dy > 0手指向上滚动 即view向下滚动
        //父容器向下滚动的条件是：父容器的垂直偏移量小于最大滚动范围
        boolean scrollSelf = dy > 0 && getScrollY() < maxScroll;
        //父容器向上滚动的条件是：父容器的垂直偏移量大于0 并且 target不能往上滚动
        boolean scrollChild = dy < 0 && (getScrollY() > 0 && !ViewCompat.canScrollVertically(target, -1));

        if (scrollSelf || scrollChild) {

            // Only the distance actually moved after the clamp in scrollTo is reported as consumed.
            // For example, scrollY 90, maxScroll 100 and dy 30 consume only 10.
            int oldScrollY = getScrollY();
            //消耗后渲染处理垂直位移的变换
            scrollBy(0, dy);
            consumed[1] = getScrollY() - oldScrollY;
            if (listener != null) {
                listener.onScrollChanged(scrollChild, this.getScrollY());
            }
        }
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Returning false leaves flings to the child, so a fling never moves the header.
        return false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return false;
    }


    //view的大小改变后会回调此方法
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the header height at the moment this container changes size; a later change in the
        // header's height alone does not update the bound.
        if (headerView != null) {
            //获取头部View的高度，即最大滚动范围

            maxScroll = headerView.getMeasuredHeight();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy passes through this override, so every move from onNestedPreScroll is clamped
        // to 0..maxScroll.
        if (y < 0) {
            //最小值为0
            y = 0;
        }
        if (y > maxScroll) {
            //最大值为maxScroll
            y = maxScroll;
        }
        super.scrollTo(x, y);
    }

    public interface OnScrollChangedListener {
        // scroll: true when this container scrolls back up, false when it scrolls down
        void onScrollChanged(boolean scroll, int currentY);
    }

    private OnScrollChangedListener listener;

    /**
     * Holds a single listener: a new call replaces the previous one, and null removes it.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener l) {
        listener = l;
    }
}

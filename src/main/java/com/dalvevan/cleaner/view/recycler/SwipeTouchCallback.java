/*
 * ItemTouchHelper callback that picks drag and swipe directions from the RecyclerView's layout
 * manager and passes moves and swipes to a Listener as adapter positions. Swiping is off until
 * setSwipeEnabled(true) is called. Long-press drag reports false because its private flag is never
 * changed.
 */
package com.dalvevan.cleaner.view.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SwipeTouchCallback extends ItemTouchHelper.Callback {

    public interface Listener {

        void onSwiped2(int position);

        /**
         * Returning true tells ItemTouchHelper the item moved to the target position.
         */
        boolean onMove(int srcPosition, int targetPosition);

    }

    private Listener listener;
    private boolean swipeEnabled = false;
    private boolean longPressDragEnabled = false;

    public SwipeTouchCallback(Listener listener) {
        this.listener = listener;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it must be checked first or grids
        // would take the linear branch. Grids allow dragging in all four directions and no
        // swiping.
        if (layoutManager instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) layoutManager;
            int orientation = mLinearLayoutManager.getOrientation();
            int dragFlags = 0;
            int swipe = 0;
            // Swiping runs across the scroll axis and dragging runs along it; a vertical list
            // drags up and down and swipes left and right.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                swipe = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (orientation == LinearLayoutManager.VERTICAL) {
                swipe = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, swipe);
        }
        // Any other layout manager gets no movement flags, which turns off both drag and swipe.
        return 0;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // Returns false when there is no listener, so ItemTouchHelper treats the move as not done.
        return listener != null && listener.onMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while the holder's position
            // is waiting for a layout update.
            listener.onSwiped2(viewHolder.getAdapterPosition());
        }
    }
}

/*
 * Sets item offsets for a RecyclerView that uses a GridLayoutManager. Sides of a cell that lie on
 * the grid's outer edge get the full spacing, and inner sides get half, so two neighbouring halves
 * add up to one full gap. Each item is treated as taking exactly one span.
 */
package com.dalvevan.cleaner.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingItemDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildPosition(view);
        // Throws IllegalStateException unless the layout manager is a GridLayoutManager.
        int gridSpanCount = getGridSpanCount(parent);
        int itemCount = parent.getAdapter().getItemCount();
        // Only the first row, at positions 0 to span - 1, gets the full top spacing.
        if(position < gridSpanCount){
            outRect.top = spacing;
        }else {
            outRect.top = spacing / 2;
        }
        // Last-row check. With 3 spans and 7 items, 7 % 3 = 1, so only position 6 gets the full
        // bottom; with 6 items, positions 3 to 5 get it.
        if (itemCount % gridSpanCount == 0 && position >= itemCount - gridSpanCount){
            outRect.bottom = spacing;
        }else if (itemCount % gridSpanCount != 0 && position >= itemCount - (itemCount % gridSpanCount)){
            outRect.bottom = spacing;
        }else{
            outRect.bottom = spacing / 2;
        }
        // The column is position % span: column 0 gets the full left spacing and the last column
        // gets the full right spacing.
        if(position % gridSpanCount == 0){
            outRect.left = spacing;
        }else{
            outRect.left = spacing / 2;
        }
        if (position % gridSpanCount == gridSpanCount - 1){
            outRect.right = spacing;
        }else{
            outRect.right = spacing / 2;
        }
    }

    private int getGridSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        }
        else {
            throw new IllegalStateException(getClass().getSimpleName() + " can only be used with a " +
                    GridLayoutManager.class.getSimpleName());
        }
    }

}

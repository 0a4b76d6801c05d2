package com.dalvevan.cleaner.view.recycler;

import android.support.v7.widget.GridLayoutManager;

/**
 * Gives header (type 0) and footer (type 2) rows every span of the grid, so they fill its width,
 * while item rows take one span each.
 */
class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final GridLayoutManager layoutManager;
    final HeaderFooterAdapter adapter;

    GridSpanSizeLookup(HeaderFooterAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return (adapter.getItemViewType(position) == 0 || adapter.getItemViewType(position) == 2) ? layoutManager.getSpanCount() : 1;
    }
}

package com.dalvevan.cleaner.view.recycler;

import android.view.View;

/**
 * Long-click handler for one row that passes its captured data position and item to the adapter's
 * long-click listener. Returning true consumes the event.
 */
class AdapterItemLongClickListener implements View.OnLongClickListener {
    final int position;
    final Object item;
    final HeaderFooterAdapter adapter;

    AdapterItemLongClickListener(HeaderFooterAdapter adapter, int i, Object t) {
        this.adapter = adapter;
        position = i;
        item = t;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.itemLongClickListener.onItemLongClick(position, item);
        return true;
    }
}

/*
 * Click handler for one adapter row that passes its captured data position and item to the
 * adapter's item click listener, which is checked for null at click time.
 */
package com.dalvevan.cleaner.view.recycler;

import android.view.View;

class AdapterItemClickListener implements View.OnClickListener {
    final int position;
    final Object item;
    final HeaderFooterAdapter adapter;

    AdapterItemClickListener(HeaderFooterAdapter adapter, int i, Object t) {
        this.adapter = adapter;
        position = i;
        item = t;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(position, item);
        }
    }
}

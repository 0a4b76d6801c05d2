/*
 * Forwards a row checkbox tap to the adapter's listener with the opposite of the item's current
 * isSelected value; the listener, not this class, updates the item. The position is the one
 * captured at bind time.
 */
package com.dalvevan.cleaner.appmanager;

import android.view.View;

import com.dalvevan.cleaner.uttt.junk.apk.ApkJunkItem;

class AppItemCheckListener implements View.OnClickListener {
    final AppManagerAdapter adapter;
    final int position;
    final ApkJunkItem item;

    AppItemCheckListener(AppManagerAdapter adapter, int position, ApkJunkItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemSelectedChanged(position, !item.isSelected);
        }
    }
}

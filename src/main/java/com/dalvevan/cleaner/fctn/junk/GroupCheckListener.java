/*
 * Handles a click on a group checkbox in the nested list by asking the listener to set the
 * opposite of the item's isSelected. It sends the adapter's outer type index together with the
 * group's position.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.view.View;

import com.dalvevan.cleaner.entity.CleanChildItem;

class GroupCheckListener implements View.OnClickListener {
    final ChildItemAdapter adapter;
    final int position;
    final CleanChildItem item;

    GroupCheckListener(ChildItemAdapter adapter, int position, CleanChildItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onGroupChecked(adapter.groupPosition, position, !item.isSelected);
        }
    }
}

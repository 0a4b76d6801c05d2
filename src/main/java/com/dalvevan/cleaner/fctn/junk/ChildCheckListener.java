/*
 * Handles a click on a sub-item's checkbox in the nested list by asking the shared
 * JunkListListener to set the opposite of the sub-item's current enabled state. It passes the
 * outer type index stored on the adapter plus this row's group and child indices.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.view.View;

import com.dalvevan.cleaner.uttt.junk.item.CleanSubItem;

class ChildCheckListener implements View.OnClickListener {
    final ChildItemAdapter parentAdapter;
    final int childPosition;
    final int groupPosition;
    final CleanSubItem child;

    ChildCheckListener(ChildItemAdapter parentAdapter, int groupPosition, int childPosition, CleanSubItem child) {
        this.parentAdapter = parentAdapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.child = child;
    }

    @Override
    public void onClick(View v) {
        // The model is not changed here, so the listener must update the item and refresh the list
        // for the new state to last.
        if (parentAdapter.listener != null)
            parentAdapter.listener.onChildChecked(parentAdapter.groupPosition, groupPosition, childPosition, !child.isEnabled());
    }
}

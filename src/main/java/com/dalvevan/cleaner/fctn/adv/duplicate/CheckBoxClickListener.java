/*
 * Handles a tap on a duplicate photo's checkbox in the DPAA list. A locked item is refused with a
 * toast. Unchecking deselects the item through the app-wide duplicateManager. Checking selects it
 * after reloading the photos of its folder into the shared duplicateData.directoryItems. The
 * checkbox has already toggled when onClick runs, so its state is read as the newly wanted state.
 * Every path except the locked one then refreshes the summary, the action state, the list and the
 * options menu.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.view.View;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.uttt.ToastUtils;
import com.polaris.supercleaner.R;

class CheckBoxClickListener implements View.OnClickListener {
    final DPAA.SimpleAdapter adapter;
    final DuplicateItem item;
    final DPAA.SimpleAdapter.SimpleViewHolder viewHolder;

    CheckBoxClickListener(DPAA.SimpleAdapter simpleAdapter, DuplicateItem duplicateItem, DPAA.SimpleAdapter.SimpleViewHolder holder) {
        super();
        adapter = simpleAdapter;
        this.item = duplicateItem;
        viewHolder = holder;
    }

    @Override
    public void onClick(View view) {
        // A locked item can never become selected; the box is forced back off and the return skips
        // all refreshes.
        if (this.item.locked) {
            viewHolder.checkBox.setChecked(false);
            ToastUtils.show(adapter.context, R.string.str_unlock_select);
            return;
        }
        this.item.selected = viewHolder.checkBox.isChecked();
        if (!viewHolder.checkBox.isChecked()) {
            viewHolder.checkBox.setChecked(false);
            MAPP.getInstance().duplicateManager.deselectItem(item);
        } else {
            if (MAPP.getInstance().duplicateData.directoryItems != null) {
                MAPP.getInstance().duplicateData.directoryItems = null;
            }
            // The folder is reloaded from this item's path on each check, and the loop counts how
            // many of its items are flagged selected.
            MAPP.getInstance().duplicateData.directoryItems = DPAA.loadItemsInDirectory(adapter.context, item.path);
            int size = MAPP.getInstance().duplicateData.directoryItems.size();
            int selectedCount = 0;
            for (int i = 0; i < size; i++) {
                if (MAPP.getInstance().duplicateData.directoryItems.get(i).selected) {
                    selectedCount += 1;
                }
            }
            viewHolder.checkBox.setChecked(true);
            // The count is taken before selectItem runs. For example, in a folder of 3 photos with
            // 3 already flagged, size equals selectedCount and the selection is undone below.
            MAPP.getInstance().duplicateManager.selectItem(item);
            // at least one photo of the folder has to stay unselected
            if (size == selectedCount) {
                this.item.selected = false;
                viewHolder.checkBox.setChecked(false);
                ToastUtils.show(adapter.context, R.string.str_cant_delete);
                MAPP.getInstance().duplicateManager.deselectItem(item);
            }
        }
        // These refreshes run for a select, a deselect, and a select that was rolled back.
        adapter.context.updateSummary();
        adapter.context.updateActionState();
        adapter.notifyDataSetChanged();
        adapter.context.invalidateOptionsMenu();
    }
}

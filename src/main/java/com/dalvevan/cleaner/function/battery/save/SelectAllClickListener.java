/*
 * Applies the select-all box after a tap: its new checked state sets every listed app's
 * isSelected, the checked list and the count. The whole list is then redrawn and the standby
 * estimate refreshed when it is shown. Clearing selectedApps first means that checking all never
 * adds duplicates.
 */
package com.dalvevan.cleaner.function.battery.save;

import android.view.View;

import com.dalvevan.cleaner.entity.AppProcessInfo;

class SelectAllClickListener implements View.OnClickListener {
    final BSAA activity;

    SelectAllClickListener(BSAA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedApps.clear();
        activity.allSelected = activity.selectAllBox.isChecked();
        if (activity.allSelected) {
            activity.selectedCount = activity.selectableApps.size();
            activity.selectedApps.addAll(activity.selectableApps);
        } else {
            activity.selectedCount = 0;
        }
        activity.updateCount();
        for (AppProcessInfo info : activity.selectableApps) {
            info.isSelected = activity.allSelected;
        }
        activity.adapter.notifyDataSetChanged();
        if (activity.useTimeEstimate) {
            activity.updateEstimate(activity.selectableApps);
        }
    }
}

/*
 * Turns a tap on a row's checkbox into a selection request: the adapter's listener gets the row
 * position captured at bind time and the opposite of the item's current isSelected.
 */
package com.dalvevan.cleaner.appmanager;

import android.view.View;

import com.dalvevan.cleaner.entity.AppInfo;

class AppItemClickListener implements View.OnClickListener {

	final AppListAdapter adapter;
	final int position;
	final AppInfo appInfo;

	AppItemClickListener(AppListAdapter adapter, int position, AppInfo appInfo) {
		this.adapter = adapter;
		this.position = position;
		this.appInfo = appInfo;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, the tap changes only the checkbox itself and leaves the item's
		// isSelected untouched.
		if (adapter.selectionListener != null) {
			adapter.selectionListener.onSelectionChanged(
                    position,
                    !appInfo.isSelected
			);
		}
	}

}

/*
 * Switches the list to name sort when the name button is tapped; taps while already in name mode
 * do nothing.
 */
package com.dalvevan.cleaner.appmanager;

import android.view.View;

class NameSortClickListener implements View.OnClickListener {

	final AppManagerFragment fragment;

	NameSortClickListener(AppManagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.sortMode != fragment.SORT_BY_NAME) {
			fragment.sortMode = fragment.SORT_BY_NAME;
			fragment.refreshSortOrder();
		}
	}

}

/*
 * Switches the APK list to name order when the name sort button is tapped.
 */
package com.dalvevan.cleaner.appmanager;

import android.view.View;

class SortByNameClickListener implements View.OnClickListener {
    final ApkManagerFragment fragment;

    SortByNameClickListener(ApkManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tap while the list is already sorted by name does nothing, so the list is not
        // re-sorted.
        if (fragment.sortMode != ApkManagerFragment.SORT_BY_NAME) {
            fragment.sortMode = ApkManagerFragment.SORT_BY_NAME;
            fragment.sortItems();
        }
    }
}

/*
 * Switches the APK list to size order when the size sort button is tapped.
 */
package com.dalvevan.cleaner.appmanager;

import android.view.View;

class SortBySizeClickListener implements View.OnClickListener {
    final ApkManagerFragment fragment;

    SortBySizeClickListener(ApkManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tap while the list is already sorted by size does nothing, so the list is not
        // re-sorted.
        if (fragment.sortMode != ApkManagerFragment.SORT_BY_SIZE) {
            fragment.sortMode = ApkManagerFragment.SORT_BY_SIZE;
            fragment.sortItems();
        }
    }
}

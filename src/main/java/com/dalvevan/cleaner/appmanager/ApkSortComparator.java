package com.dalvevan.cleaner.appmanager;

import com.dalvevan.cleaner.uttt.junk.apk.ApkJunkItem;

import java.util.Comparator;

/**
 * Orders APK items by the fragment's current sortMode: name A-Z, or largest size first.
 */
class ApkSortComparator implements Comparator<ApkJunkItem> {
    private final ApkManagerFragment fragment;

    ApkSortComparator(ApkManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(ApkJunkItem a, ApkJunkItem b) {
        if (fragment.sortMode == ApkManagerFragment.SORT_BY_SIZE) {
            return Long.compare(b.getSize(), a.getSize());
        }
        return String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
    }
}

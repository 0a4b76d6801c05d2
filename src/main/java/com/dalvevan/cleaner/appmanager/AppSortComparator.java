package com.dalvevan.cleaner.appmanager;

import com.dalvevan.cleaner.entity.AppInfo;

import java.util.Comparator;

/**
 * Orders apps by the fragment's current sortMode: name A-Z, or largest size first.
 */
class AppSortComparator implements Comparator<AppInfo> {
    private final AppManagerFragment fragment;

    AppSortComparator(AppManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(AppInfo a, AppInfo b) {
        if (fragment.sortMode == AppManagerFragment.SORT_BY_SIZE) {
            return Long.compare(b.getPackageSize(), a.getPackageSize());
        }
        return String.valueOf(a.getAppName()).compareToIgnoreCase(String.valueOf(b.getAppName()));
    }
}

/*
 * Display callbacks for the app list: show loading, report progress counts, hide loading, then
 * show the loaded apps.
 */
package com.dalvevan.cleaner.fctn.amg.presenter;

import com.dalvevan.cleaner.entity.AppInfo;

import java.util.List;

public interface AppListView {
    void showApps(List<AppInfo> results);
    void showLoading();
    void updateProgress(int progress, int total);
    void hideLoading();
}

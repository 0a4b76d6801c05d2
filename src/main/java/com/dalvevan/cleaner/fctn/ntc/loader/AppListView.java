/*
 * Display contract the presenter drives: loading toggled around either an app list or an empty
 * state.
 */
package com.dalvevan.cleaner.fctn.ntc.loader;

import com.dalvevan.cleaner.entity.AppInfo;

import java.util.List;

public interface AppListView {

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showApps(List<AppInfo> data);

}

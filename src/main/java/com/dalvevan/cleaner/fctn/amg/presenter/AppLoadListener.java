/*
 * Bridges loader callbacks to the manager presenter. Per-app progress and the finished list are
 * forwarded through MonitorPresenter.view, which stop() sets to null. Each forward checks it
 * first, so calls that arrive after stopping are dropped.
 */
package com.dalvevan.cleaner.fctn.amg.presenter;

import android.content.Context;

import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.uttt.AppInfoLoader;

import java.util.List;

class AppLoadListener implements AppInfoLoader.LoadListener {
    final MonitorPresenter presenter;
    final MonitorPresenter.MonitorHandler handler;

    AppLoadListener(MonitorPresenter.MonitorHandler handler, MonitorPresenter presenter) {
        this.handler = handler;
        this.presenter = presenter;
    }

    @Override
    public void onScanStarted(Context context) {
    }

    @Override
    public void onScanProgress(Context context, int current, int total ,AppInfo info) {
        // current and total go to the view unchanged, for example 3 of 40 apps.
        if(presenter.view != null) {
            presenter.view.updateProgress(current, total);
        }
    }

    @Override
    public void onScanFinished(Context context, List<AppInfo> list) {
        if(presenter.view != null) {
            presenter.view.showApps(list);
        }
    }
}

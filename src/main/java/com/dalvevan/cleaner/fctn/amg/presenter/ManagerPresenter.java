/*
 * Sits between an AppListView and the MonitorPresenter it creates. start shows loading and begins
 * loading apps, and the monitor reports back through updateProgress and showApps. stop detaches
 * the view and stops the monitor. Because stop sets both fields to null, late callbacks are
 * dropped and the presenter cannot be restarted.
 */
package com.dalvevan.cleaner.fctn.amg.presenter;

import android.content.Context;

import com.dalvevan.cleaner.entity.AppInfo;

import java.util.List;

public class ManagerPresenter implements ManagerLifecycle {
    private AppListView view;
    private MonitorLifecycle monitor;

    public ManagerPresenter(AppListView view) {
        this.view = view;
        monitor = new MonitorPresenter(this);
    }

    @Override
    public void stop() {
        view = null;

        if(monitor != null) {
            monitor.stop();
            monitor = null;
        }
    }

    public void updateProgress(int current, int total) {
        if(view != null) {
            view.updateProgress(current, total);
        }
    }

    @Override
    public void start(Context context) {
        if(view != null) {
            view.showLoading();
        }
        if(monitor != null) {
            monitor.start(context);
        }
    }

    public void showApps(List<AppInfo> results) {
        if(view != null) {
            view.hideLoading();
            view.showApps(results);
        }
    }
}

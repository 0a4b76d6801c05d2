/*
 * Connects a list view to an AppLoader. load shows a spinner and starts background loading. The
 * loader then calls back onAppsLoaded or onEmpty, and each one hides the spinner and renders its
 * result.
 */
package com.dalvevan.cleaner.fctn.ntc.loader;

import com.dalvevan.cleaner.entity.AppInfo;

import java.util.List;

public class AppListPresenter {

    private AppListView view;
    private AppLoader loader;

    public AppListPresenter(AppListView view) {
        loader = new AppLoader(this);
        this.view = view;
    }

    public void load(){
        if (view != null) view.showLoading();
        if (loader != null) loader.startLoading();
    }

    public void onAppsLoaded(List<AppInfo> apps) {
        if (view != null) {
            view.hideLoading();
            view.showApps(apps);
        }
    }

    public void onEmpty() {
        if (view != null) {
            view.hideLoading();
            view.showEmpty();
        }
    }

    /**
     * Dropping the view and cancelling the loader stops any later results from reaching the view.
     * A later call to load does nothing, because both references are now null.
     */
    public void detach() {
        view = null;
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
    }

}

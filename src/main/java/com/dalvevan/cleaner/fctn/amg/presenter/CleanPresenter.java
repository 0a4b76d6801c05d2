/*
 * Connects a ResultView2 to an AppScanPresenter that it creates for itself. start shows loading
 * and launches the scan, the scan calls showResults back, and stop detaches both. After stop both
 * fields are null, so a later start or showResults does nothing.
 */
package com.dalvevan.cleaner.fctn.amg.presenter;

import android.content.Context;

import com.dalvevan.cleaner.uttt.junk.apk.ApkJunkItem;

import java.util.List;

public class CleanPresenter implements CleanLifecycle {
    private ResultView2 view;
    private ScanLifecycle scanPresenter;

    public CleanPresenter(ResultView2 view) {
        this.view = view;
        scanPresenter = new AppScanPresenter(this);
    }

    @Override
    public void stop() {
        view = null;

        if(scanPresenter != null) {
            scanPresenter.stop();
            scanPresenter = null;
        }
    }

    @Override
    public void start(Context context) {
        if(view != null) {
            view.showLoading();
        }
        if(scanPresenter != null) {
            scanPresenter.start(context);
        }
    }

    public void showResults(List<ApkJunkItem> results) {
        if(view != null) {
            view.hideLoading();
            view.showResults(results);
        }
    }
}

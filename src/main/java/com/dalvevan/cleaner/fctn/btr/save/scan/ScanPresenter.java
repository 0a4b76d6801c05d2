/*
 * Connects a ScanView to a BatteryScanner: startScan shows loading and starts the task, and the
 * scanner calls back with progress, a result list or an empty result, each forwarded to the view.
 * release clears both the view and the task, so later calls do nothing.
 */
package com.dalvevan.cleaner.fctn.btr.save.scan;

import android.content.Context;

import com.dalvevan.cleaner.entity.AppProcessInfo;

import java.util.List;

public class ScanPresenter {
	private ScanView view;
	private ScanTask task;

	/**
	 * The BatteryScanner is built here, so the presenter must be created on a thread with a
	 * Looper.
	 */
	public ScanPresenter(ScanView view) {
		this.view = view;
		task = new BatteryScanner(this);
	}

	/**
	 * Loading is hidden before the list is shown, so the view never shows both at once.
	 */
	public void showScanResult(List<AppProcessInfo> result) {
		if (view != null) {
			view.hideLoading();
			view.showResult(result);
		}
	}

	public void startScan(Context context) {
		if (view != null) {
			view.showLoading();
		}
		if (task != null) {
			task.start(context);
		}
	}

	public void release() {
		view = null;
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public void notifyProgress(int current, int total) {
		if (view != null) {
			view.onProgress(current, total);
		}
	}

	public void showEmptyResult() {
		if (view != null) {
			view.hideLoading();
			view.showEmpty();
		}
	}
}

/*
 * Receives callbacks from AppProcessUtil's full scan and passes them to the scanner's
 * ScanPresenter. Progress is forwarded only while a presenter is still attached. A non-empty
 * process list starts a NotifyResultTask thread, so filtering runs off the callback thread. A null
 * or empty list reports an empty result instead.
 */
package com.dalvevan.cleaner.fctn.btr.save.scan;

import android.content.Context;

import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.uttt.AppProcessUtil;

import java.util.List;

/**
 * Bridges the full process scan back to the scanner. onStart and onSizeChanged are ignored.
 */
class ProcessCallback implements AppProcessUtil.AppProcessListener {

	final BatteryScanner.ScanHandler handler;
	/**
	 * The BatteryScanner; its own presenter field is the ScanPresenter, which cancel sets to null.
	 */
	final BatteryScanner presenter;

	ProcessCallback(BatteryScanner.ScanHandler handler, BatteryScanner presenter) {
		this.handler = handler;
		this.presenter = presenter;
	}

	@Override
	public void onStart(Context context) {

	}

	@Override
	public void onSizeChanged(Context context, long time) {

	}

	@Override
	public void onProgress(Context context, int current, int total) {
		if (presenter.presenter != null) {
			presenter.presenter.notifyProgress(current, total);
		}
	}

	@Override
	public void onProcessesChanged(Context context, final List<AppProcessInfo> apps) {
		if (apps != null && !apps.isEmpty()) {
			new Thread(new NotifyResultTask(this, apps)).start();
		} else {
			if (presenter.presenter != null) {
				presenter.presenter.showEmptyResult();
			}
		}
	}
}

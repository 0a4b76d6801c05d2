/*
 * Background lookup that starts each battery scan. If the last optimization was under two minutes
 * ago, it reads the cached process list; otherwise it reads the background process list. A
 * non-empty result goes straight to the scanner's processApps. A null or empty result instead
 * sends MSG_START_SCAN to the scanner's handler, so the full process scan starts on the handler's
 * thread.
 */
package com.dalvevan.cleaner.fctn.btr.save.scan;

import android.content.Context;
import android.os.Process;

import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

import java.util.List;

class LoadAppsTask implements Runnable {

	/**
	 * Despite the name, this is the BatteryScanner that owns the handler and processApps.
	 */
	final BatteryScanner presenter;
	final Context context;

	LoadAppsTask(BatteryScanner scanTask, Context context) {
		this.presenter = scanTask;
		this.context = context;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		List<AppProcessInfo> result;
		// Less than two minutes since the last battery optimization
		if (System.currentTimeMillis() - SharedPrefsManager.getInstance()
				.getLong("last_battery_optimize_time", 0L, 2) < 2 * 60 * 1000) {
			result = AppProcessUtil.getCachedProcesses();
		} else {
			result = AppProcessUtil.getBackgroundProcesses();
		}
		if (result == null || result.isEmpty()) {
			// nothing found this way, fall back to a full process scan
			presenter.handler.sendEmptyMessage(BatteryScanner.ScanHandler.MSG_START_SCAN);
			return;
		}
		presenter.processApps(context.getApplicationContext(), result);
	}
}

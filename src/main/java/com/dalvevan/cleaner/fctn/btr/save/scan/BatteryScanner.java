/*
 * Finds running apps that can be stopped to save battery and reports them to a ScanPresenter.
 * start runs LoadAppsTask on a new thread. That task either calls processApps directly or, when
 * its quick lookup finds nothing, asks ScanHandler for a full scan through AppProcessUtil;
 * ProcessCallback then feeds those results back into processApps. processApps filters the list,
 * marks every entry selected and posts it to ScanHandler, which hands it to the presenter on the
 * handler's thread. cancel detaches the presenter so late results are dropped.
 */
package com.dalvevan.cleaner.fctn.btr.save.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class BatteryScanner implements ScanTask {

	/**
	 * Created in the field initializer with Handler's no-argument constructor, so it binds to the
	 * Looper of the thread that constructs the scanner; that thread must have one, or construction
	 * throws.
	 */
	ScanHandler handler = new ScanHandler(this);
	/**
	 * Cleared by cancel; every use checks it for null, because background work may still finish
	 * after cancellation.
	 */
	ScanPresenter presenter;


	public BatteryScanner(ScanPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Runs on a worker thread and edits the given list in place. It strips ignored apps first. If
	 * the last optimization was less than 120000 ms ago, it also removes the processes returned by
	 * getUserProcesses. For example, a stored time 90 s in the past gives 90000 < 120000, so those
	 * are filtered; the default 0 gives a huge difference and clears the lists instead. The
	 * context argument is not read here.
	 */
	final void processApps(Context context, List<AppProcessInfo> apps) {
		AppProcessUtil.removeIgnoredApps(apps);

		// Less than two minutes since the last battery optimization
		if (System.currentTimeMillis() - SharedPrefsManager.getInstance()
				.getLong("last_battery_optimize_time", 0L, 2) < 2 * 60 * 1000) {
			List<AppProcessInfo> userProcs = AppProcessUtil.getUserProcesses();
			if (userProcs != null) {
				AppProcessUtil.removeMatchingProcesses(apps, userProcs);
			}
		} else {
			AppProcessUtil.clearAllLists();
		}
		for (AppProcessInfo info : apps) {
			info.isSelected = true;
		}
		handler.sendMessage(
				handler.obtainMessage(ScanHandler.MSG_TASK_SHOW_RESULT, apps));
	}

	/**
	 * Pending results are dropped by removing queued messages. A worker that posts afterwards
	 * still reaches handleMessage, which finds the presenter null and skips it.
	 */
	@Override
	public void cancel() {
		presenter = null;
		handler.removeCallbacksAndMessages(null);
	}
	@Override
	public void start(Context context) {
		new Thread(new LoadAppsTask(this, context)).start();
	}

   /**
    * Static, with only a weak reference to the scanner, so a queued message does not by itself
    * keep the scanner alive; once the scanner is collected, messages are ignored.
    */
   static class ScanHandler extends Handler {

		private WeakReference<BatteryScanner> presenterRef;

		public ScanHandler(BatteryScanner scanTask) {
			this.presenterRef = new WeakReference<>(scanTask);
		}

		@Override
		public void handleMessage(Message msg) {
			BatteryScanner scanTask = presenterRef.get();
			if (scanTask == null) {
				return;
			}

			switch (msg.what) {
				case MSG_TASK_SHOW_RESULT:
					List<AppProcessInfo> apps = (List<AppProcessInfo>) msg.obj;
					if (scanTask.presenter != null) {
						scanTask.presenter.showScanResult(apps);
					}
					break;
				case MSG_START_SCAN:
					// The full scan runs through AppProcessUtil's worker; its results return
					// through ProcessCallback rather than through this switch.
					AppProcessUtil appProcUtil = new AppProcessUtil(MAPP.getAppContext(),
							new ProcessCallback(this, scanTask));
					appProcUtil.startWorker();
					break;
			}
		}

		static final int MSG_TASK_SHOW_RESULT = 0x1;
		static final int MSG_START_SCAN = 0;
	}
}

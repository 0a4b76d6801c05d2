/*
 * Runnable that passes a finished full-scan result to the scanner's processApps at background
 * priority, using the application context. The list is raw-typed and is handed on unchanged.
 */
package com.dalvevan.cleaner.fctn.btr.save.scan;

import android.os.Process;

import com.dalvevan.cleaner.MAPP;

import java.util.List;

class NotifyResultTask implements Runnable {
	final ProcessCallback callback;
	final List apps;

	NotifyResultTask(ProcessCallback processCallback, List apps) {
		this.callback = processCallback;
		this.apps = apps;
	}

	@Override public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		callback.presenter.processApps(MAPP.getAppContext(), apps);
	}
}

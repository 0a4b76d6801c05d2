/*
 * Runs at background priority, loading each app's package size into a copy of the fragment's list
 * and summing them. It then swaps the copy in as appList, posts the total as message 1001 and
 * caches the list. Example: sizes 10, 20 and 30 post 60.
 */
package com.dalvevan.cleaner.appmanager;

import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.uttt.AppInfoLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class SizeCalculationRunnable implements Runnable {

	final AppManagerFragment fragment;

	SizeCalculationRunnable(AppManagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		List<AppInfo> list = new CopyOnWriteArrayList<>(fragment.appList);
		long sum = 0L;
		for (AppInfo appInfo : list) {
			AppInfoLoader.loadPackageSize(fragment.context,
							appInfo);
			sum += appInfo.getPackageSize();
		}
		fragment.appList = list;

		fragment.handler
				.sendMessage(fragment.handler.obtainMessage(1001, sum));

		AppInfoLoader.cacheAppList(fragment.appList);
	}

}

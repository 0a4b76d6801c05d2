/*
 * Scans app cache sizes on a new background thread. The thread loads package groups from
 * AppCacheDb, sizes each sub item's path under external storage and sums those sizes into the
 * group. It reports onStart, then onItemScanned after each group, then onScanFinished with all
 * groups. All callbacks run on the scan thread. cancel sets a flag that is checked before each
 * group, and a cancelled or failing scan returns without calling onScanFinished.
 */
package com.dalvevan.cleaner.uttt.appcache;

import android.content.Context;
import android.os.Environment;
import android.os.Process;

import com.dalvevan.cleaner.uttt.FileUtils;
import com.dalvevan.cleaner.uttt.junk.appcache.model.AppCacheItem;
import com.dalvevan.cleaner.uttt.junk.appcache.model.AppCacheSubItem;
import com.dalvevan.cleaner.uttt.junk.item.CleanSubItem;

import java.io.File;
import java.util.List;

/**
 * 应用缓存扫描器
 */
public class CacheCleaner {

	// ///////////////////////////////////////////////////
	// inner interface

	public interface CleanCallback {
		public void onStart();
		public void onItemScanned(AppCacheItem item);
		public void onScanFinished(List<AppCacheItem> list);
	}

	// ///////////////////////////////////////////////////
	// private fields

	private Context context;
	/**
	 * Volatile so that a cancel on the caller's thread is seen by the scan thread.
	 */
	private volatile boolean cancelled = false;
	private CleanCallback listener;

	// ///////////////////////////////////////////////////
	// constructor

	public CacheCleaner(Context context, CleanCallback listener) {
		// Keeps the application context rather than the one passed in.
		this.context = context.getApplicationContext();
		this.listener = listener;
	}

	// ///////////////////////////////////////////////////
	// public methods

	/**
	 * start thread
	 */
	public void start12() {
		// Each call starts a new thread. The cancelled flag is never reset, so a scan started
		// after cancel calls onStart and then stops before its first group.
		new Thread(new CacheCleaner.ScanTask()).start();
	}

	/**
	 * cancel scan job
	 */
	public void cancel() {
		cancelled = true;
	}

	// ///////////////////////////////////////////////////
	// inner class

	/**
	 * 应用缓存扫描任务，计算每个应用缓存路径的大小
	 *
	 */
	private class ScanTask implements Runnable {
		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			if (context == null) {
				return;
			}

			if (listener != null) {
				listener.onStart();
			}

			try {
				List<AppCacheItem> groups = AppCacheDb.getInstance().loadCacheGroups(context);
				for (AppCacheItem group : groups) {
					if (cancelled) {
						return;
					}

					long size = 0;
					for (CleanSubItem item : group.getSubItems()) {
						// The cast holds for groups built by AppCacheDb, which fills them only
						// with AppCacheSubItem.
						AppCacheSubItem subItem = (AppCacheSubItem) item;
						File file = new File(Environment.getExternalStorageDirectory(), subItem.getPath());
						long itemSize;
						// Directories are sized with getDirSize and anything else with
						// getFileSize. For example, sub items of 2048 and 512 bytes give the group
						// 2560.
						if (file.isDirectory()) {
							itemSize = FileUtils.getDirSize(file);
						} else {
							itemSize = FileUtils.getFileSize(file);
						}
						subItem.setSize(itemSize);
						size += subItem.getSize();
					}
					group.setSize(size);

					if (listener != null) {
						listener.onItemScanned(group);
					}
				}

				if (listener != null) {
					listener.onScanFinished(groups);
				}
			} catch (Exception e) {
				// scan errors are ignored
			}
		}
	}

}

/*
 * Callbacks a screen implements to show scan loading, progress, results or emptiness.
 */
package com.dalvevan.cleaner.fctn.btr.save.scan;

import com.dalvevan.cleaner.entity.AppProcessInfo;

import java.util.List;

public interface ScanView {
	void onProgress(int finished, int total);
	void showResult(List<AppProcessInfo> result);
	void showEmpty();
	void showLoading();
	void hideLoading();
}

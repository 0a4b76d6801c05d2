/*
 * Work unit started with a Context and stopped by cancel.
 */
package com.dalvevan.cleaner.fctn.btr.save.scan;

import android.content.Context;

public interface ScanTask {
	void start(Context context);
	void cancel();
}

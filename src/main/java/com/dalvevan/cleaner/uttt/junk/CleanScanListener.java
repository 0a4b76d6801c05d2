/*
 * Four callbacks covering the start, progress, completion and finish of a clean run.
 * JunkCleaner.cleanItems installs one on its handler.
 */
package com.dalvevan.cleaner.uttt.junk;

import android.content.Context;

public interface CleanScanListener {
    void onScanComplete(Context context, long j);

    void onScanFinish(Context context);

    void onScanProgress(Context context, long j);

    void onScanStart(Context context);
}

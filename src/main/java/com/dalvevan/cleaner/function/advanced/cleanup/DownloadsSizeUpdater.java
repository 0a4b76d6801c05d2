/*
 * Shows the downloads count and size in that row. Unlike the category updaters it takes plain
 * values, and it leaves finishedCount and allFiles alone.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.view.View;

import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.polaris.supercleaner.R;

class DownloadsSizeUpdater implements Runnable {
    /**
     * Reaches SPMAA through callback.calculation.activity.
     */
    final SPMAA.DownloadsCalculation.Callback callback;
    /**
     * Number of download files, shown as the count followed by the items string. For example, 4
     * gives "4 " plus that string.
     */
    final int count;
    /**
     * Total byte size, formatted by FileSizeFormatter for display.
     */
    final long size;

    DownloadsSizeUpdater(SPMAA.DownloadsCalculation.Callback callback, int val, long sz) {
        this.callback = callback;
        this.count = val;
        this.size = sz;
    }

    @Override
    public final void run() {
        this.callback.calculation.activity.downloadsCountView.setVisibility(View.VISIBLE);
        this.callback.calculation.activity.downloadsSizeView.setVisibility(View.VISIBLE);
        // The spinner is hidden as both labels become visible.
        this.callback.calculation.activity.findViewById(R.id.pbar_downloads_count).setVisibility(View.GONE);
        this.callback.calculation.activity.downloadsCountView.setText(
                String.valueOf(this.count) + " " + this.callback.calculation.activity.getString(R.string.items));
        this.callback.calculation.activity.downloadsSizeView.setText(
                FileSizeFormatter.format(this.size));
    }
}

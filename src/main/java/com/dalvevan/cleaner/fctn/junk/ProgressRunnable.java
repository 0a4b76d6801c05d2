/*
 * Updates JCAA's scan display again and again: it shows the running total size, moves the progress
 * bar and reschedules itself on the same handler. It calls JCAA's releaseHandler once its count
 * reaches 100.
 */
package com.dalvevan.cleaner.fctn.junk;

import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.uttt.model.ScoredLabel;

import java.util.Locale;

class ProgressRunnable implements Runnable {
    final ProgressPoster poster;

    ProgressRunnable(final ProgressPoster progressPoster) {
        poster = progressPoster;
    }

    @Override
    public void run() {
        try {
            ScoredLabel label = FileSizeFormatter.getSizeLabel(poster.activity.totalSize);
            String result = String.format(Locale.getDefault(), "%.1f", label.weight) + label.label;
            poster.activity.junkSizeView.setText(result);
            // i counts how many of the six scans are finished.
            int i = 0;
            if (!poster.activity.systemCacheScanning) {
                i++;
            }
            if (!poster.activity.memoryScanning) {
                i++;
            }
            if (!poster.activity.systemTempScanning) {
                i++;
            }
            if (!poster.activity.appCacheScanning) {
                i++;
            }
            if (!poster.activity.residueScanning) {
                i++;
            }
            if (!poster.activity.adScanning) {
                i++;
            }
            // Integer division makes 100 / 6 equal 16, so the target is 16 with no scan done, 32
            // with one and 96 with five; all six done sets it to 100.
            int dstProgress = (i + 1) * (100 / 6);
            if (i == 6) {
                dstProgress = 100;
            }
            poster.activity.scanProgressBar.setProgress(dstProgress);
            // unusedCount goes up by one per run, is capped at 100, and is the value the bar ends
            // up showing.
            poster.activity.unusedCount++;
            if (poster.activity.unusedCount > 100) {
                poster.activity.unusedCount = 100;
            }
            poster.activity.scanProgressBar.setProgress(poster.activity.unusedCount);
            if (poster.activity.unusedCount >= 100) {
                poster.activity.releaseHandler();
            }
            // Reruns every 30 ms while the count is behind the target (e.g. 20 against 32) and
            // every 300 ms once it catches up, so the bar only moves ahead as scans finish.
            if (poster.activity.unusedCount < dstProgress) {
                poster.activity.handler.postDelayed(this, 30);
            } else {
                poster.activity.handler.postDelayed(this, 300);
            }
        } catch (Exception ex) {

        }
    }
}

/*
 * Redraws the scan progress dialog. values[0] is the count of images processed; it is turned into
 * a percent of the activity's imageCount and shown on the bar, as percent text, and as a
 * done/total label.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

class ProgressPostRunnable implements Runnable {
    final ScanAsyncTask task;
    final String[] values;

    ProgressPostRunnable(ScanAsyncTask scanTask, String[] progressValues) {
        super();
        task = scanTask;
        values = progressValues;
    }

    @Override
    public void run() {
        int i = 0;
        // avoid division by zero when no images were counted
        if (task.activity.imageCount == 0L) {
            task.activity.imageCount = 1L;
        }
        // For example, 37 processed out of 250 gives 3700 / 250 = 14 percent, and the label shows
        // 37/250.
        i = (int) ((long) (Integer.parseInt(values[0]) * 100) / task.activity.imageCount);
        task.activity.progressBar.setProgress(i);
        String mpProgress = i + "%";
        task.activity.progressPercent.setText(mpProgress);
        String mpProgressMax = values[0] + "/" + task.activity.imageCount;
        task.activity.progressMax.setText(mpProgressMax);
    }
}

package com.dalvevan.cleaner.fctn.adv.duplicate;

/**
 * The same progress display as ProgressPostRunnable, measured against ScanAsyncTask's
 * activity.imageCount.
 */
class ProgressUpdateRunnable implements Runnable {
    final ScanAsyncTask task;
    final String[] values;

    ProgressUpdateRunnable(ScanAsyncTask scanTask, String[] progressValues) {
        super();
        task = scanTask;
        values = progressValues;
    }

    @Override
    public void run() {
        int i = 0;
        // avoid division by zero when the total is unknown
        if (task.activity.imageCount == 0L) {
            task.activity.imageCount = 1L;
        }
        // For example, 50 of 200 gives 5000 / 200 = 25, shown as 25% and 50/200.
        i = (int) ((long) (Integer.parseInt(values[0]) * 100) / task.activity.imageCount);
        task.activity.progressBar.setProgress(i);
        String s = i + "%";
        task.activity.progressPercent.setText(s);
        s = values[0] + "/" + (int) task.activity.imageCount;
        task.activity.progressMax.setText(s);
    }
}

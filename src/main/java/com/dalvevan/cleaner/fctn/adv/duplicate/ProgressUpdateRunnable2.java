/*
 * Turns one reported progress count into a percentage and writes it to the scan dialog's bar and
 * labels.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.widget.TextView;

class ProgressUpdateRunnable2 implements Runnable {
    final String[] values;

    final DuplicateScanTask task;

    ProgressUpdateRunnable2(DuplicateScanTask duplicateScanTask, String[] strArr) {
        this.task = duplicateScanTask;
        this.values = strArr;
    }

    @Override 
    public void run() {
        // Avoid dividing by zero when no images were counted
        if (this.task.activity.imageCount == 0) {
            // The guard writes 1 back into the activity's imageCount, so later readers of the
            // count see 1 rather than 0.
            this.task.activity.imageCount = 1;
        }
        // The first value is the number processed so far. For example, "45" of 180 images gives
        // 4500 / 180 = 25, so the labels show "25%" and "45/180".
        int parseInt = (int) (Integer.parseInt(this.values[0]) * 100 / this.task.activity.imageCount);
        this.task.activity.progressBar.setProgress(parseInt);
        TextView textView = this.task.activity.progressPercent;
        textView.setText(parseInt + "%");
        TextView textView2 = this.task.activity.progressMax;
        textView2.setText(this.values[0] + "/" + this.task.activity.imageCount);
    }
}

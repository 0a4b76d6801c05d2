/*
 * Applies one delayed progress step from DuplicateScanTask2 to the activity's bar and labels. The
 * first value is the number of images processed so far.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

class ProgressUpdateRunnable3 implements Runnable {
    final DuplicateScanTask2 owner;
    final String[] values;

    ProgressUpdateRunnable3(DuplicateScanTask2 duplicateScanTask2, String[] strArr) {
        this.owner = duplicateScanTask2;
        this.values = strArr;
    }

    @Override
    public void run() {
        // avoid dividing by zero
        if (this.owner.activity.imageCount == 0) {
            // The 1 is written back to the activity, so the max label and later updates use it as
            // well.
            this.owner.activity.imageCount = 1;
        }
        // The value is multiplied before dividing so small ratios are not lost. A values[0] of
        // "45" with 180 images gives 4500 / 180 = 25, shown as "25%" and "45/180".
        int parseInt = (int) (Integer.parseInt(this.values[0]) * 100 / this.owner.activity.imageCount);
        this.owner.activity.progressBar.setProgress(parseInt);
        this.owner.activity.progressPercent.setText(parseInt + "%");
        this.owner.activity.progressMax.setText(this.values[0] + "/" + this.owner.activity.imageCount);
    }
}

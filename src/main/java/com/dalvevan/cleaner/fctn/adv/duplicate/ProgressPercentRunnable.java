/*
 * Updates the progress bar and its percent and count labels on the activity held by a
 * DuplicateRefreshTask2, using one counter value.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

class ProgressPercentRunnable implements Runnable {

    ProgressPercentRunnable(DuplicateRefreshTask2 task, String[] strs){
        this.args = strs;
        this.owner = task;
    }
    String[] args;
    DuplicateRefreshTask2 owner;
    @Override
    public void run() {
        // args[0] must be a decimal integer string, or Integer.parseInt throws from run.
        int counter =Integer.parseInt(args[0]);
        // A zero total is raised to one before the divisions below, and the stored value itself
        // changes, so later readers also see 1.
        if(owner.activity.imageCount == 0)
        {
            owner.activity.imageCount = 1;
        }
        // With a counter of 30 and a total of 120, the bar and the percent label show 25, and the
        // count label reads 30/120.
        long percentNow = counter * 100;
        owner.activity.progressBar.setProgress((int) (percentNow / owner.activity.imageCount));
        String percentString = String.valueOf((int) (percentNow / owner.activity.imageCount)) + "%";
        owner.activity.progressPercent.setText(percentString);
        String maxText = String.valueOf(counter) + "/" + (int) owner.activity.imageCount;
        owner.activity.progressMax.setText(maxText);
    }
}

/*
 * Counterpart of ProgressTextRunnable for DuplicateRefreshTaskAlt, writing the same percent and
 * count text to that task's owner views.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

class ProgressTextRunnableAlt implements Runnable {

    ProgressTextRunnableAlt(DuplicateRefreshTaskAlt task, String[] strs){
        this.owner = task;
        this.args = strs;
    }
    String[] args;
    DuplicateRefreshTaskAlt owner;
    @Override
    public void run() {
        int counter = Integer.parseInt(args[0]);
        // The percent rounds down: 1 of 3 images gives 100 / 3 = 33, shown as 33% with the count
        // 1/3.
        long percentNow = counter * 100;
        owner.owner.progressBar.setProgress((int) (percentNow / owner.owner.imageCount));
        String percentString = String.valueOf((int) (percentNow / owner.owner.imageCount)) + "%";
        owner.owner.progressPercent.setText(percentString);
        String maxText = String.valueOf(counter) + "/" + (int) owner.owner.imageCount;
        owner.owner.progressMax.setText(maxText);
    }
}

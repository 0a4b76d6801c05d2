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
        long percentNow = counter * 100;
        owner.owner.progressBar.setProgress((int) (percentNow / owner.owner.duplicateTotal));
        String percentString = String.valueOf((int) (percentNow / owner.owner.duplicateTotal)) + "%";
        owner.owner.percentText.setText(percentString);
        String maxText = String.valueOf(counter) + "/" + (int) owner.owner.duplicateTotal;
        owner.owner.maxText.setText(maxText);
    }
}

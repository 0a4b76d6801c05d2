/*
 * Posted runnable that asks the splash activity to hide its action bar.
 */
package com.dalvevan.cleaner.ui.startup;

class HideActionBarTask implements Runnable{
    final SAA activity;

    HideActionBarTask(SAA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideActionBar();
    }
}

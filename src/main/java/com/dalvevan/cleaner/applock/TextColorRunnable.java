/*
 * Runnable that sets the stage text of the activity held by a GPCAA.SetupListener to white.
 */
package com.dalvevan.cleaner.applock;

import com.polaris.supercleaner.R;

class TextColorRunnable implements Runnable {
    final GPCAA.SetupListener holder;

    TextColorRunnable(GPCAA.SetupListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.stageText.setTextColor(holder.activity.getResources().getColor(R.color.white));
    }
}

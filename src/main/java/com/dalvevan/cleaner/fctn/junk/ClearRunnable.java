/*
 * Runs 300 ms after the cleaning screen opens: it empties the shared item list, then starts the
 * rows' exit animation.
 */
package com.dalvevan.cleaner.fctn.junk;

class ClearRunnable implements Runnable {
    final JCNAA activity;

    ClearRunnable(JCNAA junkCleaningActivity) {
        activity = junkCleaningActivity;
    }

    @Override
    public void run() {
        JCNAA.junkItems.clear();
        //animate items out
        activity.animateItemsOut();
    }
}

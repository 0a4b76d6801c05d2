/*
 * Moves a progress update onto JCAA's handler by posting a new ProgressRunnable to it.
 */
package com.dalvevan.cleaner.fctn.junk;

class ProgressPoster implements Runnable {
    final JCAA activity;

    ProgressPoster(final JCAA junkCleanActivity) {
        this.activity = junkCleanActivity;
    }

    @Override
    public void run() {
        activity.handler.post(new ProgressRunnable(this));
    }
}

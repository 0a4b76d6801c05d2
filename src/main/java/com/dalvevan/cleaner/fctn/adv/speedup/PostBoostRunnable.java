/*
 * Posted to the UI thread by RunnableBoost once the kill task has been started. It marks the boost
 * finished and, unless animDone is set, drives the counter to 100 over 4000 ms. The
 * LaunchAfterAnimListener attached here launches the game when that animation ends.
 */
package com.dalvevan.cleaner.fctn.adv.speedup;

class PostBoostRunnable implements Runnable {
    final SPDGMAA.RunnableBoost boost;

    PostBoostRunnable(SPDGMAA.RunnableBoost runnableBoost) {
        boost = runnableBoost;
    }

    @Override
    public void run() {
        boost.outer.boostFinished = true;
        if (!boost.outer.animDone) {
            boost.outer.speedingText.setAnimEndListener(null);
            boost.outer.speedingText.animateTo(100, 4000);
            boost.outer.speedingText.setAnimEndListener(new LaunchAfterAnimListener(this));
        }
    }
}

/*
 * Resets the owner's backPressedOnce flag when run, as a delayed reset.
 */
package com.dalvevan.cleaner.ui.main;

class ResetFlagRunnable implements Runnable {
    final MAA owner;

    ResetFlagRunnable(MAA maa) {
        owner = maa;
    }

    @Override
    public void run() {
        owner.backPressedOnce = false;
    }
}

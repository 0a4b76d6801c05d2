/*
 * Dialog click listener that stores the tapped index in slot 0 of a shared one-element array,
 * where another listener can read it later.
 */
package com.dalvevan.cleaner.applock;

import android.content.DialogInterface;

class ChoiceIndexListener implements DialogInterface.OnClickListener {
    final LockSettingsActivity owner;
    final int[] index;

    ChoiceIndexListener(LockSettingsActivity owner, int[] index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        index[0] = which;
    }
}

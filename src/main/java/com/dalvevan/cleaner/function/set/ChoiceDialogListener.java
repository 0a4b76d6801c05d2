/*
 * Records which item of a single-choice dialog was tapped in a shared one-element array, so a
 * later confirm handler can read the pick.
 */
package com.dalvevan.cleaner.function.set;

import android.content.DialogInterface;

class ChoiceDialogListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;
    final int[] selectedIndex;

    ChoiceDialogListener(SettingsFragment fragment, int[] selectedIndex) {
        this.fragment = fragment;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's position. Nothing is saved by this class.
        selectedIndex[0] =  which;
    }
}

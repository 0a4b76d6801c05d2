/*
 * Dialog listener that takes the index saved in a shared array, stores the matching chanceValues
 * entry as the intruder trigger count and shows the matching label as the summary.
 */
package com.dalvevan.cleaner.applock;

import android.content.DialogInterface;

import com.dalvevan.cleaner.fctn.alk.applock.AppLockManager;

class ItemChoiceListener implements DialogInterface.OnClickListener {
    final LockSettingsActivity owner;
    final int[] which;
    final CharSequence[] labels;

    ItemChoiceListener(LockSettingsActivity owner, int[] which, CharSequence[] labels) {
        this.owner = owner;
        this.which = which;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which parameter is shadowed and unused; the index comes from this.which[0], so
        // chanceValues and labels must line up by index.
        AppLockManager.setIntruderTriggerCount(owner, owner.chanceValues[this.which[0]]);
        owner.chancesSummary.setText(labels[this.which[0]]);
    }
}

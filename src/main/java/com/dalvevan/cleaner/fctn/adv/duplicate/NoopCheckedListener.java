/*
 * Ignores every change in checked state. Attaching it leaves the button with a listener that has
 * no side effects.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.widget.CompoundButton;

class NoopCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NSMPAA activity;

    NoopCheckedListener(NSMPAA nSMPAA) {
        this.activity = nSMPAA;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
    }
}

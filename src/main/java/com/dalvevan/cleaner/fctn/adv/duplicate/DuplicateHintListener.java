/*
 * Sets the hint text to the duplicates hint when the button becomes checked. Unchecking leaves
 * whatever text was there before.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.widget.CompoundButton;

import com.polaris.supercleaner.R;

class DuplicateHintListener implements CompoundButton.OnCheckedChangeListener {
    final NSMPAA activity;

    DuplicateHintListener(NSMPAA nSMPAA) {
        this.activity = nSMPAA;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            this.activity.hintText.setText(R.string.str_strhintduplicates);
        }
    }
}

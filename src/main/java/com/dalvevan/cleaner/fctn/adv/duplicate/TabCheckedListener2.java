/*
 * Records the checked state of the selected tab, then moves the shared slider to the value the
 * activity reports for that tab.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.support.design.widget.TabLayout;
import android.widget.CompoundButton;

import java.util.HashMap;

class TabCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
    final NSMPAA owner;
    final HashMap tabStates;
    final TabLayout tabLayout;

    TabCheckedListener2(NSMPAA nSMPAA, HashMap hashMap, TabLayout tabLayout) {
        this.owner = nSMPAA;
        this.tabStates = hashMap;
        this.tabLayout = tabLayout;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The state is keyed by the selected tab position, so a change always belongs to the tab
        // that is currently showing.
        this.tabStates.put(this.tabLayout.getSelectedTabPosition(), z);
        TabLayout.Tab tabAt = this.tabLayout.getTabAt(this.tabLayout.getSelectedTabPosition());
        if (tabAt != null) {
            // setProgress notifies the bar's change listener when the value differs. Any listener
            // attached to it, such as PercentSeekBarListener, then updates its own state and label
            // as well.
            this.owner.seekBar.setProgress(this.owner.getTabProgress(tabAt));
        }
    }
}

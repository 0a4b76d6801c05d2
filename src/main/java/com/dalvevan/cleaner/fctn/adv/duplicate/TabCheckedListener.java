/*
 * Records a checkbox's state for the currently selected tab, then moves the NSMPAA seek bar to
 * that tab's saved progress.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.support.design.widget.TabLayout;
import android.widget.CompoundButton;

import java.util.HashMap;

class TabCheckedListener implements CompoundButton.OnCheckedChangeListener {

    TabCheckedListener(NSMPAA activity, HashMap map, TabLayout tabLayout){
        this.owner = activity;
        this.tabStates = map;
        this.tabLayout = tabLayout;
    }
    TabLayout tabLayout;
    HashMap tabStates;
    NSMPAA owner;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The map key is the selected tab position, the same index ApplyTabSettingsClick reads
        // when saving; if no tab is selected, getTabAt gets -1, returns null, and the seek bar is
        // left as it was.
        tabStates.put(tabLayout.getSelectedTabPosition(), isChecked);
        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if(tab != null) {
            owner.seekBar.setProgress(owner.getTabProgress(tab));
        }
    }

}

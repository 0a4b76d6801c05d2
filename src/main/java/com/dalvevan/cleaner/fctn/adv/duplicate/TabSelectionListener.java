/*
 * Restores the per-tab controls when a TabLayout tab is selected. The owner's select-all checkbox
 * and seek bar are set from two maps keyed by tab position, and then the owner shows that tab's
 * value in the given TextView. Unselect and reselect do nothing.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 关联至 NSMPAA
 */
class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    final NSMPAA owner;
    final HashMap checkedByTab;
    final HashMap progressByTab;
    final TextView textView;

    TabSelectionListener(NSMPAA activity, HashMap checkedByTab, HashMap progressByTab, TextView textView) {
        this.owner = activity;
        this.checkedByTab = checkedByTab;
        this.progressByTab = progressByTab;
        this.textView = textView;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Both maps need an entry for every tab position, since a missing key gives null and
        // unboxing it throws NullPointerException.
        this.owner.selectAllBox.setChecked(((Boolean) this.checkedByTab.get(Integer.valueOf(tab.getPosition()))).booleanValue());
        this.owner.seekBar.setProgress(((Integer) this.progressByTab.get(Integer.valueOf(tab.getPosition()))).intValue());
        this.owner.showTabValue(tab.getPosition(), this.textView);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

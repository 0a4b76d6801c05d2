/*
 * Saves the per-tab choices held in a settings dialog when its apply button is clicked, then
 * closes that dialog. Both maps are keyed by tab index, and each tab's checked flag and progress
 * value are written to SharedPrefsManager under keys the owner derives from that tab.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.dalvevan.cleaner.uttt.SharedPrefsManager;

import java.util.HashMap;

class ApplyTabSettingsClick implements View.OnClickListener {

    ApplyTabSettingsClick(NSMPAA activity, TabLayout tb, HashMap cht, HashMap prs, Dialog d){
        this.owner = activity;
        this.tabLayout = tb;
        this.checkedStates = cht;
        this.progressStates = prs;
        this.dialog = d;
    }
    NSMPAA owner;
    TabLayout tabLayout;
    HashMap checkedStates;
    HashMap progressStates;
    Dialog dialog;
    @Override
    public void onClick(View view) {
        for(int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Each map needs an entry for every index from 0 to getTabCount() minus one,
                // because each value is cast straight to a primitive.
                SharedPrefsManager.getInstance().putBoolean(owner.getCheckedKey(tab), (boolean) checkedStates.get(i));
                SharedPrefsManager.getInstance().putInt(owner.getProgressKey(tab), (int) progressStates.get(i));
            }
        }
        dialog.dismiss();
    }
}

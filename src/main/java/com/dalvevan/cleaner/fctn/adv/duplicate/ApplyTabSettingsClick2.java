/*
 * Runs when the apply button is clicked. It saves the checked state and the progress value for
 * every tab under that tab's own preference keys, then closes the settings dialog.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.dalvevan.cleaner.uttt.SharedPrefsManager;

import java.util.HashMap;

class ApplyTabSettingsClick2 implements View.OnClickListener {
    final NSMPAA owner;
    final TabLayout tabLayout;
    /**
     * Holds one Boolean per tab, keyed by the boxed tab position. TabCheckedListener2 writes a map
     * of the same shape.
     */
    final HashMap checkedStates;
    /**
     * Holds one Integer per tab, keyed by the boxed tab position. PercentSeekBarListener writes a
     * map of the same shape.
     */
    final HashMap valueStates;
    final Dialog dialog;

    ApplyTabSettingsClick2(NSMPAA nSMPAA, TabLayout tabLayout, HashMap hashMap, HashMap hashMap2, Dialog dialog) {
        this.owner = nSMPAA;
        this.tabLayout = tabLayout;
        this.checkedStates = hashMap;
        this.valueStates = hashMap2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = this.tabLayout.getTabAt(i);
            if (tabAt != null) {
                // Every tab index must have an entry in both maps. A missing entry returns null,
                // and the unboxing here would throw.
                SharedPrefsManager.getInstance().putBoolean(this.owner.getCheckedKey(tabAt), ((Boolean) this.checkedStates.get(Integer.valueOf(i))).booleanValue());
                SharedPrefsManager.getInstance().putInt(this.owner.getProgressKey(tabAt), ((Integer) this.valueStates.get(Integer.valueOf(i))).intValue());
            }
        }
        // The dialog is dismissed only after every tab has been written.
        this.dialog.dismiss();
    }
}

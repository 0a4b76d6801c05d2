/*
 * Popup item handler that flips whether pattern lines are shown. It dismisses the popup, saves the
 * new setting through AppLockManager, moves the pattern view into or out of stealth mode to match
 * and relabels the item.
 */
package com.dalvevan.cleaner.applock;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.alk.applock.AppLockManager;
import com.polaris.supercleaner.R;

class StealthModeClickListener implements View.OnClickListener {
    final GULAA owner;
    final PopupWindow popup;
    final TextView textView;

    StealthModeClickListener(GULAA owner, PopupWindow popup, TextView textView) {
        this.owner = owner;
        this.popup = popup;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        int txtId;
        // The label names the action the next click will take: hiding the lines shows
        // visible_patterns, and showing them shows invisible_patterns.
        if (AppLockManager.isPatternLineVisible(MAPP.getInstance())) {
            AppLockManager.setPatternLineVisible(MAPP.getInstance(), false);
            owner.patternView.setInStealthMode(true);
            txtId = R.string.visible_patterns;
        } else {
            AppLockManager.setPatternLineVisible(MAPP.getInstance(), true);
            owner.patternView.setInStealthMode(false);
            txtId = R.string.invisible_patterns;
        }
        textView.setText(txtId);
    }
}

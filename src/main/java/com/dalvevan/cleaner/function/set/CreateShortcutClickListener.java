/*
 * Click handler for the add button on SCCAA. It creates the boost shortcut when none exists, then
 * shows the button as done and disables it.
 */
package com.dalvevan.cleaner.function.set;

import android.os.Build;
import android.view.View;

import com.dalvevan.cleaner.uttt.ClearUtils;
import com.polaris.supercleaner.R;

import com.dalvevan.cleaner.uttt.ToastUtils;

class CreateShortcutClickListener implements View.OnClickListener {

    final SCCAA activity;

    CreateShortcutClickListener(SCCAA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // If a shortcut already exists the click does nothing, so repeated taps cannot add
        // duplicates.
        if (!ClearUtils.hasBoostShortcut(activity.context)) {
            ClearUtils.createBoostShortcut(activity.context);
            // The toast appears only below Android O (API 26).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                ToastUtils.show(activity.context,
                        R.string.shortcut_boost_created_tips, false);
            }
            // This matches the state SCCAA.setupViews sets when a shortcut is already present.
            activity.addButton.setImageResource(R.drawable.ic_check_circle_blue);
            activity.addButton.setEnabled(false);

        }

    }
}

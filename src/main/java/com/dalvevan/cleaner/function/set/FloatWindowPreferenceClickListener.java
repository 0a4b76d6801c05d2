/*
 * Handles a tap on the floating boost switch using its already-toggled state. Off removes the
 * float window. On either asks for overlay permission or refreshes and shows the float.
 */
package com.dalvevan.cleaner.function.set;

import android.content.Context;
import android.view.View;
import android.preference.Preference;

import com.dalvevan.cleaner.floatwindow.FloatManager;
import com.dalvevan.cleaner.uttt.PermissionHelper;

class FloatWindowPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    FloatWindowPreferenceClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // The switch has already flipped when this runs, so unchecked means the user just turned
        // it off.
        if (!fragment.floatingBoostPref.isChecked()) {
            FloatManager.getInstance(fragment.getActivity()).removeFloat();
        } else {
            if (!PermissionHelper.canDrawOverlays((Context) fragment.getActivity())) {
                // Without the permission, the float is not shown here; the dialog decides what
                // happens next.
                fragment.showFloatPermissionDialog();

            } else {
                FloatManager.getInstance(fragment.getActivity()).refresh();
                FloatManager.getInstance(fragment.getActivity()).setFloatVisibility(View.VISIBLE);
            }
        }

        // True reports the click as handled.
        return true;
    }
}

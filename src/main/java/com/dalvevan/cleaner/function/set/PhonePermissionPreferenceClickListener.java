/*
 * If the call reminder switch is turned on without the phone permissions, it is turned back off
 * and the permission guide dialog is shown instead.
 */
package com.dalvevan.cleaner.function.set;

import android.preference.Preference;

import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.uttt.PermissionHelper;

class PhonePermissionPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    PhonePermissionPreferenceClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // The switch has already toggled here, so checked means the user just turned it on.
        if (fragment.callRemindPref.isChecked() && !PermissionHelper.hasPermissions(fragment.getActivity(),
                PermissionGroups.phonePermissions)) {
            fragment.callRemindPref.setChecked(false);
            fragment.showCallPermissionDialog();
        }

        // False leaves the click unconsumed, so later click handling still runs.
        return false;
    }
}

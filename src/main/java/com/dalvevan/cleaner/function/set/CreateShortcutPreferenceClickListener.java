/*
 * Settings-row version of the boost shortcut button: it creates the shortcut only when it is
 * missing, and shows a confirmation toast on devices below Android O.
 */
package com.dalvevan.cleaner.function.set;

import android.os.Build;
import android.preference.Preference;

import com.dalvevan.cleaner.uttt.ClearUtils;
import com.polaris.supercleaner.R;

import com.dalvevan.cleaner.uttt.ToastUtils;

class CreateShortcutPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    CreateShortcutPreferenceClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Nothing happens when a shortcut already exists, so tapping the row again adds no
        // duplicate.
        if (!ClearUtils.hasBoostShortcut(fragment.getActivity())) {
            ClearUtils.createBoostShortcut(fragment.getActivity());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                ToastUtils.show(fragment.getActivity(), R.string.shortcut_boost_created_tips, false);
            }
        }

        // True tells the preference framework the click was handled.
        return true;
    }
}

/*
 * Creates the game boost shortcut from its settings row when none exists yet, and shows a
 * confirmation toast only on devices below Android O.
 */
package com.dalvevan.cleaner.function.set;

import android.os.Build;
import android.preference.Preference;

import com.dalvevan.cleaner.uttt.ClearUtils;
import com.polaris.supercleaner.R;

import com.dalvevan.cleaner.uttt.ToastUtils;

class GameBoostShortcutPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    GameBoostShortcutPreferenceClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // If the shortcut already exists the tap does nothing, so no duplicate is added.
        if (!ClearUtils.hasGameBoostShortcut(fragment.getActivity())) {
            ClearUtils.createGameBoostShortcut(fragment.getActivity());
            // From Android O on, no toast appears here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                ToastUtils.show(fragment.getActivity(), R.string.shortcut_game_boost_created_tips, false);
            }
        }

        // Reports the click as handled.
        return true;
    }
}

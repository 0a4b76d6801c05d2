/*
 * Opens the fragment's temperature unit dialog when its preference row is tapped.
 */
package com.dalvevan.cleaner.function.set;

import android.preference.Preference;

class SettingsClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    SettingsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        fragment.showTemperatureUnitDialog();

        // True marks the click as handled.
        return true;
    }

}

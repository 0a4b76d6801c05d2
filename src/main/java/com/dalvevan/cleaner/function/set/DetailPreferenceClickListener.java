/*
 * Forwards a preference click to the fragment's emptyHook and reports the click as handled.
 */
package com.dalvevan.cleaner.function.set;

import android.preference.Preference;

class DetailPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    DetailPreferenceClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        fragment.emptyHook();

        // True marks the click as consumed.
        return true;
    }
}

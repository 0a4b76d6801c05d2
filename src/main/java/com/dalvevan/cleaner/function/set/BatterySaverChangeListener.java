/*
 * Logs an analytics event each time the battery saver switch changes, naming whether it was turned
 * on or off.
 */
package com.dalvevan.cleaner.function.set;

import android.preference.Preference;

import com.dalvevan.cleaner.uttt.EventLogger;

class BatterySaverChangeListener implements Preference.OnPreferenceChangeListener {
        final SettingsFragment fragment;

        BatterySaverChangeListener(SettingsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Values that are not Boolean are not logged, but the change is still accepted below.
            if (newValue instanceof Boolean) {
                if (!(Boolean) newValue) {
                    EventLogger.logEvent2(fragment.getActivity(),
                            "battery_saver_disabled");
                } else {
                    EventLogger.logEvent2(fragment.getActivity(),
                            "battery_saver_enabled");
                }
            }
            // Returning true lets the preference store the new value, so logging never blocks the
            // change.
            return true;
        }
    }

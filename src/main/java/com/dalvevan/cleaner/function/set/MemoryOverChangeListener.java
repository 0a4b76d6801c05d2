/*
 * Logs an analytics event each time the memory-over switch changes, naming whether it was enabled
 * or disabled.
 */
package com.dalvevan.cleaner.function.set;

import android.preference.Preference;

import com.dalvevan.cleaner.uttt.EventLogger;

class MemoryOverChangeListener implements Preference.OnPreferenceChangeListener {

        final SettingsFragment fragment;

        MemoryOverChangeListener(SettingsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Values that are not Boolean are skipped without logging.
            if (newValue instanceof Boolean) {
                if ((Boolean) newValue) {
                    EventLogger.logEvent2(fragment.getActivity(),
                            "memory_over_enabled");
                } else {
                    EventLogger.logEvent2(fragment.getActivity(),
                            "memory_over_disabled");
                }
            }
            // True always accepts the change so the preference stores it.
            return true;
        }
    }

/*
 * Logs an enabled or disabled analytics event whenever the CPU monitor switch changes value.
 */
package com.dalvevan.cleaner.function.set;

import android.preference.Preference;

import com.dalvevan.cleaner.uttt.EventLogger;

class CpuMonitorChangeListener implements Preference.OnPreferenceChangeListener {

        final SettingsFragment fragment;

        CpuMonitorChangeListener(SettingsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Only Boolean values produce an event. Anything else passes silently.
            if (newValue instanceof Boolean) {
                if ((Boolean) newValue) {
                    EventLogger.logEvent2(fragment.getActivity(), "cpu_monitor_enabled");
                } else {
                    EventLogger.logEvent2(fragment.getActivity(), "cpu_monitor_disabled");
                }
            }
            // The change is always accepted, so the preference stores it.
            return true;
        }
    }

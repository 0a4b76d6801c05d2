/*
 * Puts two permissions in front of the battery-improve switch: overlay drawing first, then usage
 * access. If either is missing, it opens the matching request or settings screen and forces the
 * switch off; otherwise it applies the requested value. The final switch state is then passed to
 * BatteryImproveManager, and the framework's own update is refused, so only this code decides the
 * checked state.
 */
package com.dalvevan.cleaner.function.set;

import android.content.Context;
import android.preference.Preference;

import com.dalvevan.cleaner.fctn.btr.improve.battery.BatteryImproveManager;
import com.dalvevan.cleaner.fctn.btr.improve.battery.FloatWindowGuide;
import com.dalvevan.cleaner.fctn.btr.improve.battery.UsageAccessHelper;

import app.util.log.Logger;

class FeaturePreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    FeaturePreferenceChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Usage access is checked only after overlay permission is confirmed.
        if (!FloatWindowGuide.canDrawOverlays((Context) fragment.getActivity())) {

            FloatWindowGuide.getInstance((Context) fragment.getActivity())
                    .showOverlayPermissionRequest(fragment.getActivity());

            fragment.batteryImprovedPref.setChecked(false);
        } else {
            if (UsageAccessHelper.hasUsageAccess((Context) fragment.getActivity())) {
                try {
                    // The cast throws if newValue is not a Boolean. The exception is logged and
                    // the switch keeps its old state.
                    fragment.batteryImprovedPref.setChecked((Boolean) newValue);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            } else {
                UsageAccessHelper.openUsageAccessSettings(fragment.getActivity());

                fragment.batteryImprovedPref.setChecked(false);
            }

        }

        // Runs on every path, so the manager always matches what the switch shows.
        BatteryImproveManager.getInstance(fragment.getActivity())
                .setEnabledFromLocal(fragment.batteryImprovedPref.isChecked());

        // False stops the framework from writing newValue, because the switch was already set
        // above.
        return false;
    }
}

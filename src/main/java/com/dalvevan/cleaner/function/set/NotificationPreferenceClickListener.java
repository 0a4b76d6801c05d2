/*
 * Handles taps on the notification shortcut switch. Turning it on shows the shortcut notification
 * and logs the event. Turning it off is undone and handed to SCCLAA, which asks the user to
 * confirm.
 */
package com.dalvevan.cleaner.function.set;

import android.content.Intent;
import android.preference.Preference;

import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.ShortcutNotification;

class NotificationPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    NotificationPreferenceClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        if (fragment.notificationShortcutPref.isChecked()) {
            ShortcutNotification shortcutNotification =
                    new ShortcutNotification(fragment.getActivity()) ;
            shortcutNotification.showShortcutNotification();
            EventLogger.logEvent2(fragment.getActivity(),
                    "notification_toggle_enabled");
        } else {

            // The switch is checked again so it stays on until SCCLAA's turn-off button clears the
            // stored setting.
            fragment.notificationShortcutPref.setChecked(true);
            fragment.startActivity(new Intent(fragment.getActivity(), SCCLAA.class));
        }

        return false;
    }
}

/*
 * Confirm handler for the temperature unit dialog. It uses choices to turn the picked position
 * into a unit value and saves that value. It then switches the preference row's widget to the
 * matching Celsius or Fahrenheit layout and redraws the preference list. Finally it refreshes the
 * shortcut notification if that is enabled.
 */
package com.dalvevan.cleaner.function.set;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.dalvevan.cleaner.uttt.ShortcutNotification;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

class TemperatureUnitDialogListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;
    final int[] choices;
    final int[] selectedIndex;

    TemperatureUnitDialogListener(SettingsFragment fragment,
                                         int[] choices, int[] selectedIndex) {
        this.fragment = fragment;
        this.choices = choices;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // selectedIndex[0] holds the position recorded by a ChoiceDialogListener that shares the
        // array; for example, position 1 stores choices[1]. An index outside choices would throw.
        int selectKey = choices[selectedIndex[0]];
        SharedPrefsManager.getInstance().putInt("pref_temperature_unit_value",
                selectKey);

        // A value that matches neither unit resource leaves the widget layout unchanged.
        if (selectKey == fragment.getActivity()
                .getResources().getInteger(R.integer.temp_unit_c_value)) {
            fragment.temperaturePref.setWidgetLayoutResource(R.layout.layout_setting_temp_c);
        } else if (selectKey == fragment.getActivity()
                .getResources().getInteger(R.integer.temp_unit_f_value)) {
            fragment.temperaturePref.setWidgetLayoutResource(R.layout.layout_setting_temp_f);
        }

        ((BaseAdapter) fragment.getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();

        // The default is true, so the notification counts as enabled until SCCLAA stores false.
        if (SharedPrefsManager.getInstance()
                .getBoolean("pref_key_notification_shortcut", true)) {
            ShortcutNotification shortcutNotification =
                    new ShortcutNotification(fragment.getActivity());
            shortcutNotification.refreshNotification();
        }

    }
}

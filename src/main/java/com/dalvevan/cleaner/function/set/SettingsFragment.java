/*
 * Builds the settings screen from R.xml.settings, and in onCreate decides which preferences stay
 * visible from stored feature flags, a server switch and the current permission state. Each
 * interactive preference gets a listener object built with this fragment. Permission outcomes
 * return two ways: runtime requests through onRequestPermissionsResult, which PermissionHelper
 * turns into onPermissionsGranted or onPermissionsDenied, and started activities through
 * onActivityResult, which re-reads overlay, phone and usage access and resyncs the checkboxes.
 * onResume resyncs the notification shortcut checkbox from SharedPrefsManager.
 */
package com.dalvevan.cleaner.function.set;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.dalvevan.cleaner.floatwindow.FloatManager;
import com.dalvevan.cleaner.fctn.btr.improve.battery.BatteryImproveManager;
import com.dalvevan.cleaner.fctn.btr.improve.battery.FloatWindowGuide;
import com.dalvevan.cleaner.fctn.btr.improve.battery.UsageAccessHelper;
import com.dalvevan.cleaner.fctn.call.pref.CallResultPrefs;
import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.temperature.CpuCoolerHelper;
import com.polaris.supercleaner.R;

import java.util.Arrays;
import java.util.List;

public class SettingsFragment extends PreferenceFragment implements PermissionHelper.PermissionResultCallback {

    /**
     * Kept as fields so onResume, onActivityResult and the permission callbacks can update these
     * checkboxes after onCreate.
     */
    CheckBoxPreference notificationShortcutPref;
    CheckBoxPreference floatingBoostPref;
    CheckBoxPreference callRemindPref;
    CheckBoxPreference batteryImprovedPref;

    Preference temperaturePref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        PreferenceCategory generalPref = (PreferenceCategory) findPreference("pref_key_general");

        // Temperature Preferences
        temperaturePref = findPreference("pref_key_temperature");
        temperaturePref.setOnPreferenceClickListener(new SettingsClickListener(this));

        // Remove this preference when no temperature reading is available
        if (CpuCoolerHelper.getCpuTemperature() <= -1) {
            generalPref.removePreference(temperaturePref);
        } else {
            generalPref.addPreference(temperaturePref);

            // The stored unit defaults to 0 when nothing is saved, and it is compared against the
            // Celsius and Fahrenheit resource values.
            int temperatureUnit = SharedPrefsManager.getInstance().
                    getInt("pref_temperature_unit_value", 0);

            // Any value other than the Celsius one gets the Fahrenheit widget in this first check.
            if (temperatureUnit == getActivity().getResources().getInteger(
                    R.integer.temp_unit_c_value)) {
                // set custom widget to preference
                temperaturePref.setWidgetLayoutResource(R.layout.layout_setting_temp_c);
            } else {
                // set custom widget to preference
                temperaturePref.setWidgetLayoutResource(R.layout.layout_setting_temp_f);
            }

            // This second check overrides the widget only on an exact Celsius or Fahrenheit match,
            // so an unmatched stored value keeps the Fahrenheit widget chosen above.
            if (temperatureUnit == getActivity().getResources().getInteger(
                    R.integer.temp_unit_c_value))
                // set custom widget to preference
                temperaturePref.setWidgetLayoutResource(R.layout.layout_setting_temp_c);
            else if (temperatureUnit == getActivity().getResources().getInteger(
                    R.integer.temp_unit_f_value))
                // set custom widget to preference
                temperaturePref.setWidgetLayoutResource(R.layout.layout_setting_temp_f);
        }

        // Create Boost Shortcut
        findPreference("pref_key_create_boost_shortcut").setOnPreferenceClickListener(
                new CreateShortcutPreferenceClickListener(this));

        // Create GameBoost Shortcut
        findPreference("pref_key_create_game_shortcut").setOnPreferenceClickListener(
                new GameBoostShortcutPreferenceClickListener(this));

        PreferenceCategory notificationPref = (PreferenceCategory) findPreference("pref_key_notification");
        notificationShortcutPref = (CheckBoxPreference) findPreference("pref_key_notification_shortcut");
        notificationShortcutPref.setOnPreferenceClickListener(new NotificationPreferenceClickListener(this));
        // The checkbox keeps its click listener and field reference but leaves the visible
        // category; onResume still sets its checked state.
        notificationPref.removePreference(notificationShortcutPref);

        ((CheckBoxPreference) findPreference("pref_key_memory_over")).
                setOnPreferenceChangeListener(new MemoryOverChangeListener(this));

        ((CheckBoxPreference) findPreference("pref_key_battery_saver")).
                setOnPreferenceChangeListener(new BatterySaverChangeListener(this));

        ((CheckBoxPreference) findPreference("pref_key_cpu_monitor")).
                setOnPreferenceChangeListener(new CpuMonitorChangeListener(this));

        // Floating Window
        floatingBoostPref = (CheckBoxPreference) findPreference("pref_key_floating_boost");

        // The floating boost entry is shown only when this stored flag is true, which defaults to
        // false.
        final boolean isFloatEnabled =
                SharedPrefsManager.getInstance().getBoolean("floating_boost_enable", false);

        if (isFloatEnabled) {
            generalPref.addPreference(floatingBoostPref);

            // A checked state without overlay permission is cleared here; this block never sets it
            // to true.
            if (!PermissionHelper.canDrawOverlays(getActivity())) {
                floatingBoostPref.setChecked(false);
            }

            floatingBoostPref.setOnPreferenceClickListener(new FloatWindowPreferenceClickListener(this));
        } else {
            generalPref.removePreference(floatingBoostPref);
        }

        callRemindPref = (CheckBoxPreference) findPreference("pref_key_call_to_remind");
        // The call reminder checkbox mirrors PermissionHelper.hasPermissions for phonePermissions
        // rather than any stored value.
        final boolean isCallResultEnabled = CallResultPrefs.isCallResultEnabled(getActivity());
        if (isCallResultEnabled) {
            generalPref.addPreference(callRemindPref);

            if (PermissionHelper.hasPermissions(getActivity(), PermissionGroups.phonePermissions)) {
                callRemindPref.setChecked(true);
            } else {
                callRemindPref.setChecked(false);
            }

            callRemindPref.setOnPreferenceClickListener(new PhonePermissionPreferenceClickListener(this));
        } else {
            generalPref.removePreference(callRemindPref);
        }

        // Battery Improved
        PreferenceCategory batteryImprovedCategory = (PreferenceCategory) findPreference("pref_key_battery_improved");
        batteryImprovedPref = (CheckBoxPreference) findPreference("pref_key_battery_improved_switch");
        final boolean isBatteryImprovedEnabledFromServer = BatteryImproveManager.getInstance(getActivity()).isEnabledFromServer();
        // Added only when the server switch is on. The stored local state is used only while both
        // overlay and usage access are granted; otherwise the switch and the local state are both
        // reset to false, so the switch cannot stay on without them.
        if (isBatteryImprovedEnabledFromServer) {
            batteryImprovedCategory.addPreference(batteryImprovedPref);

            final boolean hasFloatWindowAuth = FloatWindowGuide.canDrawOverlays(getActivity());
            if (hasFloatWindowAuth && UsageAccessHelper.hasUsageAccess(getActivity())) {
                final boolean isBatteryImprovedEnabledFromLocal = BatteryImproveManager.getInstance(getActivity()).isEnabledFromLocal();
                batteryImprovedPref.setChecked(isBatteryImprovedEnabledFromLocal);
            } else {
                batteryImprovedPref.setChecked(false);
                BatteryImproveManager.getInstance(getActivity()).setEnabledFromLocal(false);
            }

            batteryImprovedPref.setOnPreferenceChangeListener(new FeaturePreferenceChangeListener(this));
        }

        // Security
        PreferenceCategory securityCategory = (PreferenceCategory) findPreference("pref_key_security");
        findPreference("pref_key_update_virus_db").setOnPreferenceClickListener(new DetailPreferenceClickListener(this));
        // The virus database listener is attached first, then the whole security category is taken
        // off the screen.
        getPreferenceScreen().removePreference(securityCategory);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this fragment as the PermissionResultCallback, whose onPermissionsGranted and
        // onPermissionsDenied below handle request code 1002.
        PermissionHelper.notifyPermissionResults(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (notificationShortcutPref != null) {
            // Defaults to true, so the checkbox shows checked when no value is stored.
            notificationShortcutPref.setChecked(SharedPrefsManager.getInstance().
                    getBoolean("pref_key_notification_shortcut", true));
        }
    }

    /**
     * Invoked when an activity started from this fragment returns a result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes re-read overlay permission, 1992 also re-reads phone permissions, and 1000
        // also refreshes the battery switch below. For example, returning with 1992 after overlay
        // was granted checks the floating box, refreshes FloatManager and hides its window, then
        // syncs the call reminder box and logs an open or refuse event.
        if (requestCode == 1000 ||
                requestCode == 1992) {
            // Check for floating window permission
            if (floatingBoostPref != null) {
                if (PermissionHelper.canDrawOverlays(getActivity())) {
                    floatingBoostPref.setChecked(true);
                    FloatManager.getInstance(getActivity()).refresh();
                    FloatManager.getInstance(getActivity()).setFloatVisibility(View.GONE);
                } else {
                    floatingBoostPref.setChecked(false);
                }
            }

            if (requestCode == 1992) {
                if (PermissionHelper.hasPermissions(getActivity(), PermissionGroups.phonePermissions)) {
                    if (callRemindPref != null) {
                        callRemindPref.setChecked(true);
                    }
                    EventLogger.logEvent2(getActivity(), "Auth_actual_phone_calls_open");
                } else {
                    if (callRemindPref != null) {
                        callRemindPref.setChecked(false);
                    }
                    EventLogger.logEvent2(getActivity(), "Auth_actual_phone_calls_refuse");
                }
            }
        }

        if (requestCode == 1000) {
            refreshBatteryImprovedSwitch();
        }
    }

    final void emptyHook() {
    }

    final void showTemperatureUnitDialog() {
        // Does nothing once the fragment is detached from its activity.
        if (getActivity() != null) {
            int temperatureUnit = SharedPrefsManager.getInstance().
                    getInt("pref_temperature_unit_value", 0);

            // Maps the stored unit to a dialog row: Celsius is row 0, Fahrenheit is row 1, and an
            // unmatched value falls back to row 0.
            int defValue = 0;

            if (temperatureUnit == getActivity().getResources().getInteger(
                    R.integer.temp_unit_c_value)) {
                defValue = 0;
            } else if (temperatureUnit == getActivity().getResources().getInteger(
                    R.integer.temp_unit_f_value)) {
                defValue = 1;
            }

            // A one-element array, so the listener objects can change the selection; the same
            // array goes to both the choice listener and the OK listener, and valueArray goes to
            // the OK listener with it.
            final int[] value = new int[]{defValue};
            final int[] valueArray = getActivity().getResources().getIntArray(R.array.temperature_unit_value);
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.setting_temperature_unit)
                    .setPositiveButton(R.string.dlg_btn_ok, new TemperatureUnitDialogListener(this, valueArray, value))
                    .setNegativeButton(R.string.dlg_btn_cancel, new NoOpDialogListener(this))
                    .setSingleChoiceItems(
                            R.array.temperature_unit, defValue, new ChoiceDialogListener(this, value))
                    .create();
            dialog.show();

            // The button is looked up after show(), and the null check covers a dialog without
            // that button.
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (negativeButton != null) {
                negativeButton.setTextColor(
                        getActivity().getResources().getColor(R.color.md_black_1));
            }
        }
    }

    final void showCallPermissionDialog() {
        // A one-element flag shared by the OK-button listener and the dismiss listener, so both
        // see the same mutable value.
        final boolean[] flag = new boolean[1];

        AlertDialog callPermissionDialog = new AlertDialog.Builder(getActivity())
                // Title
                .setTitle(R.string.permission_request)
                .setMessage(R.string.call_permission_needed)
                .setPositiveButton(R.string.btn_ok, new PhonePermissionDialogListener(this, flag))
                .create();

        callPermissionDialog.setOnDismissListener(new AuthDismissListener(this, flag));

        callPermissionDialog.show();

        // Logged each time the dialog is shown, whatever the user then picks.
        EventLogger.logEvent2(getActivity(), "Auth_guide_callend_page_show");
    }

    final void showFloatPermissionDialog() {
        Dialog dialog = new AlertDialog.Builder(getActivity())
                // Title
                .setTitle(R.string.msg_permission_needed)
                .setMessage(R.string.float_boost_permission_needed)
                .setNegativeButton(R.string.btn_cancel, new CancelDialogListener(this))
                .setPositiveButton(R.string.btn_ok, new OverlayPermissionDialogListener(this))
                .create();

        // Not cancelable, so back presses and outside taps do not dismiss it; closing it takes one
        // of its two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Turns the switch on only when overlay and usage access are both granted, and writes the same
     * value to BatteryImproveManager's local state, so a switch left on is turned off once either
     * access is revoked. Does nothing while batteryImprovedPref is unset.
     */
    public void refreshBatteryImprovedSwitch() {
        if (batteryImprovedPref != null) {
            final boolean hasFloatWindowAuth = FloatWindowGuide.canDrawOverlays(getActivity());
            final boolean isEnabled = hasFloatWindowAuth && UsageAccessHelper.hasUsageAccess(getActivity());
            batteryImprovedPref.setChecked(isEnabled);
            BatteryImproveManager.getInstance(getActivity()).setEnabledFromLocal(isEnabled);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only request code 1002 is handled; other codes are ignored.
        if (requestCode == 1002) {
            final boolean permanentlyDenied = PermissionHelper.isPermissionPermanentlyDenied(this, Arrays.asList(PermissionGroups.phonePermissions));
            if (permanentlyDenied) {
                // This code only ever sets the flag to true and never clears it.
                SharedPrefsManager.getInstance().putBoolean("boolean_phone_perm_permanently_denied", true);
            }
            if (callRemindPref != null) {
                callRemindPref.setChecked(false);
            }
            EventLogger.logEvent2(getActivity(), "Auth_actual_phone_calls_refuse");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Mirrors the 1992 branch of onActivityResult for runtime grants: it checks the call
        // reminder box and logs the open event.
        if (requestCode == 1002) {
            if (callRemindPref != null) {
                callRemindPref.setChecked(true);
            }
            EventLogger.logEvent2(getActivity(), "Auth_actual_phone_calls_open");
        }
    }
}

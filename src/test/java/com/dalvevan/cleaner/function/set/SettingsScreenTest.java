package com.dalvevan.cleaner.function.set;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalvevan.cleaner.boost.BSTAA;
import com.dalvevan.cleaner.fctn.abt.AboutActivity;
import com.dalvevan.cleaner.fctn.abt.PrivacyPolicyActivity;
import com.dalvevan.cleaner.fctn.abt.TermsOfServiceActivity;
import com.dalvevan.cleaner.fctn.adv.speedup.GMBSTAA;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen (STAA with SettingsFragment from R.xml.settings) and what its rows store.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * SharedPrefsManager keeps the context of the first test's application; each test here gets
     * one that reads the preferences of its own application, as the settings rows write there.
     */
    @Before
    public void useThisApplicationsPreferences() throws Exception {
        Field instance = SharedPrefsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private STAA start() {
        STAA activity = Robolectric.buildActivity(STAA.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SettingsFragment fragment(STAA activity) {
        return (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.contents);
    }

    /** The row of the list that shows the preference, or -1. */
    private static int row(STAA activity, String key) {
        ListView list = activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                return i;
            }
        }
        return -1;
    }

    private static void click(STAA activity, String key) {
        int position = row(activity, key);
        if (position < 0) {
            fail("no row " + key);
        }
        ListView list = activity.findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the dialog shown last; the dialog hands the press on through the main looper. */
    private static void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void enable(String key) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, true).commit();
    }

    private static boolean waitForInt(String key, int expected) throws InterruptedException {
        for (int i = 0; i < 100 && SharedPrefsManager.getInstance().getInt(key, -1) != expected; i++) {
            Thread.sleep(20);
        }
        return SharedPrefsManager.getInstance().getInt(key, -1) == expected;
    }

    private static boolean waitForTrue(String key) throws InterruptedException {
        for (int i = 0; i < 100 && !SharedPrefsManager.getInstance().getBoolean(key, false); i++) {
            Thread.sleep(20);
        }
        return SharedPrefsManager.getInstance().getBoolean(key, false);
    }

    @Test
    public void alertSwitchesAreStoredWhereTheMonitorReadsThem() {
        STAA activity = start();
        assertNotNull(fragment(activity));
        // Rows the code takes off the screen by default.
        assertEquals(-1, row(activity, "pref_key_notification_shortcut"));
        assertEquals(-1, row(activity, "pref_key_floating_boost"));
        assertEquals(-1, row(activity, "pref_key_call_to_remind"));
        assertEquals(-1, row(activity, "pref_key_update_virus_db"));

        assertTrue(SharedPrefsManager.getInstance().getBoolean("pref_key_memory_over", true));
        click(activity, "pref_key_memory_over");
        click(activity, "pref_key_cpu_monitor");
        assertFalse(SharedPrefsManager.getInstance().getBoolean("pref_key_memory_over", true));
        assertFalse(SharedPrefsManager.getInstance().getBoolean("pref_key_cpu_monitor", true));
        assertTrue(SharedPrefsManager.getInstance().getBoolean("pref_key_battery_saver", false));
    }

    @Test
    public void temperatureUnitChoiceIsStoredAndRefreshesTheShortcutNotification() throws Exception {
        enable("pref_key_notification_shortcut");
        STAA activity = start();
        fragment(activity).showTemperatureUnitDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(waitForInt("pref_temperature_unit_value",
                app.getResources().getInteger(R.integer.temp_unit_f_value)));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        StatusBarNotification posted = null;
        for (int i = 0; i < 100 && posted == null; i++) {
            for (StatusBarNotification n : manager.getActiveNotifications()) {
                if (n.getId() == 1006) {
                    posted = n;
                }
            }
            Thread.sleep(20);
        }
        assertNotNull("the shown notification is rebuilt with the new unit", posted);
    }

    @Test
    public void okWithoutPickingARowKeepsTheStoredUnit() throws Exception {
        int fahrenheit = app.getResources().getInteger(R.integer.temp_unit_f_value);
        SharedPrefsManager.getInstance().putInt("pref_temperature_unit_value", fahrenheit);
        assertTrue(waitForInt("pref_temperature_unit_value", fahrenheit));
        STAA activity = start();
        fragment(activity).showTemperatureUnitDialog();
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(R.layout.layout_setting_temp_f, fragment(activity).temperaturePref.getWidgetLayoutResource());
        assertTrue(waitForInt("pref_temperature_unit_value", fahrenheit));
    }

    @Test
    public void shortcutRowsPinBoostAndGameBoostShortcutsOnce() {
        STAA activity = start();
        click(activity, "pref_key_create_boost_shortcut");
        click(activity, "pref_key_create_boost_shortcut");
        click(activity, "pref_key_create_game_shortcut");

        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(2, pinned.size());
        for (ShortcutInfo info : pinned) {
            String target = info.getIntent().getComponent().getClassName();
            if (info.getId().equals("shortcut_boost")) {
                assertEquals(BSTAA.class.getName(), target);
            } else {
                assertEquals(GMBSTAA.class.getName(), target);
            }
        }
    }

    @Test
    public void floatWindowRowAsksForOverlayPermissionAndCancelTurnsItOff() {
        enable("floating_boost_enable");
        STAA activity = start();
        SettingsFragment fragment = fragment(activity);

        click(activity, "pref_key_floating_boost");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(fragment.floatingBoostPref.isChecked());

        click(activity, "pref_key_floating_boost");
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", request.intent.getAction());
    }

    @Test
    public void callReminderAsksForPhonePermissionThenOpensAppSettingsAfterPermanentDenial() throws Exception {
        enable("call_result_enable");
        STAA activity = start();
        SettingsFragment fragment = fragment(activity);
        assertFalse(fragment.callRemindPref.isChecked());

        click(activity, "pref_key_call_to_remind");
        assertFalse(fragment.callRemindPref.isChecked());
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1002, request.requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.intent.getAction());

        // The system answers "denied, don't ask again".
        fragment.onRequestPermissionsResult(1002, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{-1});
        assertFalse(fragment.callRemindPref.isChecked());
        assertTrue(waitForTrue("boolean_phone_perm_permanently_denied"));

        click(activity, "pref_key_call_to_remind");
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
    }

    @Test
    public void aboutRowsOpenAboutPrivacyPolicyAndTerms() {
        STAA activity = start();
        click(activity, "pref_key_about_app");
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, "pref_key_privacy_policy");
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, "pref_key_terms_of_service");
        assertEquals(TermsOfServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

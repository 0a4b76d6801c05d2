package com.dalvevan.cleaner.fctn.call;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevan.cleaner.function.set.STAA;
import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.service.ACMMSS;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.polaris.supercleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.dalvevan.cleaner.ui.main.MainScreenTest.assertInWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After a call: ACMMSS follows the phone-state broadcasts and, once the call has ended, opens
 * CRTAA with the call's type, duration and number; its buttons dial back or add the contact.
 */
@RunWith(RobolectricTestRunner.class)
public class CallResultTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ACMMSS service;

    /** The feature has switched itself on (ACMMSS does so a day after install). */
    @Before
    public void callResultOnAndServiceRunning() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("call_result_enable", true).commit();
        service = Robolectric.buildService(ACMMSS.class).create().startCommand(0, 1).get();
    }

    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the service's 200 ms wait and 12 retries of 250 ms pass; returns what it started. */
    private Intent afterRetries() {
        Handler handler = ReflectionHelpers.getField(service, "handler");
        shadowOf(handler.getLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(CRTAA screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void endedCallOpensItsResultWhoseButtonsDialBackAndAddTheContact() throws Exception {
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1002, request.requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.intent.getAction());
        // The user allows both.
        shadowOf(app).grantPermissions(PermissionGroups.phonePermissions);
        shadowOf(app).clearNextStartedActivities();

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "5551234");
        // The service times the call with the wall clock.
        Thread.sleep(1100);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "5551234");
        Intent toResult = afterRetries();
        assertEquals(CRTAA.class.getName(), toResult.getComponent().getClassName());
        long duration = toResult.getLongExtra("duration", -1);
        assertTrue(duration + " ms", duration >= 1000);

        CRTAA result = Robolectric.buildActivity(CRTAA.class, toResult).setup().get();
        assertEquals(result.getString(R.string.call_finished), text(result, R.id.tv_type));
        assertEquals("5551234", text(result, R.id.tv_number));
        assertEquals(CommonUtil.formatDuration(duration), text(result, R.id.tv_duration));
        for (int id : new int[] {R.id.tv_type, R.id.tv_number, R.id.tv_duration, R.id.call_back_layout, R.id.call_result_edit_contact}) {
            assertInWindow(result.findViewById(id));
        }
        result.findViewById(R.id.call_back_layout).performClick();
        Intent dial = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());
        assertTrue(result.isFinishing());

        CRTAA again = Robolectric.buildActivity(CRTAA.class, toResult).setup().get();
        again.findViewById(R.id.call_result_edit_contact).performClick();
        Intent insert = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("5551234", insert.getStringExtra("phone"));
    }

    @Test
    public void missedCallShowsNoAnswerAndNothingOpensWithoutPermissionOrWithTheReminderOff() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550000");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "5550000");
        assertNull("no phone permission", afterRetries());

        shadowOf(app).grantPermissions(PermissionGroups.phonePermissions);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_call_to_remind", false).commit();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550000");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "5550000");
        assertNull("reminder turned off in the settings", afterRetries());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_call_to_remind", true).commit();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550000");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "5550000");
        Intent toResult = afterRetries();
        assertEquals(1, toResult.getIntExtra("type", -1));
        CRTAA missed = Robolectric.buildActivity(CRTAA.class, toResult).setup().get();
        assertEquals(missed.getString(R.string.no_answer), text(missed, R.id.tv_type));
        assertEquals("00:00", text(missed, R.id.tv_duration));
        assertEquals(missed.getString(R.string.dlg_call_information_call_back), text(missed, R.id.tv_call));

        // The settings item of the menu opens the app's settings.
        missed.findViewById(R.id.iv_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = ReflectionHelpers.getField(missed, "settingsPopup");
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.switch_status).performClick();
        assertEquals(STAA.class.getName(), shadowOf(missed).getNextStartedActivity().getComponent().getClassName());
    }
}

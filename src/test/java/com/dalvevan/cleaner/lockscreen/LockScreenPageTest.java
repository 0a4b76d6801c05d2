package com.dalvevan.cleaner.lockscreen;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvevan.cleaner.boost.BSTAA;
import com.dalvevan.cleaner.service.ACMMSS;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock-screen page: ACMMSS opens LockScreenActivity when the screen goes off while charging;
 * LockScreenFragment shows the clock, the date and the battery level.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void battery(int level, int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    /** Stores through SharedPrefsManager's queue, as the app does, and waits until it reads back. */
    private static void setPageEnabled(boolean enabled) throws InterruptedException {
        SharedPrefsManager.getInstance().putBoolean(ACMMSS.screenEnableKey, enabled);
        for (int i = 0; i < 500 && SharedPrefsManager.getInstance().getBoolean(ACMMSS.screenEnableKey, !enabled) != enabled; i++) {
            Thread.sleep(20);
        }
    }

    private static String text(LockScreenActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void screenOffWhileChargingShowsTimeDateAndBatteryLevel() throws Exception {
        // Switched on in the settings (or by ACMMSS once its configured hours have passed).
        setPageEnabled(true);
        battery(42, BatteryManager.BATTERY_STATUS_CHARGING);
        ACMMSS service = Robolectric.buildService(ACMMSS.class).create().startCommand(0, 1).get();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && !SharedPrefsManager.getInstance().getBoolean("power_status", false, 3); i++) {
            Thread.sleep(20);
        }
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Handler handler = ReflectionHelpers.getField(service, "handler");
        shadowOf(handler.getLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        started.setComponent(app.getPackageManager().resolveActivity(started, 0).getComponentInfo().getComponentName());
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());

        // The charging sweep repeats forever: frames are drawn only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        Date before = new Date();
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        Date after = new Date();
        String clock = text(screen, R.id.clocktime);
        // 12-hour clock without its leading zero, e.g. "9:05 PM".
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        assertTrue(clock, clock.equals(time.format(before).replaceFirst("^0", "")) || clock.equals(time.format(after).replaceFirst("^0", "")));
        String date = DateUtils.formatDateTime(app, after.getTime(), DateUtils.FORMAT_SHOW_WEEKDAY) + " "
                + new SimpleDateFormat(app.getString(R.string.datestring), Locale.getDefault()).format(after);
        assertEquals(date, text(screen, R.id.date));
        assertEquals("42%", text(screen, R.id.ls_top_battery_percent_tv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_charging).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.shimmer_slide_unlock).getVisibility());
    }

    @Test
    public void lowBatteryTurnsRedAndTheButtonsBoostOrTurnThePageOff() throws Exception {
        battery(8, BatteryManager.BATTERY_STATUS_DISCHARGING);
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        TextView percent = screen.findViewById(R.id.ls_top_battery_percent_tv);
        assertEquals("8%", percent.getText().toString());
        assertEquals(Color.RED, percent.getCurrentTextColor());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shimmer_slide_unlock).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ll_charging).getVisibility());

        // A newer battery broadcast reaches the page while it is up.
        battery(64, BatteryManager.BATTERY_STATUS_DISCHARGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("64%", percent.getText().toString());
        assertEquals(Color.WHITE, percent.getCurrentTextColor());

        screen.findViewById(R.id.iv_boost).performClick();
        assertEquals(BSTAA.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        setPageEnabled(true);
        LockScreenActivity again = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        again.findViewById(R.id.iv_menu).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(again.isFinishing());
        for (int i = 0; i < 500 && SharedPrefsManager.getInstance().getBoolean(ACMMSS.screenEnableKey, true); i++) {
            Thread.sleep(20);
        }
        assertFalse("the page is turned off", SharedPrefsManager.getInstance().getBoolean(ACMMSS.screenEnableKey, true));
    }
}

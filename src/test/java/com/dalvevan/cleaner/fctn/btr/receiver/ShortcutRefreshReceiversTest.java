package com.dalvevan.cleaner.fctn.btr.receiver;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalvevan.cleaner.uttt.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Low battery and plugging in or out post the shortcut notification again, with fresh figures.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutRefreshReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private boolean shortcutPostedAfter(String action) throws InterruptedException {
        manager.cancelAll();
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(1006) == null; i++) {
            Thread.sleep(50);
        }
        return shadowOf(manager).getNotification(1006) != null;
    }

    @Test
    public void batteryLowAndPowerChangesRepostTheShortcut() throws Exception {
        SharedPrefsManager.getInstance().putBoolean("pref_key_notification_shortcut", true);
        for (int i = 0; i < 100 && !SharedPrefsManager.getInstance().getBoolean("pref_key_notification_shortcut", false); i++) {
            Thread.sleep(20);
        }
        assertTrue(shortcutPostedAfter(Intent.ACTION_BATTERY_LOW));
        assertTrue(shortcutPostedAfter(Intent.ACTION_POWER_CONNECTED));
        assertTrue(shortcutPostedAfter(Intent.ACTION_POWER_DISCONNECTED));
    }
}

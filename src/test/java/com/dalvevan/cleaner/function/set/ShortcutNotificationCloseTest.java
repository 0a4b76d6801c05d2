package com.dalvevan.cleaner.function.set;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * SCCLAA, the confirmation that turns the shortcut notification off.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutNotificationCloseTest {

    private static boolean waitForFalse(String key) throws InterruptedException {
        for (int i = 0; i < 100 && SharedPrefsManager.getInstance().getBoolean(key, true); i++) {
            Thread.sleep(20);
        }
        return !SharedPrefsManager.getInstance().getBoolean(key, true);
    }

    @Test
    public void turnOffRemovesTheNotificationAndStoresTheSwitch() throws Exception {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_LOW));
        manager.notify(1006, new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setSmallIcon(R.drawable.ic_notification).build());

        SCCLAA screen = Robolectric.buildActivity(SCCLAA.class).setup().get();
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.tv_turn_off).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(0, manager.getActiveNotifications().length);
        assertTrue(waitForFalse("pref_key_notification_shortcut"));
    }

    @Test
    public void notNowKeepsTheNotificationOn() throws Exception {
        SCCLAA screen = Robolectric.buildActivity(SCCLAA.class).setup().get();
        screen.findViewById(R.id.tv_not_now).performClick();
        assertTrue(screen.isFinishing());
        Thread.sleep(100);
        assertTrue(SharedPrefsManager.getInstance().getBoolean("pref_key_notification_shortcut", true));
    }
}

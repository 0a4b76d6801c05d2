package com.dalvevan.cleaner.uttt;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvevan.cleaner.boost.BSTAA;
import com.dalvevan.cleaner.fctn.adv.col.CCSAA;
import com.dalvevan.cleaner.fctn.fll.FLPRAA;
import com.dalvevan.cleaner.fctn.junk.JCAA;
import com.dalvevan.cleaner.fctn.junk.JCNAA;
import com.dalvevan.cleaner.fctn.junk.JPGAA;
import com.dalvevan.cleaner.function.battery.save.BSAA;
import com.dalvevan.cleaner.function.set.SCCLAA;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.ui.startup.SAA;
import com.polaris.supercleaner.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ongoing shortcut notification (id 1006): posted from the splash, its buttons open their
 * screens; the junk button follows the storage permission and the last scan.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @BeforeClass
    public static void pointAppAtClosedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("supercleaner.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    /** Writes through SharedPrefsManager, which queues the write, and waits until it reads back. */
    private static void setShortcutPref(boolean on) throws InterruptedException {
        SharedPrefsManager prefs = SharedPrefsManager.getInstance();
        prefs.putBoolean("pref_key_notification_shortcut", on);
        for (int i = 0; i < 100 && prefs.getBoolean("pref_key_notification_shortcut", !on) != on; i++) {
            Thread.sleep(20);
        }
    }

    private static void setLastJunkTime(long time) throws InterruptedException {
        SharedPrefsManager prefs = SharedPrefsManager.getInstance();
        prefs.putLong("last_junk_time", time);
        for (int i = 0; i < 100 && prefs.getLong("last_junk_time", -1L) != time; i++) {
            Thread.sleep(20);
        }
    }

    /** The notification is built on its own thread. */
    private Notification awaitShortcut() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Notification notification = shadowOf(manager).getNotification(1006);
            if (notification != null) {
                return notification;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private Notification postShortcut() throws InterruptedException {
        manager.cancelAll();
        new ShortcutNotification(app).showShortcutNotification();
        return awaitShortcut();
    }

    /** Clicks a button of the notification's view and returns the activity it starts. */
    private String click(Notification notification, int id) {
        View content = notification.contentView.apply(app, new FrameLayout(app));
        content.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void splashPostsShortcutWhoseButtonsOpenTheirScreens() throws Exception {
        setShortcutPref(true);
        SAA splash = Robolectric.buildActivity(SAA.class).setup().get();
        // The splash moves on to the main screen once its config request fails; that start is
        // taken off the queue first.
        Intent toMain = null;
        for (int i = 0; i < 100 && toMain == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            toMain = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(toMain);
        Notification shortcut = awaitShortcut();
        assertNotNull("the splash posts the shortcut notification", shortcut);
        assertEquals(MAA.class.getName(), click(shortcut, R.id.ll_home));
        assertEquals(BSTAA.class.getName(), click(shortcut, R.id.ll_boost));
        assertEquals(CCSAA.class.getName(), click(shortcut, R.id.ll_cpu));
        assertEquals(BSAA.class.getName(), click(shortcut, R.id.ll_battery));
        // Without storage permission the junk button asks for it first.
        assertEquals(JPGAA.class.getName(), click(shortcut, R.id.ll_junk));
        // Flashlight and close are broadcasts to SERR, which opens the screen.
        assertEquals(FLPRAA.class.getName(), click(shortcut, R.id.ll_flashlight));
        assertEquals(SCCLAA.class.getName(), click(shortcut, R.id.iv_close));
    }

    @Test
    public void junkButtonOpensResultAfterRecentScanOtherwiseTheCleaner() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setLastJunkTime(0L);
        assertEquals(JCAA.class.getName(), click(postShortcut(), R.id.ll_junk));

        setLastJunkTime(System.currentTimeMillis() - 60 * 1000);
        assertEquals(JCNAA.class.getName(), click(postShortcut(), R.id.ll_junk));
    }
}

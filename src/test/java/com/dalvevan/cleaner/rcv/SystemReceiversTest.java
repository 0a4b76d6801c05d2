package com.dalvevan.cleaner.rcv;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dalvevan.cleaner.fctn.junk.JPDAA;
import com.dalvevan.cleaner.service.ACMMSS;
import com.dalvevan.cleaner.service.PSS;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Boot and self-update start the scheduler service; installs of other apps bring up the junk
 * prompt at most once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStartedService(Class<?> type) {
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
                started = shadowOf(app).getNextStartedService()) {
            if (started.getComponent().getClassName().equals(type.getName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void bootAndSelfUpdateStartTheSchedulerService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("boot", nextStartedService(ACMMSS.class));

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("self-update", nextStartedService(ACMMSS.class));
    }

    @Test
    public void installOfAnotherAppPromptsAtMostOncePerDay() throws Exception {
        SharedPrefsManager.getInstance().putLong("pref_app_installed_dlg_show_time", 0L);
        for (int i = 0; i < 100 && SharedPrefsManager.getInstance().getLong("pref_app_installed_dlg_show_time", -1L) != 0L; i++) {
            Thread.sleep(20);
        }
        // The service registers the package receiver for installs and removals.
        Robolectric.buildService(ACMMSS.class).create();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));

        app.sendBroadcast(added);
        shadowOf(Looper.getMainLooper()).idle();
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(JPDAA.class.getName(), prompt.getComponent().getClassName());
        assertEquals("com.example.game", prompt.getStringExtra("extra_app_package_name"));
        assertEquals("package:com.example.game", nextStartedService(PSS.class).getStringExtra("extra_data_string"));

        for (int i = 0; i < 100 && SharedPrefsManager.getInstance().getLong("pref_app_installed_dlg_show_time", 0L) == 0L; i++) {
            Thread.sleep(20);
        }
        app.sendBroadcast(added);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no second prompt within a day", shadowOf(app).getNextStartedActivity());
        assertNotNull(nextStartedService(PSS.class));
    }
}

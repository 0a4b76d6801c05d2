package com.dalvevan.cleaner.fctn.junk;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dalvevan.cleaner.TestApps;
import com.dalvevan.cleaner.boost.BSTAA;
import com.dalvevan.cleaner.service.ACMMSS;
import com.dalvevan.cleaner.service.PSS;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Install and uninstall prompts: the package receiver that ACMMSS registers opens JPDAA at most
 * once a day for each, never for this app's own package or for an update.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallPromptTest {
    private static final String INSTALLED = "pref_app_installed_dlg_show_time";
    private static final String UNINSTALLED = "pref_app_uninstalled_dlg_show_time";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stores through SharedPrefsManager's queue, as the app does, and waits until it reads back. */
    private static void setTime(String key, long time) throws InterruptedException {
        SharedPrefsManager.getInstance().putLong(key, time);
        for (int i = 0; i < 500 && SharedPrefsManager.getInstance().getLong(key, -1L) != time; i++) {
            Thread.sleep(20);
        }
    }

    /** No prompt shown yet; ACMMSS running, as the splash leaves it. */
    @Before
    public void noPromptYetAndServiceRunning() throws Exception {
        setTime(INSTALLED, 0L);
        setTime(UNINSTALLED, 0L);
        Robolectric.buildService(ACMMSS.class).create();
    }

    /** Sends a package broadcast as the system does and returns the activity it started. */
    private Intent broadcast(String action, String pkg, boolean replacing) throws InterruptedException {
        String key = Intent.ACTION_PACKAGE_ADDED.equals(action) ? INSTALLED : UNINSTALLED;
        long shownBefore = SharedPrefsManager.getInstance().getLong(key, 0L);
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, replacing));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The receiver stores the prompt time through SharedPrefsManager's queue.
        for (int i = 0; started != null && i < 500 && SharedPrefsManager.getInstance().getLong(key, 0L) == shownBefore; i++) {
            Thread.sleep(20);
        }
        return started;
    }

    @Test
    public void installingAnAppOpensTheCleanPromptButTheAppsOwnUpdateDoesNot() throws Exception {
        assertNull("own update", broadcast(Intent.ACTION_PACKAGE_ADDED, app.getPackageName(), true));

        shadowOf(app.getPackageManager()).installPackage(TestApps.packageInfo("com.example.game", "Space Game"));
        Intent toPrompt = broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game", false);
        assertEquals(JPDAA.class.getName(), toPrompt.getComponent().getClassName());

        JPDAA prompt = Robolectric.buildActivity(JPDAA.class, toPrompt).setup().get();
        assertTrue(((TextView) prompt.findViewById(R.id.tv_content)).getText().toString().contains("Space Game"));
        assertEquals(prompt.getString(R.string.btn_boost), ((TextView) prompt.findViewById(R.id.tv_sure)).getText().toString());
        prompt.findViewById(R.id.tv_sure).performClick();
        assertEquals(BSTAA.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void uninstallPromptsOnceADayOnItsOwnClockAndOwnOrUpdatedPackagesNever() throws Exception {
        assertNull("update of another app", broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chat", true));
        assertNull("own package", broadcast(Intent.ACTION_PACKAGE_REMOVED, app.getPackageName(), false));

        AppProcessUtil.addToWhitelist(app, "com.example.game");
        Intent toPrompt = broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.game", false);
        assertEquals(1, toPrompt.getIntExtra("extra_prompt_type", -1));
        // PSS, which the receiver starts for every package change, takes the app off the lists.
        Intent toPss = shadowOf(app).getNextStartedService();
        while (!"package:com.example.game".equals(toPss.getStringExtra("extra_data_string"))) {
            toPss = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(PSS.class, toPss).create().startCommand(0, 1);
        for (int i = 0; i < 500 && !AppProcessUtil.getIgnoredApps().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(AppProcessUtil.getIgnoredApps().isEmpty());
        JPDAA prompt = Robolectric.buildActivity(JPDAA.class, toPrompt).setup().get();
        assertEquals(prompt.getString(R.string.dlg_app_uninstalling_content),
                ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        prompt.findViewById(R.id.tv_sure).performClick();
        // No storage permission yet: the junk cleaner asks for it first.
        assertEquals(JPGAA.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());

        assertNull("second uninstall the same day", broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.chat", false));
        Intent install = broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chat", false);
        assertEquals("installs keep their own day", 0, install.getIntExtra("extra_prompt_type", -1));

        setTime(UNINSTALLED, System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        assertEquals(JPDAA.class.getName(), broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.chat", false)
                .getComponent().getClassName());
    }
}

package com.dalvevan.cleaner.fctn.junk;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.rcv.PRR;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static com.dalvevan.cleaner.fctn.junk.JunkCleanerTest.allowStorage;
import static com.dalvevan.cleaner.fctn.junk.JunkCleanerTest.clean;
import static com.dalvevan.cleaner.fctn.junk.JunkCleanerTest.install;
import static com.dalvevan.cleaner.fctn.junk.JunkCleanerTest.make;
import static com.dalvevan.cleaner.fctn.junk.JunkCleanerTest.open;
import static com.dalvevan.cleaner.fctn.junk.JunkCleanerTest.row;
import static com.dalvevan.cleaner.fctn.junk.JunkCleanerTest.scanFromTile;
import static com.dalvevan.cleaner.fctn.junk.JunkCleanerTest.size;
import static com.dalvevan.cleaner.fctn.junk.JunkCleanerTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the junk cleaner lists, keeps and asks for: the storage permission guide, the prompt after
 * an uninstall, an empty scan, the residue and app cache rules, and unchecked groups and folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class JunkRulesTest {
    private static final String[] STORAGE = PermissionGroups.storagePermissions;
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    @Test
    public void permissionGuideStartsTheScanOnceStorageIsGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        main.findViewById(R.id.fl_junk).performClick();
        JPGAA guide = Robolectric.buildActivity(JPGAA.class, shadowOf(main).getNextStartedActivity()).setup().get();
        guide.findViewById(R.id.fl_mask).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(guide).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        shadowOf(app).grantPermissions(STORAGE);
        guide.onRequestPermissionsResult(request.requestCode, STORAGE, GRANTED);
        assertEquals(JCAA.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A denial that may not be asked again closes the guide; the next tap opens the app's
        // settings, and coming back with the permission starts the scan.
        shadowOf(app).denyPermissions(STORAGE);
        JPGAA denied = Robolectric.buildActivity(JPGAA.class).setup().get();
        denied.findViewById(R.id.fl_mask).performClick();
        denied.onRequestPermissionsResult(shadowOf(denied).getLastRequestedPermission().requestCode, STORAGE, DENIED);
        for (Intent started; (started = shadowOf(denied).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
        assertTrue(denied.isFinishing());
        for (int wait = 0; wait < 100 && !SharedPrefsManager.getInstance()
                .getBoolean("boolean_storage_perm_permanently_denied", false); wait++) {
            Thread.sleep(20);
        }
        JPGAA settings = Robolectric.buildActivity(JPGAA.class).setup().get();
        settings.findViewById(R.id.fl_mask).performClick();
        ShadowActivity.IntentForResult toSettings = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, toSettings.intent.getAction());
        shadowOf(app).grantPermissions(STORAGE);
        settings.onActivityResult(toSettings.requestCode, 0, null);
        assertEquals(JCAA.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uninstallPromptOpensTheJunkCleaner() {
        allowStorage();
        new PRR().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        JPDAA dialog = Robolectric.buildActivity(JPDAA.class, prompt).setup().get();
        assertEquals(dialog.getString(R.string.dlg_app_uninstalling_content), text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(JCAA.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void scanListsOnlyJunkAndCleanKeepsWhatIsUnchecked() throws Exception {
        allowStorage();
        // Nothing on storage: every group stays empty and Clean starts nothing.
        JCAA empty = scanFromTile();
        assertEquals(View.GONE, empty.findViewById(R.id.layout_junk_scan).getVisibility());
        for (String group : new String[]{"System cache", "App cache", "Ad junk", "Temporary files", "Residual files", "Memory"}) {
            assertEquals(group, "0.00 B", size(row(empty, group)));
        }
        assertEquals("Selected: 0.0B", text(empty, R.id.tv_selected));
        empty.findViewById(R.id.tv_clean).performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertFalse(empty.isFinishing());

        // WhatsApp is installed: its folders are app cache, not residue. Snapchat's folder is left
        // over. Facebook is not installed, so its cache rule does not count.
        install("com.whatsapp", "WhatsApp", 0);
        File shared = make("WhatsApp/.Shared/a.dat", 1000);
        File appCache = make("Android/data/com.whatsapp/cache/b.dat", 3000);
        File otherCache = make("Android/data/com.facebook.katana/cache/c.dat", 2000);
        File residue = make("Snapchat/d.dat", 5000);
        File temp = make("e.tmp", 500);
        JCAA scan = scanFromTile();
        assertEquals("3.91 KB", size(row(scan, "App cache")));
        assertEquals("4.88 KB", size(row(scan, "Residual files")));
        // The first group with items opens by itself; its item opens to show the folders.
        open(scan, row(scan, "WhatsApp"));
        assertEquals("1000.00 B", size(row(scan, "Shared temp files")));
        row(scan, "Shared temp files").findViewById(R.id.chb).performClick();
        row(scan, "Residual files").findViewById(R.id.chb).performClick();
        // 3000 + 500 bytes stay checked.
        assertEquals("Selected: 3.4KB", text(scan, R.id.tv_selected));

        // App cache folders go last, so once WhatsApp's cache is gone the clean is done.
        clean(scan, appCache.getParentFile(), temp);
        assertFalse(temp.exists());
        assertTrue(shared.exists());
        assertTrue(otherCache.exists());
        assertTrue(residue.exists());
    }
}

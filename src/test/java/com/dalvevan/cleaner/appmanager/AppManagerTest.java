package com.dalvevan.cleaner.appmanager;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevan.cleaner.TestApps;
import com.dalvevan.cleaner.fctn.amg.storage.AppInfoDao;
import com.dalvevan.cleaner.fctn.amg.storage.AppsDbHelper;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.ui.main.MainScreenTest;
import com.dalvevan.cleaner.view.recycler.HeaderFooterAdapter;
import com.polaris.supercleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AMAA from the main screen's app-manager tile: the installed-apps tab and the APK tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /** The app list store keeps the first test's database; each test starts with an empty one. */
    @Before
    public void useThisApplicationsDatabase() {
        AppsDbHelper last = ReflectionHelpers.getStaticField(AppsDbHelper.class, "instance");
        if (last != null) {
            last.close();
        }
        ReflectionHelpers.setStaticField(AppsDbHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AppInfoDao.class, "instance", null);
    }

    private static File file(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** A user app whose APK (its size) lies in the app's cache folder. */
    private static void install(String pkg, String label, int size) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = TestApps.packageInfo(pkg, label);
        info.applicationInfo.sourceDir = file(app.getCacheDir(), pkg + ".apk", size).getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void usageAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private static ActivityController<AMAA> openFromMain() {
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        main.findViewById(R.id.fl_app_manager).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AMAA.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AMAA.class, next).setup();
    }

    private static View page(AMAA screen, int tab) {
        return screen.getSupportFragmentManager().getFragments().get(tab).getView();
    }

    /** "name size" of each listed row, once the background load (up to 5 s) has listed them. */
    private static List<String> rows(AMAA screen, View page, int expected) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        for (int tries = 0; tries < 250 && ((HeaderFooterAdapter<?>) list.getAdapter()).items.size() != expected; tries++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MainScreenTest.settle(screen);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (list.getAdapter().getItemViewType(list.getChildAdapterPosition(row)) == 1) {
                rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tv_size)).getText());
            }
        }
        return rows;
    }

    private static void check(View page, String name) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.tv_name);
            if (row.findViewById(R.id.chb) != null && label.getText().toString().equals(name)) {
                row.findViewById(R.id.chb).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void installedAppsAreListedWithSizesSortedAndUninstalled() throws Exception {
        install("com.example.alpha", "Alpha", 3000);
        install("com.example.beta", "Beta", 7000);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        ActivityController<AMAA> controller = openFromMain();
        AMAA screen = controller.get();
        View apps = page(screen, 0);

        assertEquals(Arrays.asList("Alpha 2.93 KB", "Beta 6.84 KB"), rows(screen, apps, 2));
        assertEquals("2 apps, 9.77 KB", ((TextView) apps.findViewById(R.id.tv_title)).getText().toString());
        apps.findViewById(R.id.tv_size).performClick();
        assertEquals(Arrays.asList("Beta 6.84 KB", "Alpha 2.93 KB"), rows(screen, apps, 2));
        apps.findViewById(R.id.tv_name).performClick();
        assertEquals(Arrays.asList("Alpha 2.93 KB", "Beta 6.84 KB"), rows(screen, apps, 2));

        check(apps, "Alpha");
        check(apps, "Beta");
        apps.findViewById(R.id.tv_uninstalled).performClick();
        // Started last, Beta's comes first.
        for (String pkg : new String[]{"com.example.beta", "com.example.alpha"}) {
            Intent uninstall = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
            assertEquals("package:" + pkg, uninstall.getDataString());
        }
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Back from the installer with Beta gone: its row and size leave the list.
        shadowOf(screen.getPackageManager()).deletePackage("com.example.beta");
        controller.pause().resume();
        assertEquals(Arrays.asList("Alpha 2.93 KB"), rows(screen, apps, 1));
        assertEquals("1 apps, 2.93 KB", ((TextView) apps.findViewById(R.id.tv_title)).getText().toString());
    }

    private static StorageStats stats(long bytes) {
        StorageStats stats = ReflectionHelpers.callConstructor(StorageStats.class);
        ReflectionHelpers.setField(stats, "codeBytes", bytes);
        return stats;
    }

    /**
     * Size order needs usage access: the sheet sends the user to its settings, and once it is on
     * the sizes are read again from the storage stats and the list ordered by them.
     */
    @Test
    public void sizeSortWaitsForUsageAccessThenReadsTheSizesAgain() throws Exception {
        install("com.example.alpha", "Alpha", 3000);
        install("com.example.beta", "Beta", 7000);
        Application app = RuntimeEnvironment.getApplication();
        Intent usageSettings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccess";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(usageSettings, settings);
        usageAccess(AppOpsManager.MODE_IGNORED);
        ActivityController<AMAA> controller = openFromMain();
        AMAA screen = controller.get();
        View apps = page(screen, 0);
        assertEquals(2, rows(screen, apps, 2).size());

        apps.findViewById(R.id.tv_size).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(app.getString(R.string.app_manager_usage_access_permission_needed),
                ((TextView) sheet.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(Arrays.asList("Alpha 2.93 KB", "Beta 6.84 KB"), rows(screen, apps, 2));

        sheet.findViewById(R.id.fl_mask).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(screen).getNextStartedActivity());

        StorageStatsManager storage = app.getSystemService(StorageStatsManager.class);
        shadowOf(storage).addStorageStats(StorageManager.UUID_DEFAULT, "com.example.alpha", Process.myUserHandle(), stats(20480));
        shadowOf(storage).addStorageStats(StorageManager.UUID_DEFAULT, "com.example.beta", Process.myUserHandle(), stats(10240));
        usageAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(AMAA.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        RecyclerView list = apps.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<?> before = list.getAdapter();
        controller.newIntent(back);
        // Sizes are read on a worker thread, which then lists them anew.
        for (int tries = 0; tries < 250 && list.getAdapter() == before; tries++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("Alpha 20.00 KB", "Beta 10.00 KB"), rows(screen, apps, 2));
    }

    @Test
    public void apkFilesAreListedSortedInstalledAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        File alpha = file(new File(root, "Download"), "alpha.apk", 4096);
        File mid = file(root, "mid.apk", 8192);
        File zeta = file(new File(root, "a/b"), "zeta.apk", 2048);
        file(root, "notes.txt", 100);
        AMAA screen = openFromMain().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.indicator_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        View apks = page(screen, 1);

        assertEquals(Arrays.asList("alpha.apk 4.00 KB", "mid.apk 8.00 KB", "zeta.apk 2.00 KB"), rows(screen, apks, 3));
        apks.findViewById(R.id.tv_size).performClick();
        assertEquals(Arrays.asList("mid.apk 8.00 KB", "alpha.apk 4.00 KB", "zeta.apk 2.00 KB"), rows(screen, apks, 3));

        // Not yet allowed to install: the refused request sends the user to that setting, and the
        // install goes on when they come back allowed.
        check(apks, "alpha.apk");
        apks.findViewById(R.id.tv_install).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(10000, request.requestCode);
        screen.onRequestPermissionsResult(10000, request.requestedPermissions, new int[]{-1});
        Intent unknownSources = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(screen).receiveResult(unknownSources, Activity.RESULT_OK, null);
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.polaris.supercleaner.fileprovider/external/Download/alpha.apk", install.getDataString());

        check(apks, "zeta.apk");
        apks.findViewById(R.id.tv_clean).performClick();
        assertEquals(Arrays.asList("mid.apk 8.00 KB"), rows(screen, apks, 1));
        for (int tries = 0; tries < 250 && (alpha.exists() || zeta.exists()); tries++) {
            Thread.sleep(20);
        }
        assertFalse(alpha.exists());
        assertFalse(zeta.exists());
        assertTrue(mid.exists());
    }

    /**
     * Without storage access the APK tab asks for it; once the system stops asking, the grant
     * button sends the user to the app's settings instead.
     */
    @Test
    public void apkTabAsksForStorageAccessAndAfterAFinalRefusalOpensSettings() {
        AMAA screen = openFromMain().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.indicator_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(screen.getString(R.string.permission_request_apk_title),
                ((TextView) sheet.findViewById(R.id.tv_name)).getText().toString());

        sheet.findViewById(R.id.fl_mask).performClick();
        assertFalse(sheet.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        // The empty view takes the place of its stub.
        View empty = ((ViewGroup) page(screen, 1)).getChildAt(2);
        assertEquals(screen.getString(R.string.app_manager_empty), ((TextView) empty).getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());

        tabs.getChildAt(0).performClick();
        tabs.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_mask).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.polaris.supercleaner", settings.getDataString());
    }
}

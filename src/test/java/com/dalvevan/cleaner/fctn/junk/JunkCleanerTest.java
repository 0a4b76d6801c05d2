package com.dalvevan.cleaner.fctn.junk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalvevan.cleaner.TestApps;
import com.dalvevan.cleaner.entity.Junk;
import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.ui.main.MainScreenTest;
import com.polaris.supercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The junk cleaner from the main screen's junk tile: scan, list, uncheck, clean, result.
 * The screen is tall enough for every group row and its items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class JunkCleanerTest {

    static File make(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Installs an app whose cache (internal, as the system counts it) holds cacheSize bytes. */
    static void install(String packageName, String label, long cacheSize) {
        PackageInfo info = TestApps.packageInfo(packageName, label);
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cacheSize;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
    }

    static void allowStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.storagePermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Taps the junk tile and returns the scan screen it opens once every group has its result. */
    static JCAA scanFromTile() throws InterruptedException {
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        main.findViewById(R.id.fl_junk).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(JCAA.class.getName(), next.getComponent().getClassName());
        JCAA scan = Robolectric.buildActivity(JCAA.class, next).setup().get();
        // The scans run on their own threads; a group shows its check box once its result is in.
        ExpandableListAdapter groups = ((ExpandableListView) scan.findViewById(R.id.expand_list_view))
                .getExpandableListAdapter();
        for (int wait = 0; wait < 1000; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boolean done = true;
            for (int group = 0; group < groups.getGroupCount(); group++) {
                done &= !((Junk) groups.getGroup(group)).isSelected();
            }
            if (done) {
                MainScreenTest.settle(scan);
                return scan;
            }
            Thread.sleep(20);
        }
        fail("the junk scan did not finish");
        return null;
    }

    /** The shown row (group, item or sub item) named name, searched from the screen's top. */
    static View row(Activity activity, String name) {
        View row = find(activity.getWindow().getDecorView(), name);
        if (row == null) {
            fail("no row " + name);
        }
        return row;
    }

    private static View find(View view, String name) {
        if (view.getId() == R.id.tv_name && view.isShown() && name.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String size(View row) {
        return ((TextView) row.findViewById(R.id.tv_size)).getText().toString();
    }

    /** Clicks a group or item row the way a tap on it does, opening or closing it. */
    static void open(Activity activity, View row) {
        View item = row;
        while (!(item.getParent() instanceof ExpandableListView)) {
            item = (View) item.getParent();
        }
        ExpandableListView list = (ExpandableListView) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
        MainScreenTest.settle(activity);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the cleaning screen JCAA asked for and lets it delete and count down. */
    static JCNAA clean(JCAA scan, File... gone) throws InterruptedException {
        scan.findViewById(R.id.tv_clean).performClick();
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(JCNAA.class.getName(), next.getComponent().getClassName());
        JCNAA cleaning = Robolectric.buildActivity(JCNAA.class, next).setup().get();
        // The deletes run on their own threads.
        for (int wait = 0; wait < 250 && anyExists(gone); wait++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return cleaning;
    }

    private static boolean anyExists(File... files) {
        for (File file : files) {
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void junkTileScansSizesAndCleansOnlyTheCheckedFiles() throws Exception {
        allowStorage();
        // YouTube is installed: 4096 bytes of system cache, and its cache folder is a bundled app
        // cache rule. Telegram is not installed, so its folder is left over.
        install("com.google.android.youtube", "YouTube", 4096);
        File appCache = make("Android/data/com.google.android.youtube/cache/thumbs.bin", 3000);
        File ads = make(".adcache/banner.dat", 1200);
        File log = make("Download/trace.log", 700);
        File temp = make("notes.tmp", 900);
        File residue = make("Telegram/Telegram Video/clip.mp4", 11000);
        File oldApk = make("Download/old.apk", 2048);
        File keptApk = make("Download/kept.apk", 1024);

        JCAA scan = scanFromTile();
        assertEquals(View.GONE, scan.findViewById(R.id.layout_junk_scan).getVisibility());
        assertEquals("4.00 KB", size(row(scan, "System cache")));
        assertEquals("2.93 KB", size(row(scan, "App cache")));
        assertEquals("1.17 KB", size(row(scan, "Ad junk")));
        assertEquals("1.56 KB", size(row(scan, "Temporary files")));
        assertEquals("10.74 KB", size(row(scan, "Residual files")));
        assertEquals("3.00 KB", size(row(scan, "Obsolete APKs")));
        assertEquals("0.00 B", size(row(scan, "Memory")));
        // 4096 + 3000 + 1200 + 700 + 900 + 11000 + 2048 + 1024 = 23968 bytes, all checked.
        assertEquals("Selected: 23.4KB", text(scan, R.id.tv_selected));

        open(scan, row(scan, "Temporary files"));
        assertEquals("900.00 B", size(row(scan, "notes.tmp")));
        assertEquals("700.00 B", size(row(scan, "trace.log")));
        row(scan, "notes.tmp").findViewById(R.id.chb).performClick();
        assertEquals("Selected: 22.5KB", text(scan, R.id.tv_selected));

        open(scan, row(scan, "Obsolete APKs"));
        assertEquals("2.00 KB", size(row(scan, "old.apk")));
        assertEquals("1.00 KB", size(row(scan, "kept.apk")));
        row(scan, "kept.apk").findViewById(R.id.chb).performClick();
        // 23068 - 1024 = 22044 bytes
        assertEquals("Selected: 21.5KB", text(scan, R.id.tv_selected));
        assertEquals("Clean 21.5KB", text(scan, R.id.tv_clean));

        JCNAA cleaning = clean(scan, appCache, ads, log, residue.getParentFile().getParentFile(), oldApk);
        assertTrue(temp.exists());
        assertTrue(keptApk.exists());
        assertFalse(oldApk.exists());
        assertFalse(appCache.exists());
        assertFalse(ads.getParentFile().exists());
        assertFalse(log.exists());
        assertFalse(residue.getParentFile().getParentFile().exists());
        View result = cleaning.findViewById(R.id.result_view);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("21.5", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("KB", ((TextView) result.findViewById(R.id.tv_unit)).getText().toString());

        // Within two minutes of a clean the tile shows that junk was cleaned just now.
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        main.findViewById(R.id.fl_junk).performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(JCNAA.class.getName(), again.getComponent().getClassName());
        Context cleanedJustNow = Robolectric.buildActivity(JCNAA.class, again).setup().get();
        assertEquals(cleanedJustNow.getString(R.string.junk_files_cleaned_just_now),
                text((Activity) cleanedJustNow, R.id.tv_des2));
    }
}

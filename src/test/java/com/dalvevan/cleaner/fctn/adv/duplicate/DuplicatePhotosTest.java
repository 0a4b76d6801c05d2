package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvevan.cleaner.QueryOnlyProvider;
import com.dalvevan.cleaner.fctn.adv.common.AppState;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Duplicate photos from the main screen's tile: the scan (NSMPAA), the groups (DPAA), the viewer
 * (IMVAA), smart select (SMTSAA), the group pages (DPLDVAA) and the result (DPRAA).
 */
@RunWith(RobolectricTestRunner.class)
public class DuplicatePhotosTest {
    private static final long DAY = 24 * 3600 * 1000L;
    private static SQLiteDatabase images;

    /**
     * The system's media store, answering the image queries from a table of the photos made here.
     */
    public static class MediaStoreProvider extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return images.query("images", projection, selection, args, null, null, order);
        }
    }

    /**
     * Photos: a.png and its byte-identical copy taken 40 days later, b.jpg and a near copy with
     * some noise in another folder, and c.png unlike both.
     */
    @Before
    public void makePhotos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Settings outlive a test in this JVM: none saved, no folder picked.
        SharedPrefsManager.getInstance().getDefaultPrefs().edit().clear().commit();
        AppState.selectedPath = null;
        images = SQLiteDatabase.create(null);
        images.execSQL("CREATE TABLE images (_data TEXT, _display_name TEXT, _size INTEGER, datetaken INTEGER, width INTEGER, height INTEGER)");
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        File a = photo("DCIM/Camera/a.png", 0, 0, 1000L);
        Files.copy(a.toPath(), file("DCIM/Camera/a_copy.png").toPath());
        add(file("DCIM/Camera/a_copy.png"), 40 * DAY);
        photo("DCIM/Camera/b.jpg", 1, 0, 3000L);
        photo("Pictures/b_near.jpg", 1, 7, 4000L);
        photo("DCIM/Camera/c.png", 2, 0, 5000L);
    }

    private static File file(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    private static File photo(String path, int pattern, int noise, long taken) throws Exception {
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(noise);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 120; x++) {
                int v = pattern == 0 ? (x * 2 + y) % 256 : pattern == 1 ? (x / 20 + y / 15) % 2 * 255 : 255 - y * 2;
                v = noise == 0 ? v : Math.max(0, Math.min(255, v + random.nextInt(2 * noise + 1) - noise));
                image.setRGB(x, y, v << 16 | v << 8 | v);
            }
        }
        File file = file(path);
        file.getParentFile().mkdirs();
        ImageIO.write(image, path.endsWith("png") ? "png" : "jpg", file);
        return add(file, taken);
    }

    private static File add(File file, long taken) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        row.put("_size", file.length());
        row.put("datetaken", taken);
        row.put("width", 120);
        row.put("height", 90);
        images.insert("images", null, row);
        return file;
    }

    private static NSMPAA openScan() {
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        main.findViewById(R.id.fl_duplicate_photos).performClick();
        return Robolectric.buildActivity(NSMPAA.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Starts the scan and waits up to 10 s for it: the screen it opens, or null.
     */
    private static Intent scan(NSMPAA scan) throws InterruptedException {
        scan.findViewById(R.id.btn_scan).performClick();
        assertTrue(scan.progressDialog.isShowing());
        for (int i = 0; i < 1000 && scan.progressDialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(scan).getNextStartedActivity();
    }

    private static DPAA openGroups() throws InterruptedException {
        return Robolectric.buildActivity(DPAA.class, scan(openScan())).setup().get();
    }

    private static RecyclerView cells(DPAA groups) {
        RecyclerView view = groups.findViewById(R.id.rv_photos);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
        return view;
    }

    private static String names(DPAA groups) {
        StringBuilder names = new StringBuilder();
        for (ArrayList<DuplicateItem> group : groups.photoLists) {
            names.append(names.length() == 0 ? "" : " | ");
            for (DuplicateItem item : group) {
                names.append(item.name).append(item == group.get(group.size() - 1) ? "" : ",");
            }
        }
        return names.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String size(String... paths) {
        long size = 0;
        for (String path : paths) {
            size += file(path).length();
        }
        return FileSizeFormatter.format(size);
    }

    @Test
    public void scanGroupsTheDuplicatesAndLeavesTheDifferentPhotoOut() throws Exception {
        Intent next = scan(openScan());
        assertEquals(DPAA.class.getName(), next.getComponent().getClassName());
        DPAA groups = Robolectric.buildActivity(DPAA.class, next).setup().get();
        assertEquals("2 groups, 0 selected (0.00 B)", text(groups, R.id.tv_summary));
        // Each group starts with a full-width header.
        RecyclerView cells = cells(groups);
        assertEquals(6, cells.getChildCount());
        assertEquals("Group 1", ((TextView) cells.getChildAt(0).findViewById(R.id.tv_section_title)).getText().toString());
        assertEquals("Group 2", ((TextView) cells.getChildAt(3).findViewById(R.id.tv_section_title)).getText().toString());
        assertEquals(cells.getWidth(), cells.getChildAt(3).getWidth());
        assertTrue(cells.getChildAt(4).getWidth() < cells.getWidth() / 2);
        // The newest copy comes first, even 40 days apart.
        assertEquals("a_copy.png,a.png | b_near.jpg,b.jpg", names(groups));
    }

    /**
     * The smart select rules as shown: rank and text of each row.
     */
    private static String rules(SMTSAA smart) {
        ViewGroup layout = smart.findViewById(R.id.ll_criteria);
        StringBuilder rules = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View row = layout.getChildAt(i);
            rules.append(i == 0 ? "" : ", ").append(((TextView) row.findViewById(R.id.tv_rank)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.tv_criterion)).getText());
        }
        return rules.toString();
    }

    @Test
    public void smartSelectOrdersTheGroupsBySizeOrDate() throws Exception {
        DPAA groups = openGroups();
        shadowOf(groups).clickMenuItem(R.id.action_smart);
        ShadowActivity.IntentForResult toSmart = shadowOf(groups).getNextStartedActivityForResult();
        SMTSAA smart = Robolectric.buildActivity(SMTSAA.class, toSmart.intent).setup().get();
        assertEquals("1 Keep the newest, 2 Keep the largest", rules(smart));
        ((ViewGroup) smart.findViewById(R.id.ll_criteria)).getChildAt(1).performClick();
        assertEquals("1 Keep the largest, 2 Keep the newest", rules(smart));
        // The preferences are written on their own thread.
        for (int i = 0; i < 500 && !"SIZE,DATE".equals(SharedPrefsManager.getInstance().getString("SMART_SELECT_ORDER", "")); i++) {
            Thread.sleep(10);
        }
        shadowOf(groups).receiveResult(toSmart.intent, shadowOf(smart).getResultCode(), null);

        String larger = file("Pictures/b_near.jpg").length() > file("DCIM/Camera/b.jpg").length() ? "b_near.jpg,b.jpg" : "b.jpg,b_near.jpg";
        assertEquals("a_copy.png,a.png | " + larger, names(groups));
        assertEquals("1 Keep the largest, 2 Keep the newest", rules(Robolectric.buildActivity(SMTSAA.class).setup().get()));
    }

    @Test
    public void selectionKeepsOneCopyOfEachGroupAndOfEachFolder() throws Exception {
        DPAA groups = openGroups();
        groups.findViewById(R.id.btn_delete).performClick();
        assertEquals(groups.getString(R.string.str_at_leastone), ShadowToast.getTextOfLatestToast());

        // All copies: every photo but the first of each group.
        groups.findViewById(R.id.tv_auto_select).performClick();
        assertEquals("2 groups, 2 selected (" + size("DCIM/Camera/a.png", "DCIM/Camera/b.jpg") + ")", text(groups, R.id.tv_summary));
        assertEquals("Delete (2)", text(groups, R.id.btn_delete));
        groups.findViewById(R.id.tv_auto_select).performClick();
        assertEquals("Delete (0)", text(groups, R.id.btn_delete));

        // A group's header box picks its copies but the first.
        RecyclerView cells = cells(groups);
        cells.getChildAt(3).findViewById(R.id.cb_section).performClick();
        assertEquals("2 groups, 1 selected (" + size("DCIM/Camera/b.jpg") + ")", text(groups, R.id.tv_summary));
        // b_near.jpg is the only duplicate in its folder: it stays.
        cells = cells(groups);
        assertTrue(((CheckBox) cells.getChildAt(5).findViewById(R.id.cb_photo)).isChecked());
        cells.getChildAt(4).findViewById(R.id.cb_photo).performClick();
        assertEquals(groups.getString(R.string.str_cant_delete), ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) cells.getChildAt(4).findViewById(R.id.cb_photo)).isChecked());
        // a.png shares its folder with a_copy.png.
        cells.getChildAt(2).findViewById(R.id.cb_photo).performClick();
        assertEquals("2 groups, 2 selected (" + size("DCIM/Camera/a.png", "DCIM/Camera/b.jpg") + ")", text(groups, R.id.tv_summary));
        cells(groups).getChildAt(3).findViewById(R.id.cb_section).performClick();
        assertEquals("2 groups, 1 selected (" + size("DCIM/Camera/a.png") + ")", text(groups, R.id.tv_summary));
    }

    /**
     * Waits up to 5 s for the delete thread: the result screen, or null when a dialog asks first.
     */
    private static Intent awaitDeletion(DPAA groups) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Intent result = shadowOf(groups).getNextStartedActivity();
            if (result != null || ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                return result;
            }
        }
        return null;
    }

    @Test
    public void deleteRemovesOnlyTheCheckedPhotosAndTheResultShowsSizeAndCount() throws Exception {
        DPAA groups = openGroups();
        String freed = size("DCIM/Camera/a.png", "DCIM/Camera/b.jpg");
        groups.findViewById(R.id.tv_auto_select).performClick();
        groups.findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete 2 photos (" + freed + ")?", ((TextView) confirm.findViewById(R.id.dialog_msg)).getText().toString());
        confirm.findViewById(R.id.ll_yes).performClick();
        Intent result = awaitDeletion(groups);

        assertNotNull(result);
        assertFalse(file("DCIM/Camera/a.png").exists());
        assertFalse(file("DCIM/Camera/b.jpg").exists());
        assertTrue(file("DCIM/Camera/a_copy.png").exists());
        assertTrue(file("Pictures/b_near.jpg").exists());
        assertTrue(file("DCIM/Camera/c.png").exists());
        DPRAA done = Robolectric.buildActivity(DPRAA.class, result).setup().get();
        assertEquals(freed + " cleaned", text(done, R.id.tv_status));
        assertEquals("2 photo(s) deleted", text(done, R.id.tv_des2));
    }

    @Test
    public void viewerShowsThePhotosInfoAndDeletesIt() throws Exception {
        DPAA groups = openGroups();
        cells(groups).getChildAt(1).findViewById(R.id.iv_photo_info).performClick();
        ShadowActivity.IntentForResult toViewer = shadowOf(groups).getNextStartedActivityForResult();
        IMVAA viewer = Robolectric.buildActivity(IMVAA.class, toViewer.intent).setup().get();
        viewer.findViewById(R.id.btn_info).performClick();
        assertEquals("NAME: a_copy.png\n\nPATH: " + file("DCIM/Camera/a_copy.png") + "\n\nWIDTH: 120\n\nHEIGHT: 90\n\nSIZE: "
                + size("DCIM/Camera/a_copy.png"), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        viewer.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yes).performClick();
        assertFalse(file("DCIM/Camera/a_copy.png").exists());
        assertTrue(viewer.isFinishing());
        shadowOf(groups).receiveResult(toViewer.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // Its group has one photo left and is no group any more.
        assertEquals("b_near.jpg,b.jpg", names(groups));
        assertEquals("1 groups, 0 selected (0.00 B)", text(groups, R.id.tv_summary));
    }

    @Test
    public void manyPhotosOpenPagesOfAtMostMaxGroupSize() throws Exception {
        int maxGroupSize = ProcessCache.maxGroupSize;
        ProcessCache.maxGroupSize = 2;
        try {
            Intent next = scan(openScan());
            assertEquals(DPLDVAA.class.getName(), next.getComponent().getClassName());
            assertEquals(5, next.getLongExtra("CURSOR_COUNT", 0));
            DPLDVAA pages = Robolectric.buildActivity(DPLDVAA.class, next).setup().get();
            ListView list = pages.findViewById(R.id.listview_sublist);
            assertEquals(2, list.getAdapter().getCount());
            list.getAdapter().getView(1, null, list).performClick();
            DPAA groups = Robolectric.buildActivity(DPAA.class, shadowOf(pages).getNextStartedActivity()).setup().get();
            assertEquals("b_near.jpg,b.jpg", names(groups));
        } finally {
            ProcessCache.maxGroupSize = maxGroupSize;
        }
    }

    @Test
    public void settingsNarrowTheMatchAndNoMatchLeavesTheHint() throws Exception {
        NSMPAA scan = openScan();
        scan.findViewById(R.id.tv_settings).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        TabLayout tabs = settings.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        ((CheckBox) settings.findViewById(R.id.cb_default)).setChecked(false);
        ((SeekBar) settings.findViewById(R.id.seek_value)).setProgress(5);
        assertEquals("Taken within 5 min", ((TextView) settings.findViewById(R.id.tv_value)).getText().toString());
        settings.findViewById(R.id.btn_apply).performClick();
        for (int i = 0; i < 500 && SharedPrefsManager.getInstance().getInt("DUPLICATE_VALUE_1", 0) != 5; i++) {
            Thread.sleep(10);
        }

        // a.png and its copy lie 40 days apart.
        DPAA groups = Robolectric.buildActivity(DPAA.class, scan(scan)).setup().get();
        assertEquals("b_near.jpg,b.jpg", names(groups));

        // The camera folder only: b.jpg's near copy is elsewhere.
        scan = openScan();
        scan.findViewById(R.id.tv_folder).performClick();
        AlertDialog folders = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Camera", folders.getListView().getAdapter().getItem(1));
        folders.getListView().setItemChecked(1, true);
        folders.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(file("DCIM/Camera").getPath(), text(scan, R.id.tv_folder));
        assertNull(scan(scan));
        assertEquals(scan.getString(R.string.dup_none_found), text(scan, R.id.tv_hint));
    }

    @Test
    public void aPhotoThatCannotBeDeletedStaysPickedAndTheCardFolderIsAskedFor() throws Exception {
        DPAA groups = openGroups();
        groups.findViewById(R.id.tv_auto_select).performClick();
        // b.jpg is now a folder with a file in it, which File.delete can't remove.
        file("DCIM/Camera/b.jpg").delete();
        file("DCIM/Camera/b.jpg/inside.txt").getParentFile().mkdirs();
        Files.write(file("DCIM/Camera/b.jpg/inside.txt").toPath(), new byte[1]);
        groups.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yes).performClick();

        assertNull(awaitDeletion(groups));
        assertFalse(file("DCIM/Camera/a.png").exists());
        assertEquals("b_near.jpg,b.jpg", names(groups));
        assertEquals("Delete (1)", text(groups, R.id.btn_delete));
        assertEquals(groups.getString(R.string.dup_delete_failed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yes).performClick();
        assertEquals("android.intent.action.OPEN_DOCUMENT_TREE", shadowOf(groups).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void scanAgainFindsANewCopy() throws Exception {
        DPAA groups = openGroups();
        Files.copy(file("DCIM/Camera/c.png").toPath(), file("DCIM/Camera/c_copy.png").toPath());
        add(file("DCIM/Camera/c_copy.png"), 6000L);
        shadowOf(groups).clickMenuItem(R.id.action_rescan);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 1000 && groups.photoLists.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("a_copy.png,a.png | c_copy.png,c.png | b_near.jpg,b.jpg", names(groups));
    }
}

package com.dalvevan.cleaner.function.advanced.cleanup;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvevan.cleaner.QueryOnlyProvider;
import com.dalvevan.cleaner.fctn.adv.CommonResultActivity;
import com.dalvevan.cleaner.feature.bigfile.db.BigFileDao;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.ui.startup.SAA;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.bigfile.CleanCategory;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Big files: the storage overview (SPMAA) from the main screen's tile, the files of one type
 * (CleanerActivity), the storage permission gate and the splash's big-file scan.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageCleanupTest {
    private Application app;

    /**
     * The system's media store: lists every file on external storage and in Download.
     */
    public static class MediaStoreProvider extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<File> files = new ArrayList<>();
            collect(Environment.getExternalStorageDirectory(), files);
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), files);
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            for (File file : files) {
                cursor.addRow(new Object[]{file.getAbsolutePath()});
            }
            return cursor;
        }

        private static void collect(File dir, List<File> out) {
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].isDirectory()) {
                    collect(files[i], out);
                } else {
                    out.add(files[i]);
                }
            }
        }
    }

    @Before
    public void putFiles() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // The preferences outlive a test in this JVM: no filter saved yet.
        SharedPrefsManager.getInstance().getDefaultPrefs().edit().clear().commit();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        put("DCIM/a.jpg", 300, 1000000L);
        put("DCIM/b.png", 100, 3000000L);
        put("Movies/c.mp4", 2048, 2000000L);
        put("Music/d.mp3", 600, 4000000L);
        put("Documents/e.pdf", 50, 5000000L);
        put("notes.bin", 10, 6000000L);
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "f.apk");
        write(apk, 70, 7000000L);
    }

    private static File put(String path, int kilobytes, long modified) throws IOException {
        return write(new File(Environment.getExternalStorageDirectory(), path), kilobytes, modified);
    }

    private static File write(File file, int kilobytes, long modified) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[kilobytes * 1024]);
        }
        file.setLastModified(modified);
        return file;
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The scan runs on its own thread; waits up to 5 s for the last count, the downloads.
     */
    private static void awaitScan(SPMAA storage) throws InterruptedException {
        for (int i = 0; i < 500 && storage.findViewById(R.id.pbar_downloads_count).getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Main screen, big-files tile, storage overview with its scan done.
     */
    private static SPMAA openStorage() throws InterruptedException {
        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        main.findViewById(R.id.fl_big_files).performClick();
        SPMAA storage = Robolectric.buildActivity(SPMAA.class, shadowOf(main).getNextStartedActivity()).setup().get();
        awaitScan(storage);
        return storage;
    }

    private static CleanerActivity openList(SPMAA storage, int row) {
        storage.findViewById(row).performClick();
        return Robolectric.buildActivity(CleanerActivity.class, shadowOf(storage).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView rows(CleanerActivity list) {
        RecyclerView view = list.findViewById(R.id.rv_files);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
        return view;
    }

    private static String names(CleanerActivity list) {
        RecyclerView view = rows(list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            names.append(i == 0 ? "" : ",").append(text(view.getChildAt(i), R.id.tv_file_name));
        }
        return names.toString();
    }

    @Test
    public void bigFilesTileShowsEachTypesSizeAndEachTypeOpensItsList() throws Exception {
        grantStorage();
        SPMAA storage = openStorage();
        assertEquals("400.00 KB", text(storage, R.id.tv_images_size));
        assertEquals("2 items", text(storage, R.id.tv_images_count));
        assertEquals("2.00 MB", text(storage, R.id.tv_videos_size));
        assertEquals("600.00 KB", text(storage, R.id.tv_audios_size));
        assertEquals("50.00 KB", text(storage, R.id.tv_documents_size));
        assertEquals("70.00 KB", text(storage, R.id.tv_apk_size));
        assertEquals("10.00 KB", text(storage, R.id.tv_others_size));
        assertEquals("7 items", text(storage, R.id.tv_all_files_count));
        assertEquals("1 items", text(storage, R.id.tv_downloads_count));
        assertEquals("70.00 KB", text(storage, R.id.tv_downloads_size));

        Object[][] types = {{R.id.ll_images, "Image", 2}, {R.id.ll_videos, "Video", 1}, {R.id.ll_audios, "Audio", 1},
                {R.id.ll_documents, "Document", 1}, {R.id.ll_apks, "APK", 1}, {R.id.ll_others, "Others", 1}};
        for (Object[] type : types) {
            CleanerActivity list = openList(storage, (Integer) type[0]);
            assertEquals(type[1], list.getIntent().getStringExtra("TYPE"));
            assertEquals(type[2] + " files, 0 selected (0.00 B)", text(list, R.id.tv_file_summary));
        }
    }

    @Test
    public void listSortsByNameSizeAndDate() throws Exception {
        grantStorage();
        CleanerActivity list = openList(openStorage(), R.id.ll_all_files);
        // All files start with the default filter of 10 MB; "use default" off and 0 MB shows all.
        assertEquals("0 files, 0 selected (0.00 B)", text(list, R.id.tv_file_summary));
        shadowOf(list).clickMenuItem(R.id.action_filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) filter.findViewById(R.id.cb_filter_default)).setChecked(false);
        ((SeekBar) filter.findViewById(R.id.seek_filter)).setProgress(0);
        filter.findViewById(R.id.btn_filter_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(list).clickMenuItem(R.id.action_sort_name);
        assertEquals("a.jpg,b.png,c.mp4,d.mp3,e.pdf,f.apk,notes.bin", names(list));
        shadowOf(list).clickMenuItem(R.id.action_sort_size);
        assertEquals("c.mp4,d.mp3,a.jpg,b.png,f.apk,e.pdf,notes.bin", names(list));
        shadowOf(list).clickMenuItem(R.id.action_sort_date);
        assertEquals("f.apk,notes.bin,e.pdf,d.mp3,b.png,c.mp4,a.jpg", names(list));
    }

    @Test
    public void fileRowShowsItsInfoAndOpensTheFile() throws Exception {
        grantStorage();
        CleanerActivity list = openList(openStorage(), R.id.ll_images);
        shadowOf(list).clickMenuItem(R.id.action_sort_name);
        View row = rows(list).getChildAt(1);
        row.findViewById(R.id.iv_file_info).performClick();
        String info = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_msg);
        assertTrue(info, info.startsWith("Name: b.png\n\nPath: " + new File(Environment.getExternalStorageDirectory(), "DCIM/b.png")
                + "\n\nSize: 100.00 KB\n\n"));
        assertTrue(info, info.endsWith(CleanerActivity.formatTime(list, 3000000L)));

        row.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/png", open.getType());
        assertEquals("com.polaris.supercleaner.fileprovider", open.getData().getAuthority());
    }

    @Test
    public void sizeFilterHidesSmallerFilesAndIsKeptForItsType() throws Exception {
        grantStorage();
        SPMAA storage = openStorage();
        CleanerActivity list = openList(storage, R.id.ll_audios);
        assertEquals("1 files, 0 selected (0.00 B)", text(list, R.id.tv_file_summary));
        shadowOf(list).clickMenuItem(R.id.action_filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        SeekBar bar = filter.findViewById(R.id.seek_filter);
        // "Use default" puts a single type back to every size.
        bar.setProgress(5);
        assertEquals("At least 5 MB", text(filter.getWindow().getDecorView(), R.id.tv_filter_value));
        ((android.widget.CheckBox) filter.findViewById(R.id.cb_filter_default)).setChecked(false);
        ((android.widget.CheckBox) filter.findViewById(R.id.cb_filter_default)).setChecked(true);
        assertEquals(0, bar.getProgress());
        bar.setProgress(1);
        filter.findViewById(R.id.btn_filter_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0 files, 0 selected (0.00 B)", text(list, R.id.tv_file_summary));
        // The preferences are written on their own thread.
        for (int i = 0; i < 500 && !"1".equals(SharedPrefsManager.getInstance().getString("AUDIO_SETTING", "")); i++) {
            Thread.sleep(10);
        }

        // Kept for audio; videos and images keep their own filters.
        assertEquals("0 files, 0 selected (0.00 B)", text(openList(storage, R.id.ll_audios), R.id.tv_file_summary));
        assertEquals("1 files, 0 selected (0.00 B)", text(openList(storage, R.id.ll_videos), R.id.tv_file_summary));
        assertEquals("2 files, 0 selected (0.00 B)", text(openList(storage, R.id.ll_images), R.id.tv_file_summary));
    }

    /**
     * Waits up to 5 s for the clean task: the result screen it starts, or null when it ends with
     * another dialog.
     */
    private static Intent awaitClean(CleanerActivity list) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(list).getNextStartedActivity();
            if (next != null || !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void cleanDeletesOnlyTheCheckedFilesAndShowsTheFreedSize() throws Exception {
        grantStorage();
        CleanerActivity list = openList(openStorage(), R.id.ll_images);
        list.findViewById(R.id.btn_clean).performClick();
        assertEquals(list.getString(R.string.str_at_leastone), ShadowToast.getTextOfLatestToast());

        shadowOf(list).clickMenuItem(R.id.action_sort_name);
        rows(list).getChildAt(0).findViewById(R.id.cb_file).performClick();
        assertEquals("2 files, 1 selected (300.00 KB)", text(list, R.id.tv_file_summary));
        list.findViewById(R.id.btn_clean).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete 1 files?", text(confirm.getWindow().getDecorView(), R.id.dialog_msg));
        confirm.findViewById(R.id.ll_yes).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Intent result = awaitClean(list);

        assertNotNull(result);
        assertEquals(CommonResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1 files deleted, 300.00 KB freed", result.getStringExtra("DATA"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg").exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/b.png").exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Music/d.mp3").exists());
        CommonResultActivity shown = Robolectric.buildActivity(CommonResultActivity.class, result).setup().get();
        assertEquals("1 files deleted, 300.00 KB freed", text(shown, R.id.tv_des2));
    }

    @Test
    public void aFileThatCannotBeDeletedAsksForTheCardFolder() throws Exception {
        grantStorage();
        CleanerActivity list = openList(openStorage(), R.id.ll_images);
        shadowOf(list).clickMenuItem(R.id.action_sort_name);
        RecyclerView rows = rows(list);
        rows.getChildAt(0).findViewById(R.id.cb_file).performClick();
        rows.getChildAt(1).findViewById(R.id.cb_file).performClick();
        // b.png is now a folder with a file in it, which File.delete can't remove.
        File stuck = new File(Environment.getExternalStorageDirectory(), "DCIM/b.png");
        stuck.delete();
        put("DCIM/b.png/inside.txt", 1, 0L);
        list.findViewById(R.id.btn_clean).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yes).performClick();
        assertNull(awaitClean(list));

        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.cleaner_need_card), text(card.getWindow().getDecorView(), R.id.dialog_msg));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg").exists());
        assertEquals("1 files, 1 selected (100.00 KB)", text(list, R.id.tv_file_summary));
        card.findViewById(R.id.ll_yes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yes).performClick();
        assertEquals("android.intent.action.OPEN_DOCUMENT_TREE", shadowOf(list).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutStoragePermissionTheGateAsksForIt() throws Exception {
        SPMAA storage = openStorage();
        ShadowActivity.PermissionsRequest request = shadowOf(storage).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        View panel = storage.findViewById(R.id.hiddenpermissionlayout);
        assertEquals(View.GONE, panel.getVisibility());

        // Denied: the panel's button opens the app's settings, or asks again while it may.
        storage.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertEquals(View.VISIBLE, panel.getVisibility());
        storage.findViewById(R.id.btngrantpermission).performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(storage).getNextStartedActivity().getAction());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        storage.findViewById(R.id.btngrantpermission).performClick();
        ShadowActivity.PermissionsRequest again = shadowOf(storage).getLastRequestedPermission();
        assertNotSame(request, again);

        grantStorage();
        storage.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, new int[]{0});
        assertEquals(View.GONE, panel.getVisibility());
        awaitScan(storage);
        assertEquals("400.00 KB", text(storage, R.id.tv_images_size));
    }

    @Test
    public void splashScanKeepsTheBigMediaFiles() throws Exception {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            System.setProperty("supercleaner.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        grantStorage();
        Robolectric.buildActivity(SAA.class).setup();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 500 && rows.size() < 3; i++) {
            Thread.sleep(10);
            rows.clear();
            Cursor cursor = BigFileDao.getInstance().query("BigFiles", new String[]{"name", "size", "mimeType"}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                rows.add(cursor.getString(0) + " " + cursor.getLong(1) + " " + cursor.getInt(2));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // Images from 200 KB, music from 500 KB, videos from 1 MB; nothing else.
        assertEquals("[c.mp4 2097152 " + CleanCategory.VIDEO.getValue() + ", d.mp3 614400 " + CleanCategory.MUSIC.getValue()
                + ", a.jpg 307200 " + CleanCategory.IMAGE.getValue() + "]", rows.toString());
    }
}

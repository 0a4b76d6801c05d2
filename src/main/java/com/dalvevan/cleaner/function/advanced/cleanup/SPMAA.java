package com.dalvevan.cleaner.function.advanced.cleanup;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevan.cleaner.fctn.adv.CommonResultActivity;
import com.dalvevan.cleaner.fctn.adv.PermissionActivity;
import com.dalvevan.cleaner.fctn.adv.scl.FileType;
import com.dalvevan.cleaner.fctn.adv.scl.ScanResultGroup;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;
import com.dalvevan.cleaner.fctn.adv.wrapper.BigSizeFilesWrapper;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.uttt.ToastUtils;
import com.dalvevan.cleaner.uttt.bigfile.FileTypeChecker;
import com.polaris.supercleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Storage overview: sizes and counts of the files by type, found through the media store. A type
 * opens its files in CleanerActivity; search finds files by name.
 */
public class SPMAA extends PermissionActivity implements View.OnClickListener, SearchView.OnQueryTextListener {
    private static final int REQUEST_SCAN = 12;
    private static final String[] DOCUMENTS = {"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "odt", "csv"};

    Context context;
    boolean openMainOnFinish;
    String scanTitle;
    // categories done so far; the sixth builds the All Files summary
    int finishedCount;
    final ArrayList<BigSizeFilesWrapper> allFiles = new ArrayList<>();
    final ScanResultGroup summaryGroup = new ScanResultGroup();
    RecyclerView resultList;
    View suggestionBar;
    SuggestionListAdapter suggestionAdapter;
    TextView downloadsCountView;
    TextView downloadsSizeView;
    int downloadsCount;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_storage_manager);
        context = this;
        openMainOnFinish = getIntent().getBooleanExtra("OPENED_DIRECTLY", false);
        scanTitle = getString(R.string.storage_title);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(scanTitle);
        }
        toolbar.setNavigationOnClickListener(new FinishAndOpenListener(this));
        resultList = (RecyclerView) findViewById(R.id.rv_search_result);
        suggestionBar = findViewById(R.id.tv_suggestion_bar);
        downloadsCountView = (TextView) findViewById(R.id.tv_downloads_count);
        downloadsSizeView = (TextView) findViewById(R.id.tv_downloads_size);
        int[] rows = {R.id.ll_images, R.id.ll_videos, R.id.ll_audios, R.id.ll_documents, R.id.ll_apks,
                R.id.ll_others, R.id.ll_all_files, R.id.ll_downloads};
        for (int row : rows) {
            findViewById(row).setOnClickListener(this);
        }
        checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0, REQUEST_SCAN);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        findViewById(R.id.hiddenpermissionlayout).setVisibility(View.GONE);
        startScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // set when a result screen is left after files were deleted
        if (ProcessCache.RESCAN && finishedCount >= 6) {
            ProcessCache.RESCAN = false;
            startScan();
        }
    }

    private void startScan() {
        finishedCount = 0;
        allFiles.clear();
        summaryGroup.groups.clear();
        int[] progressBars = {R.id.pbar_photos_count, R.id.pbar_videos_count, R.id.pbar_audio_count, R.id.pbar_docs_count,
                R.id.pbar_apk_count, R.id.pbar_others_count, R.id.pbar_all_count, R.id.pbar_downloads_count};
        for (int bar : progressBars) {
            findViewById(bar).setVisibility(View.VISIBLE);
        }
        // one after the other, so only one thread adds to summaryGroup
        Runnable[] calculations = {new ImageCalculation(), new VideoCalculation(), new AudioCalculation(),
                new DocCalculation(), new ApkCalculation(), new OtherCalculation(), new DownloadsCalculation()};
        ExecutorService executor = Executors.newSingleThreadExecutor();
        for (Runnable calculation : calculations) {
            executor.execute(calculation);
        }
        executor.shutdown();
    }

    @Override
    public void onClick(View view) {
        if (finishedCount < 6) {
            ToastUtils.show(this, R.string.storage_scanning);
            return;
        }
        switch (view.getId()) {
            case R.id.ll_images:
                openCategory(FileType.Image);
                break;
            case R.id.ll_videos:
                openCategory(FileType.Video);
                break;
            case R.id.ll_audios:
                openCategory(FileType.Audio);
                break;
            case R.id.ll_documents:
                openCategory(FileType.Document);
                break;
            case R.id.ll_apks:
                openCategory(FileType.APK);
                break;
            case R.id.ll_others:
                openCategory(FileType.Others);
                break;
            case R.id.ll_all_files:
                openCategory(FileType.ALL);
                break;
            case R.id.ll_downloads:
                if (downloadsCount == 0) {
                    showNotFound("NO_DOWNLOAD");
                } else {
                    startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
                }
                break;
        }
    }

    private void openCategory(FileType type) {
        for (ScanResultGroup group : summaryGroup.groups) {
            if (group.type == type && !group.files.isEmpty()) {
                startActivity(new Intent(this, CleanerActivity.class).putExtra("TYPE", type.name()));
                return;
            }
        }
        showNotFound("NO_FOUND");
    }

    private void showNotFound(String type) {
        Intent intent = new Intent(this, CommonResultActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("DATA", getString(R.string.storage_no_files));
        startActivity(intent);
    }

    /**
     * Largest first, for the All Files list.
     */
    void prepareAllFiles() {
        Collections.sort(allFiles, new Comparator<BigSizeFilesWrapper>() {
            @Override
            public int compare(BigSizeFilesWrapper lhs, BigSizeFilesWrapper rhs) {
                return rhs.fileSize < lhs.fileSize ? -1 : (rhs.fileSize == lhs.fileSize ? 0 : 1);
            }
        });
    }

    void goToMain() {
        finish();
        startActivity(new Intent(this, MAA.class));
    }

    void finishScan() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_storage, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(suggestionAdapter != null);
        item.setOnActionExpandListener(new SearchCollapseListener(this));
        ((SearchView) item.getActionView()).setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String text) {
        if (suggestionAdapter != null) {
            resultList.setVisibility(View.VISIBLE);
            suggestionBar.setVisibility(View.VISIBLE);
            suggestionAdapter.filter(text);
        }
        return true;
    }

    static FileType typeOf(File file) {
        if (FileTypeChecker.isImageFile(file)) {
            return FileType.Image;
        } else if (FileTypeChecker.isVideoFile(file)) {
            return FileType.Video;
        } else if (FileTypeChecker.isMusicFile(file)) {
            return FileType.Audio;
        } else if (FileTypeChecker.isApkFile(file)) {
            return FileType.APK;
        }
        String name = file.getName().toLowerCase(Locale.US);
        for (String extension : DOCUMENTS) {
            if (name.endsWith("." + extension)) {
                return FileType.Document;
            }
        }
        return FileType.Others;
    }

    /**
     * Runs on a worker thread. The file screens read the name from filePath, the path from
     * fileName, the size from lastModified and the time from totalSize.
     */
    ArrayList<BigSizeFilesWrapper> findFiles(FileType type) {
        ArrayList<BigSizeFilesWrapper> files = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA}, null, null, null);
        if (cursor == null) {
            return files;
        }
        while (cursor.moveToNext()) {
            File file = cursor.getString(0) == null ? null : new File(cursor.getString(0));
            if (file == null || !file.isFile() || typeOf(file) != type) {
                continue;
            }
            BigSizeFilesWrapper wrapper = new BigSizeFilesWrapper();
            wrapper.filePath = file.getName();
            wrapper.fileName = file.getAbsolutePath();
            wrapper.parentPath = file.getParent();
            wrapper.fileSize = file.length();
            wrapper.lastModified = wrapper.fileSize;
            wrapper.totalSize = file.lastModified();
            files.add(wrapper);
        }
        cursor.close();
        return files;
    }

    abstract class Calculation implements Runnable {
        final SPMAA activity = SPMAA.this;
        private final FileType type;

        Calculation(FileType type) {
            this.type = type;
        }

        abstract Runnable updater(ScanResultGroup group);

        @Override
        public void run() {
            ScanResultGroup group = new ScanResultGroup(activity, scanTitle + " " + type.name(), type);
            group.setFiles(findFiles(type));
            summaryGroup.groups.add(group);
            runOnUiThread(updater(group));
        }
    }

    class ImageCalculation extends Calculation {
        ImageCalculation() {
            super(FileType.Image);
        }

        Runnable updater(ScanResultGroup group) {
            return new ImageSizeUpdater(this, group);
        }
    }

    class VideoCalculation extends Calculation {
        VideoCalculation() {
            super(FileType.Video);
        }

        Runnable updater(ScanResultGroup group) {
            return new VideoSizeUpdater(this, group);
        }
    }

    class AudioCalculation extends Calculation {
        AudioCalculation() {
            super(FileType.Audio);
        }

        Runnable updater(ScanResultGroup group) {
            return new AudioSizeUpdater(this, group);
        }
    }

    class DocCalculation extends Calculation {
        DocCalculation() {
            super(FileType.Document);
        }

        Runnable updater(ScanResultGroup group) {
            return new DocSizeUpdater(this, group);
        }
    }

    class ApkCalculation extends Calculation {
        ApkCalculation() {
            super(FileType.APK);
        }

        Runnable updater(ScanResultGroup group) {
            return new ApkSizeUpdater(this, group);
        }
    }

    class OtherCalculation extends Calculation {
        OtherCalculation() {
            super(FileType.Others);
        }

        Runnable updater(ScanResultGroup group) {
            return new OtherSizeUpdater(this, group);
        }
    }

    /**
     * Counts the files of the public Download folder, subfolders included.
     */
    class DownloadsCalculation implements Runnable {
        final SPMAA activity = SPMAA.this;

        class Callback {
            final DownloadsCalculation calculation = DownloadsCalculation.this;

            void onCounted(int count, long size) {
                downloadsCount = count;
                runOnUiThread(new DownloadsSizeUpdater(this, count, size));
            }
        }

        @Override
        public void run() {
            long[] totals = new long[2];
            count(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), totals);
            new Callback().onCounted((int) totals[0], totals[1]);
        }

        private void count(File dir, long[] totals) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    count(file, totals);
                } else {
                    totals[0]++;
                    totals[1] += file.length();
                }
            }
        }
    }

    class SuggestionListAdapter extends RecyclerView.Adapter<SuggestionListAdapter.Holder> {
        final SPMAA activity = SPMAA.this;
        private final ArrayList<BigSizeFilesWrapper> files;
        private final ScanResultGroup group;
        private final ArrayList<BigSizeFilesWrapper> shown = new ArrayList<>();

        SuggestionListAdapter(ArrayList<BigSizeFilesWrapper> files, ScanResultGroup group) {
            this.files = files;
            this.group = group;
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView size;

            Holder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.tv_suggestion_name);
                size = (TextView) view.findViewById(R.id.tv_suggestion_size);
            }
        }

        /**
         * Shows the files whose name contains the text, ignoring case.
         */
        void filter(String text) {
            shown.clear();
            for (BigSizeFilesWrapper file : files) {
                if (file.filePath.toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))) {
                    shown.add(file);
                }
            }
            ((TextView) suggestionBar).setText(group.title + " (" + shown.size() + ")");
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_storage_suggestion, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            BigSizeFilesWrapper file = shown.get(position);
            holder.name.setText(file.filePath);
            holder.size.setText(FileSizeFormatter.format(file.fileSize));
            holder.itemView.setOnClickListener(new BigFileClickListener(this, file));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}

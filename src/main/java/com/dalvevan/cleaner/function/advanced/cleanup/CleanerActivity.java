package com.dalvevan.cleaner.function.advanced.cleanup;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.adv.CommonResultActivity;
import com.dalvevan.cleaner.fctn.adv.callback.SdcardDialogCallback;
import com.dalvevan.cleaner.fctn.adv.scl.FileType;
import com.dalvevan.cleaner.fctn.adv.scl.ScanResultGroup;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.fctn.adv.utl.StorageHelper;
import com.dalvevan.cleaner.fctn.adv.wrapper.BigSizeFilesWrapper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.ToastUtils;
import com.polaris.supercleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import app.util.log.Logger;

/**
 * Files of one type from the last storage scan ("TYPE" extra), at least the chosen size in MB,
 * to pick and delete.
 */
public class CleanerActivity extends AppCompatActivity implements SdcardDialogCallback {
    private static final int REQUEST_SDCARD = 21;

    public enum DELETION {
        ERROR, PERMISSION, SUCCESS, SELECTION, NOTDELETION, FINISH
    }

    class Settings {
        FileType currentType = FileType.ALL;
        // files to delete in the running clean
        int maxProgress;

        void reset() {
            maxProgress = 0;
            for (BigSizeFilesWrapper file : files) {
                maxProgress += file.selected ? 1 : 0;
            }
        }
    }

    final Settings settings = new Settings();
    final SharedPrefsManager prefs = SharedPrefsManager.getInstance();
    ProgressDialog progressDialog;
    View cleanButton;
    CheckBox checkBox;
    SeekBar seekBar;
    CleanTask cleanTask;
    private ScanResultGroup group = new ScanResultGroup();
    private final ArrayList<BigSizeFilesWrapper> files = new ArrayList<>();
    private final ArrayList<BigSizeFilesWrapper> deleted = new ArrayList<>();
    // minimum size in MB by FileType ordinal
    private final int[] progress = new int[FileType.values().length];
    private FilesAdapter adapter;
    private TextView summaryText;
    private TextView valueText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_file_cleaner);
        String type = getIntent().getStringExtra("TYPE");
        settings.currentType = type == null ? FileType.ALL : FileType.valueOf(type);
        if (!MAPP.getInstance().scanner.groups.isEmpty()) {
            for (ScanResultGroup typeGroup : MAPP.getInstance().scanner.groups.get(0).groups) {
                if (typeGroup.type == settings.currentType) {
                    group = typeGroup;
                }
            }
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(group.title == null ? getString(R.string.item_clean_bigfiles) : group.title);
        }
        summaryText = (TextView) findViewById(R.id.tv_file_summary);
        cleanButton = findViewById(R.id.btn_clean);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmClean();
            }
        });
        progress[settings.currentType.ordinal()] = Integer.parseInt(prefs.getString(prefKey() + "_SETTING", String.valueOf(defaultProgress())));
        adapter = new FilesAdapter(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_files);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        showFiles();
    }

    private String prefKey() {
        return settings.currentType == FileType.Others ? "OTHER" : settings.currentType.name().toUpperCase(Locale.US);
    }

    /**
     * Every file of the type for a single type, only big ones (10 MB) among all files.
     */
    int defaultProgress() {
        return settings.currentType == FileType.ALL ? 10 : 0;
    }

    private void showFiles() {
        files.clear();
        long minSize = progress[settings.currentType.ordinal()] * 1024L * 1024L;
        for (BigSizeFilesWrapper file : group.files) {
            if (file.fileSize >= minSize) {
                files.add(file);
            }
        }
        adapter.notifyDataSetChanged();
        updateSummary();
    }

    void updateSummary() {
        int count = 0;
        long size = 0;
        for (BigSizeFilesWrapper file : files) {
            if (file.selected) {
                count++;
                size += file.fileSize;
            }
        }
        summaryText.setText(getString(R.string.cleaner_summary, files.size(), count, FileSizeFormatter.format(size)));
    }

    void setImageProgress(int value) {
        setProgress(FileType.Image, value);
    }

    void setVideoProgress(int value) {
        setProgress(FileType.Video, value);
    }

    void setAudioProgress(int value) {
        setProgress(FileType.Audio, value);
    }

    void setDocumentProgress(int value) {
        setProgress(FileType.Document, value);
    }

    void setOtherProgress(int value) {
        setProgress(FileType.Others, value);
    }

    void setApkProgress(int value) {
        setProgress(FileType.APK, value);
    }

    void setAllProgress(int value) {
        setProgress(FileType.ALL, value);
    }

    private void setProgress(FileType type, int value) {
        progress[type.ordinal()] = value;
        if (valueText != null) {
            valueText.setText(getString(R.string.cleaner_min_size, value));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cleaner, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_filter:
                showFilterDialog();
                return true;
            case R.id.action_sort_size:
                Collections.sort(group.files, new SizeComparator(this));
                break;
            case R.id.action_sort_name:
                Collections.sort(group.files, new NameComparator(this));
                break;
            case R.id.action_sort_date:
                Collections.sort(group.files, new ModifiedTimeComparator(this));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        showFiles();
        return true;
    }

    private void showFilterDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_file_filter);
        checkBox = (CheckBox) dialog.findViewById(R.id.cb_filter_default);
        seekBar = (SeekBar) dialog.findViewById(R.id.seek_filter);
        valueText = (TextView) dialog.findViewById(R.id.tv_filter_value);
        checkBox.setChecked(prefs.getBoolean(prefKey() + "_CHECKBOX", true));
        seekBar.setProgress(progress[settings.currentType.ordinal()]);
        valueText.setText(getString(R.string.cleaner_min_size, seekBar.getProgress()));
        checkBox.setOnCheckedChangeListener(new CheckedProgressSyncListener(this));
        seekBar.setOnSeekBarChangeListener(new ProgressChangeListener(this));
        dialog.findViewById(R.id.btn_filter_save).setOnClickListener(new SaveSettingsClickListener(this, checkBox, seekBar, dialog));
        dialog.findViewById(R.id.btn_filter_cancel).setOnClickListener(new DismissDialogListener(this, dialog));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                valueText = null;
                showFiles();
            }
        });
        dialog.show();
    }

    private void confirmClean() {
        settings.reset();
        if (settings.maxProgress == 0) {
            ToastUtils.show(this, R.string.str_at_leastone);
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_dialog_junk_cancel);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.str_cleaning);
        ((TextView) dialog.findViewById(R.id.dialog_msg)).setText(getString(R.string.cleaner_delete_msg, settings.maxProgress));
        dialog.findViewById(R.id.ll_yes).setOnClickListener(new StartCleanDialogListener(this, dialog));
        dialog.findViewById(R.id.ll_no).setOnClickListener(new DismissEnableListener(this, dialog));
        dialog.show();
    }

    void startClean() {
        cleanTask = new CleanTask(this);
        cleanTask.execute();
    }

    /**
     * Runs on the clean task's thread. Files that can't be deleted, as on a card not granted yet,
     * make the result PERMISSION.
     */
    DELETION cleanSelected() {
        int done = 0;
        boolean denied = false;
        for (BigSizeFilesWrapper file : new ArrayList<>(files)) {
            if (!file.selected) {
                continue;
            }
            if (StorageHelper.delete(this, new File(file.fileName))) {
                deleted.add(file);
            } else {
                denied = true;
            }
            progressDialog.setProgress(++done);
        }
        return denied ? DELETION.PERMISSION : DELETION.SUCCESS;
    }

    DELETION errorResult() {
        Logger.warn("CleanerActivity", "storage not available");
        return DELETION.ERROR;
    }

    private long removeDeleted() {
        long size = 0;
        String[] paths = new String[deleted.size()];
        for (int i = 0; i < deleted.size(); i++) {
            paths[i] = deleted.get(i).fileName;
            size += deleted.get(i).fileSize;
            group.files.remove(deleted.get(i));
        }
        MediaScannerConnection.scanFile(this, paths, null, new MediaScanListener(this));
        showFiles();
        return size;
    }

    void onCleanSuccess() {
        int count = deleted.size();
        long size = removeDeleted();
        deleted.clear();
        Intent intent = new Intent(this, CommonResultActivity.class);
        intent.putExtra("TYPE", "BIG_FILES");
        intent.putExtra("DATA", getString(R.string.cleaner_freed, count, FileSizeFormatter.format(size)));
        intent.putExtra("FROMLARGE", true);
        finish();
        startActivity(intent);
    }

    void showPermissionDialog() {
        removeDeleted();
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_dialog_junk_cancel);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.str_cleaning);
        ((TextView) dialog.findViewById(R.id.dialog_msg)).setText(R.string.cleaner_need_card);
        dialog.findViewById(R.id.ll_yes).setOnClickListener(new DismissAndRefreshListener(this, dialog));
        dialog.findViewById(R.id.ll_no).setOnClickListener(new DismissEnableListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onConfirm() {
        startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), REQUEST_SDCARD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SDCARD) {
            new IntentCleanTask(this, requestCode, resultCode, data).execute();
        }
    }

    /**
     * Keeps the folder picked for a removable card, so the clean that follows can delete there.
     */
    static void performIntentClean(CleanerActivity activity, int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && intent != null) {
            StorageHelper.saveTreeUri(activity, intent);
        }
    }

    static String formatTime(Context context, long time) {
        Date date = new Date(time);
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    /**
     * Throws when no app can open the file.
     */
    static void openFile(Context context, Activity activity, File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, "com.polaris.supercleaner.fileprovider", file) : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    static class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.Holder> implements View.OnClickListener {
        final CleanerActivity activity;

        FilesAdapter(CleanerActivity activity) {
            this.activity = activity;
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView name;
            final TextView size;
            final CheckBox checkBox;
            final View info;

            Holder(View view) {
                super(view);
                icon = (ImageView) view.findViewById(R.id.iv_file_icon);
                name = (TextView) view.findViewById(R.id.tv_file_name);
                size = (TextView) view.findViewById(R.id.tv_file_size);
                checkBox = (CheckBox) view.findViewById(R.id.cb_file);
                info = view.findViewById(R.id.iv_file_info);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_cleaner_file, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            BigSizeFilesWrapper file = activity.files.get(position);
            holder.name.setText(file.filePath);
            holder.size.setText(FileSizeFormatter.format(file.fileSize));
            Glide.with(activity).load(new File(file.fileName)).apply(new RequestOptions().centerCrop().error(R.drawable.placeholder)).into(holder.icon);
            holder.checkBox.setChecked(file.selected);
            holder.checkBox.setTag(file);
            holder.checkBox.setOnClickListener(this);
            holder.info.setOnClickListener(new FileInfoClickListener(this, file));
            holder.itemView.setOnClickListener(new OpenFileClickListener(this, file));
        }

        @Override
        public void onClick(View view) {
            ((BigSizeFilesWrapper) view.getTag()).selected = ((CheckBox) view).isChecked();
            activity.updateSummary();
        }

        @Override
        public int getItemCount() {
            return activity.files.size();
        }
    }
}

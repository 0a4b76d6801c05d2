package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.adv.PermissionActivity;
import com.dalvevan.cleaner.fctn.adv.common.AppState;
import com.dalvevan.cleaner.fctn.adv.common.FileItem;
import com.dalvevan.cleaner.fctn.adv.utl.ContextHelper;
import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.ToastUtils;
import com.polaris.supercleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Entry screen of the duplicate photo cleaner: picks the photos to compare, tunes the matching
 * settings and starts the scan, whose result opens DPLDVAA or DPAA.
 */
public class NSMPAA extends PermissionActivity implements View.OnClickListener {
    static final String TAG = "NSMPAA";
    private static final int REQUEST_SCAN = 11;
    // settings tabs: similarity, time between shots, distance between places
    private static final int[] TAB_TITLES = {R.string.dup_tab_similarity, R.string.dup_tab_time, R.string.dup_tab_distance};
    private static final int[] DEFAULTS = {0, 0, 0};

    // folders handed over by a ScanCallback
    static ArrayList<FileItem> fileItems = new ArrayList<>();

    Context context;
    boolean openedDirectly;
    CheckBox cameraCheckBox;
    TextView hintText;
    private TextView folderText;

    Dialog progressDialog;
    TextView progressTitle;
    ProgressBar progressBar;
    TextView progressPercent;
    TextView progressMax;
    FrameLayout progressFrame;
    long imageCount;
    int dialogWidth = WindowManager.LayoutParams.MATCH_PARENT;
    int dialogHeight = WindowManager.LayoutParams.MATCH_PARENT;

    // views of the settings dialog
    CheckBox selectAllBox;
    SeekBar seekBar;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_duplicate_scan);
        context = this;
        openedDirectly = getIntent().getBooleanExtra("OPENED_DIRECTLY", false);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.item_duplicate_photos);
        }
        cameraCheckBox = (CheckBox) findViewById(R.id.cb_camera);
        hintText = (TextView) findViewById(R.id.tv_hint);
        folderText = (TextView) findViewById(R.id.tv_folder);
        cameraCheckBox.setOnCheckedChangeListener(new DuplicateHintListener(this));
        folderText.setOnClickListener(this);
        findViewById(R.id.tv_settings).setOnClickListener(this);
        findViewById(R.id.btn_scan).setOnClickListener(this);
        reloadList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_folder:
                chooseFolder();
                break;
            case R.id.tv_settings:
                showSettings();
                break;
            case R.id.btn_scan:
                checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0, REQUEST_SCAN);
                break;
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        findViewById(R.id.hiddenpermissionlayout).setVisibility(View.GONE);
        ProcessCache.firstCriterion = 90 + savedValue(0) / 10;
        ProcessCache.secondCriterion = savedValue(1);
        ProcessCache.thirdCriterion = savedValue(2);
        ProcessCache.timeWindow = ProcessCache.secondCriterion * 60;
        ProcessCache.distanceWindow = ProcessCache.thirdCriterion * 10;
        MAPP.getInstance().duplicateData.cameraOnly = cameraCheckBox.isChecked();
        MAPP.getInstance().duplicateData.selectedGroup.clear();
        new ScanAsyncTask(this, this).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    long countImages() {
        Cursor cursor = DuplicateAsyncTaskBase.queryPhotos(this, cameraCheckBox.isChecked());
        if (cursor == null) {
            return 0;
        }
        long count = cursor.getCount();
        cursor.close();
        return count;
    }

    void showNoDuplicates() {
        hintText.setText(R.string.dup_none_found);
        ToastUtils.show(this, R.string.dup_none_found);
    }

    /**
     * Opens the grouped list for large results, else the result screen itself.
     */
    void showDuplicates(boolean cameraOnly) {
        new ContextHelper(this).putBoolean("FCAMERA", cameraOnly);
        Intent intent = new Intent(this, imageCount > ProcessCache.maxGroupSize ? DPLDVAA.class : DPAA.class);
        intent.putExtra("OPENED_DIRECTLY", openedDirectly);
        finish();
        startActivity(intent);
    }

    void reloadList() {
        folderText.setText(AppState.selectedPath == null ? getString(R.string.dup_all_photos) : AppState.selectedPath);
    }

    private void chooseFolder() {
        final ArrayList<File> folders = new ArrayList<>();
        folders.add(Environment.getExternalStorageDirectory());
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File folder = path == null ? null : new File(path).getParentFile();
                if (folder != null && !folders.contains(folder)) {
                    folders.add(folder);
                }
            }
            cursor.close();
        }
        String[] names = new String[folders.size()];
        names[0] = getString(R.string.dup_all_photos);
        for (int i = 1; i < names.length; i++) {
            names[i] = folders.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.dup_choose_folder)
                .setSingleChoiceItems(names, Math.max(0, folders.indexOf(AppState.selectedPath == null ? null : new File(AppState.selectedPath))), null)
                .setPositiveButton(android.R.string.ok, new FileChoiceClickListener(this, folders))
                .setNegativeButton(android.R.string.cancel, new NoOpDialogClickListener(this))
                .setOnCancelListener(new CancelDialogListener(this))
                .show();
    }

    private void showSettings() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_duplicate_settings);
        TabLayout tabLayout = (TabLayout) dialog.findViewById(R.id.tab_layout);
        TextView valueText = (TextView) dialog.findViewById(R.id.tv_value);
        selectAllBox = (CheckBox) dialog.findViewById(R.id.cb_default);
        seekBar = (SeekBar) dialog.findViewById(R.id.seek_value);
        HashMap<Integer, Boolean> checkedStates = new HashMap<>();
        HashMap<Integer, Integer> values = new HashMap<>();
        for (int i = 0; i < TAB_TITLES.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab().setText(TAB_TITLES[i]);
            tabLayout.addTab(tab);
            checkedStates.put(i, SharedPrefsManager.getInstance().getBoolean(getCheckedKey(tab), true));
            values.put(i, savedValue(i));
        }
        selectAllBox.setChecked(checkedStates.get(0));
        seekBar.setProgress(values.get(0));
        showTabValue(0, valueText);
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this, checkedStates, values, valueText));
        selectAllBox.setOnCheckedChangeListener(new TabCheckedListener2(this, checkedStates, tabLayout));
        seekBar.setOnSeekBarChangeListener(new PercentSeekBarListener(this, values, tabLayout, valueText));
        dialog.findViewById(R.id.btn_apply).setOnClickListener(new ApplyTabSettingsClick2(this, tabLayout, checkedStates, values, dialog));
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new DialogDismissClick(this, dialog));
        dialog.show();
    }

    private int savedValue(int position) {
        return SharedPrefsManager.getInstance().getInt("DUPLICATE_VALUE_" + position, DEFAULTS[position]);
    }

    String getCheckedKey(TabLayout.Tab tab) {
        return "DUPLICATE_DEFAULT_" + tab.getPosition();
    }

    String getProgressKey(TabLayout.Tab tab) {
        return "DUPLICATE_VALUE_" + tab.getPosition();
    }

    /**
     * The tab's default while its default box is checked, else its saved value.
     */
    int getTabProgress(TabLayout.Tab tab) {
        if (selectAllBox.isChecked()) {
            return DEFAULTS[tab.getPosition()];
        }
        return SharedPrefsManager.getInstance().getInt(getProgressKey(tab), DEFAULTS[tab.getPosition()]);
    }

    void showTabValue(int position, TextView textView) {
        switch (position) {
            case 0:
                showFirstTabValue(seekBar.getProgress(), textView);
                break;
            case 1:
                showSecondTabValue(seekBar.getProgress(), textView);
                break;
            case 2:
                showThirdTabValue(seekBar.getProgress(), textView);
                break;
        }
    }

    void showFirstTabValue(int progress, TextView textView) {
        textView.setText(getString(R.string.dup_value_percent, 90 + progress / 10));
    }

    void showSecondTabValue(int progress, TextView textView) {
        textView.setText(progress == 0 ? getString(R.string.dup_value_off) : getString(R.string.dup_value_minutes, progress));
    }

    void showThirdTabValue(int progress, TextView textView) {
        textView.setText(progress == 0 ? getString(R.string.dup_value_off) : getString(R.string.dup_value_meters, progress * 10));
    }
}

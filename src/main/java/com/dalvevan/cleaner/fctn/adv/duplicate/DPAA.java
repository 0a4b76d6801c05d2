package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.adv.callback.SdcardDialogCallback;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.fctn.adv.utl.StorageHelper;
import com.dalvevan.cleaner.fctn.adv.view.SectionAdapter;
import com.dalvevan.cleaner.fctn.adv.wrapper.DuplicateData;
import com.dalvevan.cleaner.fctn.adv.wrapper.DuplicateManager;
import com.polaris.supercleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the duplicate groups as a grid under one header per group, lets the copies be picked and
 * deletes them, then opens DPRAA.
 */
public class DPAA extends AppCompatActivity implements SdcardDialogCallback {
    static final String TAG = "DPAA";
    private static final int REQUEST_VIEWER = 34;
    private static final int REQUEST_SDCARD = 35;
    private static final int REQUEST_SMART = 36;
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_DONE = 2;

    Context activityContext;
    // the groups shown, in header order
    public ArrayList<ArrayList<DuplicateItem>> photoLists = new ArrayList<>();
    AsyncTask<String, String, String> refreshTask;
    private RecyclerView recyclerView;
    private SectionAdapter sectionAdapter;
    private TextView summaryText;
    private Button deleteButton;
    private Dialog progressDialog;
    private ProgressBar deleteBar;
    private final ResultInnerHandler handler = new ResultInnerHandler(this);
    // written by the delete thread, read once it reports MSG_DONE
    private volatile boolean cancelled;
    private long cleanedSize;
    private int succeedCount;
    private final ArrayList<String> deletedPaths = new ArrayList<>();
    private final ArrayList<String> failedPaths = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_duplicate_photos);
        activityContext = this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.item_duplicate_photos);
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv_photos);
        summaryText = (TextView) findViewById(R.id.tv_summary);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(new StartClick(this));
        findViewById(R.id.tv_auto_select).setOnClickListener(new RunActionClick(this));
        refreshTask = new RefreshTask(this);
        loadGroups();
    }

    /**
     * Rebuilds the groups from the last scan: the group picked in DPLDVAA, else every duplicate.
     * Items of one group share a sortKey.
     */
    void loadGroups() {
        DuplicateData data = MAPP.getInstance().duplicateData;
        DuplicateManager manager = MAPP.getInstance().duplicateManager;
        ArrayList<DuplicateItem> source = data.selectedGroup.isEmpty() ? data.duplicateItems : data.selectedGroup;
        manager.clearAll();
        PhotoList list = null;
        for (DuplicateItem item : source) {
            if (list == null || list.photos.get(0).sortKey != item.sortKey) {
                list = new PhotoList();
                list.photos = new ArrayList<>();
                manager.sections.add(list);
            }
            list.photos.add(item);
        }
        manager.removeEmptyGroups();
        ArrayList<String> order = SMTSAA.loadOrder();
        for (PhotoList group : manager.sections) {
            // stable sorts, least important rule first, leave the copy to keep in front
            for (int i = order.size() - 1; i >= 0; i--) {
                Collections.sort(group.photos, SMTSAA.DATE.equals(order.get(i)) ? new DateDescComparator(this) : new SizeDescComparator(this));
            }
        }
        manager.buildTitles(this);
        manager.resetSelection();
        photoLists.clear();
        ArrayList<DuplicateItem> items = new ArrayList<>();
        ArrayList<SectionAdapter.Section> sections = new ArrayList<>();
        for (int i = 0; i < manager.sections.size(); i++) {
            sections.add(new SectionAdapter.Section(items.size(), manager.titles.get(i)));
            photoLists.add(manager.sections.get(i).photos);
            items.addAll(manager.sections.get(i).photos);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        sectionAdapter = new SectionAdapter(this, layoutManager, new SimpleAdapter(this, items));
        sectionAdapter.setSections(sections);
        recyclerView.setAdapter(sectionAdapter);
        updateSummary();
        updateActionState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_duplicate, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_rescan) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.dup_rescan_ask)
                    .setPositiveButton(android.R.string.ok, new StartTaskClick(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setOnCancelListener(new CancelListener(this))
                    .show();
            return true;
        }
        if (item.getItemId() == R.id.action_smart) {
            startActivityForResult(new Intent(this, SMTSAA.class), REQUEST_SMART);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void updateSummary() {
        DuplicateManager manager = MAPP.getInstance().duplicateManager;
        summaryText.setText(getString(R.string.dup_summary, photoLists.size(), manager.selectedItemCount,
                FileSizeFormatter.format(manager.selectedSize)));
    }

    void updateActionState() {
        deleteButton.setText(getString(R.string.dup_delete_count, MAPP.getInstance().duplicateManager.selectedItemCount));
    }

    public void updateSelection() {
        sectionAdapter.notifyDataSetChanged();
        updateActionState();
    }

    /**
     * Picks every copy but the first of each group, or clears the selection when some are picked.
     */
    void runAction() {
        DuplicateManager manager = MAPP.getInstance().duplicateManager;
        boolean select = manager.selectedItemCount == 0;
        if (select) {
            manager.selectAllChildren();
        } else {
            manager.clearSelection();
        }
        sectionAdapter.setAllChecked(select);
        updateSelection();
        updateSummary();
    }

    void startCleanup() {
        DuplicateManager manager = MAPP.getInstance().duplicateManager;
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_dialog_junk_cancel);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.item_duplicate_photos);
        ((TextView) dialog.findViewById(R.id.dialog_msg)).setText(getString(R.string.dup_delete_msg,
                manager.selectedItemCount, FileSizeFormatter.format(manager.selectedSize)));
        dialog.findViewById(R.id.ll_no).setOnClickListener(new DismissClickSecond(this, dialog));
        dialog.findViewById(R.id.ll_yes).setOnClickListener(new ConfirmDismissClick(this, dialog));
        dialog.show();
    }

    void confirmDeletion() {
        final ArrayList<String> paths = MAPP.getInstance().duplicateManager.getSelectedPaths();
        cancelled = false;
        failedPaths.clear();
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_duplicate_progressbar);
        ((TextView) progressDialog.findViewById(R.id.progress_title)).setText(R.string.str_cleaning);
        deleteBar = (ProgressBar) progressDialog.findViewById(R.id.progressBar_cust);
        deleteBar.setMax(paths.size());
        View cancelButton = progressDialog.findViewById(R.id.btn_progress_cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new CancelButtonClick(handler));
        progressDialog.setOnCancelListener(new DialogCancelListener(handler));
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < paths.size() && !cancelled; i++) {
                    File file = new File(paths.get(i));
                    long size = file.length();
                    if (StorageHelper.delete(DPAA.this, file)) {
                        cleanedSize += size;
                        succeedCount++;
                        deletedPaths.add(paths.get(i));
                    } else {
                        failedPaths.add(paths.get(i));
                    }
                    handler.obtainMessage(MSG_PROGRESS, i + 1, 0).sendToTarget();
                }
                handler.sendEmptyMessage(MSG_DONE);
            }
        }.start();
    }

    void onCancelButtonClick() {
        cancelled = true;
    }

    void onDialogCancel() {
        cancelled = true;
    }

    private void onDeletionDone() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        String[] paths = deletedPaths.toArray(new String[0]);
        MediaScannerConnection.scanFile(this, paths, null, new MediaScanListener(this));
        removeItems(deletedPaths);
        if (!failedPaths.isEmpty() && StorageHelper.isIntentCleanSupported()) {
            // photos on a removable card need its folder granted first; they stay picked for the retry
            loadGroups();
            DuplicateManager manager = MAPP.getInstance().duplicateManager;
            for (ArrayList<DuplicateItem> group : photoLists) {
                for (DuplicateItem item : group) {
                    if (failedPaths.contains(item.path)) {
                        item.selected = true;
                        manager.selectItem(item);
                    }
                }
            }
            updateSelection();
            updateSummary();
            new AlertDialog.Builder(this)
                    .setMessage(R.string.dup_delete_failed)
                    .setPositiveButton(R.string.str_continues, new SdCardDialogClick(this))
                    .setNegativeButton(R.string.str_notnow, null)
                    .show();
            return;
        }
        finishCleaning();
    }

    void finishCleaning() {
        Intent intent = new Intent(this, DPRAA.class);
        intent.putExtra("CLEANED_SIZE", FileSizeFormatter.format(cleanedSize));
        intent.putExtra("SUCCEED_COUNT", succeedCount);
        intent.putExtra("FAILED_COUNT", failedPaths.size());
        finish();
        startActivity(intent);
    }

    private void removeItems(ArrayList<String> paths) {
        DuplicateData data = MAPP.getInstance().duplicateData;
        for (int i = data.duplicateItems.size() - 1; i >= 0; i--) {
            if (paths.contains(data.duplicateItems.get(i).path)) {
                data.duplicateItems.remove(i);
            }
        }
        for (int i = data.selectedGroup.size() - 1; i >= 0; i--) {
            if (paths.contains(data.selectedGroup.get(i).path)) {
                data.selectedGroup.remove(i);
            }
        }
    }

    @Override
    public void onConfirm() {
        startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), REQUEST_SDCARD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SMART && resultCode == RESULT_OK) {
            loadGroups();
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_VIEWER && data.getStringExtra("PATH") != null) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(data.getStringExtra("PATH"));
            removeItems(paths);
            loadGroups();
        } else if (requestCode == REQUEST_SDCARD) {
            StorageHelper.saveTreeUri(this, data);
            confirmDeletion();
        }
    }

    /**
     * The duplicates among the shown groups that lie in the same folder as path.
     */
    static ArrayList<DuplicateItem> loadItemsInDirectory(DPAA activity, String path) {
        ArrayList<DuplicateItem> items = new ArrayList<>();
        String folder = new File(path).getParent();
        for (ArrayList<DuplicateItem> group : activity.photoLists) {
            for (DuplicateItem item : group) {
                if (folder != null && folder.equals(new File(item.path).getParent())) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Carries the delete thread's progress to the UI thread.
     */
    static class ResultInnerHandler extends Handler {
        final DPAA owner;

        ResultInnerHandler(DPAA owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PROGRESS) {
                owner.deleteBar.setProgress(msg.arg1);
                ((TextView) owner.progressDialog.findViewById(R.id.progress_max)).setText(msg.arg1 + "/" + owner.deleteBar.getMax());
            } else if (msg.what == MSG_DONE) {
                owner.onDeletionDone();
            }
        }
    }

    /**
     * Scans again with the last settings and shows the new groups.
     */
    static class RefreshTask extends DuplicateAsyncTaskBase {
        final DPAA owner;

        RefreshTask(DPAA owner) {
            super(owner);
            this.owner = owner;
        }

        @Override
        public void onPreExecute() {
            owner.summaryText.setText(R.string.str_fetching_images);
        }

        @Override
        public void onPostExecute(String result) {
            MAPP.getInstance().duplicateData.selectedGroup.clear();
            owner.refreshTask = new RefreshTask(owner);
            owner.loadGroups();
        }
    }

    static class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.SimpleViewHolder> {
        final DPAA context;
        final ArrayList<DuplicateItem> items;

        SimpleAdapter(DPAA context, ArrayList<DuplicateItem> items) {
            this.context = context;
            this.items = items;
        }

        static class SimpleViewHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final CheckBox checkBox;
            final View info;

            SimpleViewHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.iv_photo);
                checkBox = (CheckBox) view.findViewById(R.id.cb_photo);
                info = view.findViewById(R.id.iv_photo_info);
            }
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SimpleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_duplicate_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            DuplicateItem item = items.get(position);
            Glide.with(context).load(new File(item.path)).apply(new RequestOptions().centerCrop()).into(holder.image);
            holder.checkBox.setChecked(item.selected);
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, item, holder));
            holder.info.setOnClickListener(new ImageInfoClickListener(this, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

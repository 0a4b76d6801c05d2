/*
 * Runs a junk scan, shows the found size growing while it runs, then lists the results in seven
 * groups of an expandable list where the user ticks groups, items and sub-items before handing the
 * ticked items to the cleaning screen. onCreate creates the JunkCleaner and starts it with a
 * JunkScanCallback if storage permission is held; otherwise a bottom-sheet dialog asks for it, and
 * the grant, denial and settings-return paths either start the same scan or close the activity.
 * During the scan, the callback's "found" events add each size to both totalSize and selectedSize
 * under a shared lock and refresh the header. Each category's "finish" event clears its scanning
 * flag, installs its list in the matching group through applyScanResult, and adds every item to
 * selectedChildItems. The JunkListAdapter check-box callbacks then edit selectedSize and
 * selectedChildItems, which the clean button passes on.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.entity.CleanChildItem;
import com.dalvevan.cleaner.entity.Junk;
import com.dalvevan.cleaner.fctn.adv.anim.ScanAnimator;
import com.dalvevan.cleaner.fctn.adv.utl.FontSizeUtil;
import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.uttt.model.ScoredLabel;
import com.dalvevan.cleaner.uttt.junk.JunkCleaner;
import com.dalvevan.cleaner.uttt.junk.JunkGroup;
import com.dalvevan.cleaner.uttt.junk.JunkScanListener;
import com.dalvevan.cleaner.uttt.junk.appcache.model.AppCacheItem;
import com.dalvevan.cleaner.uttt.junk.appcache.model.AppCacheSubItem;
import com.dalvevan.cleaner.uttt.junk.item.CleanSubItem;
import com.dalvevan.cleaner.view.CommonMaskView;
import com.dalvevan.cleaner.view.SuggestView;
import com.dalvevan.cleaner.view.listview.floating.FloatingGroupExpandableListView;
import com.dalvevan.cleaner.view.listview.floating.WrapperExpandableListAdapter;
import com.library.widget.TwistOvalsView;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class JCAA extends BaseActivity
        implements View.OnClickListener, JunkListAdapter.JunkListListener, PermissionHelper.PermissionResultCallback {
    ProgressBar scanProgressBar;
    TextView junkSizeView;
    private ImageView lightView;
    private TextView cleanButton;
    private FloatingGroupExpandableListView expandListView;
    private JunkListAdapter junkListAdapter;
    private TextView sizeUnitView;
    private int screenWidth;
    private int screenHeight;
    /**
     * One of six scan-in-progress flags, set by a category's start callback and cleared by its
     * finish callback; applyScanResult treats the scan as complete only when all six are false.
     */
    boolean memoryScanning;
    private LinearLayout scanLayout;
    private ImageView scanImageView;
    private TwistOvalsView twistOvalsView;
    private SuggestView suggestView;
    private TextView selectedView;
    private ImageView selectedProgressView;
    /**
     * Created in initViews and set to null by releaseHandler.
     */
    Handler handler;
    private TextView fileCountView;
    private TextView statusView;
    /**
     * Items handed to JCNAA when clean is tapped; each finished category adds all of its items,
     * and the check callbacks add or remove entries, including AppCacheItem objects built around
     * single app-cache paths.
     */
    private List<CleanChildItem> selectedChildItems = new ArrayList<>();
    /**
     * The seven groups built by initJunkGroups and given to the adapter; the group click listener
     * and the expand loop index this list by list position, so its order must match the adapter's.
     */
    private List<Junk> junkGroups = new ArrayList<>();
    /**
     * Sum of every size reported by the scan callbacks; it is the denominator of the selection
     * progress level.
     */
    long totalSize;
    boolean systemTempScanning;
    boolean systemCacheScanning;
    boolean appCacheScanning;
    boolean residueScanning;
    boolean adScanning;
    /**
     * Bytes currently ticked; it grows with totalSize during the scan because everything starts
     * ticked, then moves with the check callbacks.
     */
    private long selectedSize;
    /**
     * Guards the paired additions to totalSize and selectedSize made by the scan callbacks.
     */
    private final Object lock = new Object();
    int unusedCount = 0;

    /**
     * Created in onCreate before the permission check, so the later grant paths (which null-check
     * it) can start it; released in release().
     */
    private JunkCleaner junkScanner;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // returning from the storage permission settings
            case 1992:
                // resultCode is ignored here; only the permission state on return decides whether
                // to scan, and without permission the screen closes because nothing can be
                // scanned.
                if (PermissionHelper.hasPermissions(this, PermissionGroups.storagePermissions)) {
                    if (junkScanner != null) junkScanner.startScanning(new JunkScanCallback());
                    EventLogger.logEvent2(this, "Auth_actual_write_read_storage_open");
                } else {
                    EventLogger.logEvent2(this, "Auth_actual_write_read_storage_refuse");
                    finish();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rubbish_clean;
    }

    /**
     * Binds views and builds the list before starting the scan animation; the order matters
     * because later steps read fields set by earlier ones.
     */
    @Override
    public void initViews() {
        findViewById(R.id.layout_back).setOnClickListener(this);
        lightView = findViewById(R.id.iv_light);
        cleanButton = findViewById(R.id.tv_clean);
        cleanButton.setOnClickListener(this);
        suggestView = findViewById(R.id.suggest_view);
        selectedView = findViewById(R.id.tv_selected);
        selectedProgressView = findViewById(R.id.iv_selected_progress);
        scanLayout = findViewById(R.id.layout_junk_scan);
        twistOvalsView = findViewById(R.id.twistOvalsView);
        scanImageView = findViewById(R.id.img_scan_junk);
        junkSizeView = findViewById(R.id.junkdisplay_sizetv);
        sizeUnitView = findViewById(R.id.junkdisplay_sizetv_unit);
        fileCountView = findViewById(R.id.tv_filecount);
        statusView = findViewById(R.id.tv_status);
        scanProgressBar = findViewById(R.id.junk_scan_pbar);
        statusView.setVisibility(View.GONE);
        // Must run before adjustTextSizes, which sizes text from screenHeight.
        loadScreenMetrics();
        adjustTextSizes();
        handler = new Handler();
        // show scan total size.
        updateTotalSizeViews();
        // show selected size text view.
        updateSummaryViews();
        // init list data source
        initJunkGroups();
        // init expand list view.
        expandListView = findViewById(R.id.expand_list_view);
        // remove the defalut group expand indicator.
        expandListView.setGroupIndicator(null);
        expandListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        junkListAdapter = new JunkListAdapter(this);
        junkListAdapter.setJunks(junkGroups);
        junkListAdapter.setListener(this);
        expandListView.setAdapter(new WrapperExpandableListAdapter(junkListAdapter));
        // Returning true consumes the click, so a group with no children cannot expand and an
        // empty group list ignores clicks; returning false lets the list expand or collapse as
        // usual.
        expandListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if (junkGroups != null && junkGroups.size() > 0) {
                if (junkGroups.get(groupPosition).getChildItemList().size() != 0) {
                    return false;
                }
                return true;
            } else {
                return true;
            }
        });
        // The scan animation stays up until applyScanResult sees every scanning flag cleared.
        startScanAnimation();
        scheduleUiUpdate();

    }

    /**
     * Builds the seven groups with size 0, an empty child list and setSelected(true), each taking
     * its initial type-selected state from its JunkGroup's isExpandable flag; applyScanResult
     * later finds them by type, not by position.
     */
    private void initJunkGroups() {
        junkGroups.clear();
        // system cache
        Junk systemCache = new Junk();
        systemCache.setName(getString(JunkGroup.SYSTEM_CACHE.getLabelRes()));
        systemCache.setSize(0);
        systemCache.setTypeSelected(JunkGroup.SYSTEM_CACHE.isExpandable());
        systemCache.setSelected(true);
        systemCache.setJunkType(JunkGroup.SYSTEM_CACHE);
        systemCache.setChildItemList(new ArrayList<>());
        // app cache
        Junk appCache = new Junk();
        appCache.setName(getString(JunkGroup.APP_CACHE.getLabelRes()));
        appCache.setSize(0);
        appCache.setTypeSelected(JunkGroup.APP_CACHE.isExpandable());
        appCache.setSelected(true);
        appCache.setJunkType(JunkGroup.APP_CACHE);
        appCache.setChildItemList(new ArrayList<>());
        // adv
        Junk adv = new Junk();
        adv.setName(getString(JunkGroup.AD.getLabelRes()));
        adv.setSize(0);
        adv.setTypeSelected(JunkGroup.AD.isExpandable());
        adv.setSelected(true);
        adv.setJunkType(JunkGroup.AD);
        adv.setChildItemList(new ArrayList<>());
        // system temp
        Junk systemTemp = new Junk();
        systemTemp.setName(getString(JunkGroup.SYSTEM_TEMP.getLabelRes()));
        systemTemp.setSize(0);
        systemTemp.setTypeSelected(JunkGroup.SYSTEM_TEMP.isExpandable());
        systemTemp.setSelected(true);
        systemTemp.setJunkType(JunkGroup.SYSTEM_TEMP);
        systemTemp.setChildItemList(new ArrayList<>());
        // residual files
        Junk residualFiles = new Junk();
        residualFiles.setName(getString(JunkGroup.RESIDUE.getLabelRes()));
        residualFiles.setSize(0);
        residualFiles.setTypeSelected(JunkGroup.RESIDUE.isExpandable());
        residualFiles.setSelected(true);
        residualFiles.setJunkType(JunkGroup.RESIDUE);
        residualFiles.setChildItemList(new ArrayList<>());
        // obsolete apk
        Junk apk = new Junk();
        apk.setName(getString(JunkGroup.APK.getLabelRes()));
        apk.setSize(0);
        apk.setTypeSelected(JunkGroup.APK.isExpandable());
        apk.setSelected(true);
        apk.setJunkType(JunkGroup.APK);
        apk.setChildItemList(new ArrayList<>());
        // memory
        Junk memory = new Junk();
        memory.setName(getString(JunkGroup.MEMORY_JUNK.getLabelRes()));
        memory.setSize(0);
        memory.setTypeSelected(JunkGroup.MEMORY_JUNK.isExpandable());
        memory.setSelected(true);
        memory.setJunkType(JunkGroup.MEMORY_JUNK);
        memory.setChildItemList(new ArrayList<>());

        // Resulting positions: system cache, app cache, ad, system temp, residue, APK, memory; the
        // expand loop opens the first of these that has children.
        junkGroups.add(systemCache);
        junkGroups.add(appCache);
        junkGroups.add(adv);
        junkGroups.add(systemTemp);
        junkGroups.add(residualFiles);
        junkGroups.add(apk);
        junkGroups.add(memory);
    }

    /**
     * Formats totalSize through FileSizeFormatter into a number and a unit label, then shows it in
     * the suggest view, the big size text and the clean button.
     */
    private void updateTotalSizeViews() {
        ScoredLabel suggest = FileSizeFormatter.getSizeLabel(totalSize);
        suggestView.setValue(suggest.weight);
        suggestView.setUnit(suggest.label);
        // One decimal in the default locale, so a weight of 12.345 with label "MB" becomes
        // "12.3MB", or "12,3MB" where the comma is the decimal separator.
        String sizeToClean = String.format(Locale.getDefault(), "%.1f", suggest.weight) + suggest.label;
        // The button text set here is overwritten by updateSummaryViews wherever both are called
        // in turn, so the button ends up showing the selected size.
        cleanButton.setText(getResources().getString(R.string.btn_boost_text, sizeToClean));
        junkSizeView.setText(sizeToClean);
    }

    /**
     * Shows the selected size in the summary text and on the clean button, and sets the progress
     * drawable's level to the selected share of the total.
     */
    private void updateSummaryViews() {
        ScoredLabel selectedSuggest = FileSizeFormatter.getSizeLabel(selectedSize);
        selectedView.setText(getResources().getString(R.string.selected, String.format(Locale.getDefault(), "%.1f", selectedSuggest.weight) + selectedSuggest.label));
        cleanButton.setText(getResources()
                .getString(R.string.btn_boost_text, String.format(Locale.getDefault(), "%.1f", selectedSuggest.weight) + selectedSuggest.label));
        // Drawable levels run from 0 to 10000, so 30 MB selected of 120 MB gives 0.25 × 10000 =
        // 2500; at startup both sizes are 0, 0/0f is NaN, and the int cast turns that into 0.
        selectedProgressView.getDrawable().setLevel((int) ((selectedSize / (float) totalSize) * 10000));
    }

    /**
     * If no WindowManager is returned, the metrics keep their zero defaults and both screen fields
     * stay 0.
     */
    private void loadScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    /**
     * Fits the size text to 10% and the unit text to 5% of screen height in pixels; with a height
     * of 1920, integer maths gives targets of 192 and 96.
     */
    private void adjustTextSizes() {
        junkSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                FontSizeUtil.fitTextSize(junkSizeView.getTypeface(), (10 * screenHeight) / 100));
        sizeUnitView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                FontSizeUtil.fitTextSize(sizeUnitView.getTypeface(), (5 * screenHeight) / 100));
    }

    private void scheduleUiUpdate() {
        // Posts a ProgressPoster built around this activity to the UI thread.
        runOnUiThread(new ProgressPoster(this));
    }

    /**
     * Shows a bottom-sheet dialog asking for storage access; it cannot be dismissed by touching
     * outside.
     */
    private void showPermissionDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_permission_request_bottom_sheet, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BaseDialog);
        builder.setView(contentView);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        TextView titleView = contentView.findViewById(R.id.tv_name);
        titleView.setText(R.string.permission_request_junk_files_title);
        TextView descView = contentView.findViewById(R.id.tv_desc);
        descView.setText(R.string.permission_request_junk_files_desc);
        View btnLayout = contentView.findViewById(R.id.fl_mask);
        TextView btnTv = btnLayout.findViewById(R.id.tv_btn);
        btnTv.setText(R.string.btn_grant_to_clean);
        CommonMaskView mask = btnLayout.findViewById(R.id.mask_view);
        mask.scheduleStart();
        // One-element arrays give the listener objects a mutable flag they can share: the
        // grant-button and close-button listeners each get one, and the dismiss listener gets
        // both.
        final boolean[] used = new boolean[1];
        btnLayout.setOnClickListener(new GrantClickListener(this, used, dialog));
        final boolean[] closeBtnClick = new boolean[1];
        ImageView closeIv = contentView.findViewById(R.id.iv_close);
        closeIv.setOnClickListener(new CancelClickListener(this, closeBtnClick, dialog));
        dialog.setOnDismissListener(new DialogDismissListener(this, used, closeBtnClick));
        Window window = dialog.getWindow();
        // getWindow can return null; otherwise the dialog is pinned to the bottom edge, stretched
        // to full width and given zero decor padding.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setWindowAnimations(R.style.dialog_bottom_animation);
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        dialog.show();
        // Logged as the dialog appears, before the user responds.
        EventLogger.logEvent2(this, "Auth_guide_junk_clean_show");
    }

    private void startScanAnimation() {
        scanLayout.setVisibility(View.VISIBLE);
        Path path = new Path();
        // A clockwise circle of radius 150 around the path's own origin, along which ScanAnimator
        // moves the scan image.
        path.addCircle(0.0F, 0.0F, 150.0F, Path.Direction.CW);
        ScanAnimator.animateAlongPath(scanImageView, path, 10, 5);
        twistOvalsView.startAnimation();
    }

    /**
     * Group-level check box: ticks or unticks every child of the group, all their sub-items and
     * their entries in selectedChildItems, and adjusts selectedSize to match.
     */
    @Override
    public void onTypeChecked(int groupPos, boolean isChecked) {
        Junk junkTypeCategory = (Junk) junkListAdapter.getGroup(groupPos);
        if (junkTypeCategory != null) {
            junkTypeCategory.setTypeSelected(isChecked);
            if (!isChecked) {
                // Unticking removes the group's whole size, which applyScanResult set to the sum
                // of its children's sizes.
                selectedSize -= junkTypeCategory.getSize();
            }
            List<CleanChildItem> childItems = junkTypeCategory.getChildItemList();
            if (childItems != null) {
                long addValue = 0;
                for (CleanChildItem cci : childItems) {
                    if (isChecked) {
                        if (!selectedChildItems.contains(cci)) {
                            selectedChildItems.add(cci);
                        }
                    } else {
                        if (selectedChildItems.contains(cci)) {
                            selectedChildItems.remove(cci);
                        }
                    }
                    // Ticking adds only the children that were not already ticked, so with
                    // children of 10 MB (ticked) and 5 MB (unticked), selectedSize grows by 5 MB.
                    if (isChecked && !cci.isSelected) addValue += cci.getSize();
                    cci.isSelected = isChecked;
                    List<CleanSubItem> childSubItems = cci.getSubItems();
                    for (CleanSubItem childSubItem : childSubItems) {
                        childSubItem.setEnabled(isChecked);
                    }
                }
                selectedSize += addValue;
                junkListAdapter.notifyDataSetChanged();
            }
            // The summary refreshes even when the group has no child list.
            updateSummaryViews();
        }
    }

    /**
     * Child-row check box: ticks or unticks one item, its sub-items and its entry in
     * selectedChildItems, and updates the group check.
     */
    @Override
    public void onGroupChecked(int groupPos, int childPos, boolean isChecked) {
        CleanChildItem cci = (CleanChildItem) junkListAdapter.getChild(groupPos, childPos);
        Junk junkTypeCategory = (Junk) junkListAdapter.getGroup(groupPos);
        if (cci != null && junkTypeCategory != null) {
            cci.isSelected = isChecked;
            junkListAdapter.notifyDataSetChanged();
            // Stays false when unticking, so unticking any child always clears the group check;
            // when ticking, the group becomes checked only if every child is now ticked.
            boolean b = false;
            if (isChecked) {
                selectedSize += cci.getSize();
                if (!selectedChildItems.contains(cci)) {
                    selectedChildItems.add(cci);
                }
                List<CleanChildItem> childItems = junkTypeCategory.getChildItemList();
                b = true;
                for (CleanChildItem c : childItems) {
                    if (!c.isSelected) {
                        b = false;
                        break;
                    }
                }
            } else {
                selectedSize -= cci.getSize();
                if (selectedChildItems.contains(cci)) {
                    selectedChildItems.remove(cci);
                }
            }
            junkTypeCategory.setTypeSelected(b);
            // add the size of sub items which were not selected before to the selected size
            List<CleanSubItem> cis = cci.getSubItems();
            if (cis != null) {
                long needAddSize = 0L;
                for (CleanSubItem childItem : cis) {
                    if (isChecked && !childItem.isEnabled()) {
                        needAddSize += childItem.getSize();
                    }
                    childItem.setEnabled(isChecked);
                }
                selectedSize += needAddSize;
            }
            cci.isSelected = isChecked;
            junkListAdapter.notifyDataSetChanged();
            updateSummaryViews();
        }
    }

    /**
     * Sub-item check box: enables or disables one sub-item, adjusts selectedSize by its size, and
     * for the app-cache group keeps the selected AppCacheItem's path list in step with the ticked
     * paths.
     */
    @Override
    public void onChildChecked(int groupPos, int childPos, int idx, boolean isChecked) {
        Junk group = (Junk) junkListAdapter.getGroup(groupPos);
        if (group != null) {
            CleanChildItem child = (CleanChildItem) junkListAdapter.getChild(groupPos, childPos);
            // The sub-item is read straight from the group's child list by childPos and idx, not
            // through the adapter.
            CleanSubItem subitem = ((CleanChildItem) group.getChildItemList()
                    .get(childPos)).getSubItems()
                    .get(idx);
            if (child != null && subitem != null) {

                subitem.setEnabled(isChecked);
                junkListAdapter.notifyDataSetChanged();
                boolean b = false;
                if (isChecked) {
                    selectedSize += subitem.getSize();
                    if (selectedChildItems.contains(child)) {
                        if (group.getJunkType() == JunkGroup.APP_CACHE) {
                            AppCacheSubItem cacheSubItem = (AppCacheSubItem) subitem;
                            // The entry in selectedChildItems is looked up by indexOf, so its path
                            // list is edited in place; the contains check keeps a path from being
                            // listed twice.
                            List<String> pathList = ((AppCacheItem) selectedChildItems.get(selectedChildItems.indexOf(child))).getPathList();

                            if (!pathList.contains(cacheSubItem.getPath()))
                                pathList.add(cacheSubItem.getPath());
                        }
                    } else {
                        // When the child is not in the selection, a new AppCacheItem holding only
                        // this sub-item's package name and path is added, so a single ticked cache
                        // path can still be cleaned.
                        if (group.getJunkType() == JunkGroup.APP_CACHE) {
                            AppCacheSubItem cacheSubItem = (AppCacheSubItem) subitem;
                            AppCacheItem cacheItem = new AppCacheItem();
                            List<String> pathList = new ArrayList<>();
                            pathList.add(cacheSubItem.getPath());
                            cacheItem.setPackageName(cacheSubItem.getPackageName());
                            cacheItem.setPathList(pathList);
                            selectedChildItems.add(cacheItem);
                        }
                    }
                    List<CleanSubItem> subItems = child.getSubItems();
                    // After ticking, the child and group become checked only if every sub-item of
                    // the child is enabled; unticking leaves b false and clears both.
                    b = true;
                    for (CleanSubItem subItem : subItems) {
                        if (!subItem.isEnabled()) {
                            b = false;
                            break;
                        }
                    }
                } else {
                    selectedSize -= subitem.getSize();
                    if (selectedChildItems.contains(child)) {
                        if (group.getJunkType() == JunkGroup.APP_CACHE) {
                            AppCacheSubItem cacheSubItem = (AppCacheSubItem) subitem;
                            // Unticking an app-cache sub-item removes only its path; the child's
                            // entry stays in selectedChildItems even if its path list becomes
                            // empty.
                            List<String> pathList = ((AppCacheItem) selectedChildItems.get(selectedChildItems.indexOf(child))).getPathList();
                            if (pathList.contains(cacheSubItem.getPath()))
                                pathList.remove(cacheSubItem.getPath());
                        }
                    }
                }
                child.isSelected = b;
                group.setTypeSelected(b);
                subitem.setEnabled(isChecked);
                junkListAdapter.notifyDataSetChanged();
                updateSummaryViews();
            }
        }
    }

    /**
     * Back closes the screen; clean opens the cleaning screen with the current selection and
     * closes this one, and does nothing while the selection is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.tv_clean:
                if (selectedChildItems.size() > 0) {
                    JCNAA.start(this, selectedChildItems);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the permission check so that onActivityResult and onPermissionsGranted
        // can start it after access is granted.
        junkScanner = new JunkCleaner(this);
        if (PermissionHelper.hasPermissions(this, PermissionGroups.storagePermissions)) {
            junkScanner.startScanning(new JunkScanCallback());
        } else {
            showPermissionDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity as the PermissionResultCallback, whose onPermissionsGranted and
        // onPermissionsDenied follow.
        PermissionHelper.notifyPermissionResults(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissionsGranted) {
        // Starts the same scan as onCreate, with a new callback.
        if (junkScanner != null) junkScanner.startScanning(new JunkScanCallback());
        EventLogger.logEvent2(this, "Auth_actual_write_read_storage_open");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
        // A permanent denial is recorded in shared preferences under its key; any denial logs the
        // refusal and closes the screen.
        if (PermissionHelper.isPermissionPermanentlyDenied(this, deniedPermissions)) {
            SharedPrefsManager.getInstance()
                    .putBoolean("boolean_storage_perm_permanently_denied", true);
        }
        EventLogger.logEvent2(this, "Auth_actual_write_read_storage_refuse");
        finish();
    }

    /**
     * Sends an empty message with what = 0, then drops the handler reference; on a second call the
     * handler is null, and the resulting NullPointerException is caught and ignored.
     */
    final void releaseHandler() {
        try {
            handler.sendEmptyMessage(0);
            handler = null;
        } catch (Exception e) {
            // Ignore.
        }
    }

    @Override
    public void release() {
        super.release();
        // Clears the selection and releases the scanner.
        if (selectedChildItems != null && !selectedChildItems.isEmpty()) {
            selectedChildItems.clear();
        }
        if (junkScanner != null) junkScanner.release();
    }

    /**
     * Scan events: each "start" sets its category's flag; each "finish" checks the inherited
     * destroyed flag, then clears the category's flag, fills its group and adds its items to
     * selectedChildItems; each "size found" or "item found" adds to both totals.
     */
    private class JunkScanCallback extends JunkScanListener {

        @Override
        public void onSystemCacheScanStart(Context context) {
            super.onSystemCacheScanStart(context);
            systemCacheScanning = true;
        }

        @Override
        public void onSystemCacheScanFinish(Context context, List<CleanChildItem> cacheList) {
            super.onSystemCacheScanFinish(context, cacheList);
            // When the activity is already destroyed, the result is dropped and the flag stays
            // set.
            if (!destroyed) {
                systemCacheScanning = false;
                applyScanResult(JunkGroup.SYSTEM_CACHE, cacheList);
                selectedChildItems.addAll(cacheList);
            }
        }

        @Override
        public void onSystemCacheSizeFound(Context context, long cacheSize) {
            super.onSystemCacheSizeFound(context, cacheSize);
            // Sizes are counted here as they are reported; the finish callbacks only install the
            // lists, and applyScanResult recomputes group sizes from the items themselves.
            synchronized (lock) {
                totalSize += cacheSize;
                // Everything starts ticked, so each reported size raises the selected amount by
                // the same bytes as the total.
                selectedSize += cacheSize;
                updateTotalSizeViews();
                updateSummaryViews();
            }
        }

        @Override
        public void onSystemTempScanStart() {
            super.onSystemTempScanStart();
            systemTempScanning = true;
        }

        @Override
        public void onMemoryScanStart(Context context) {
            super.onMemoryScanStart(context);
            memoryScanning = true;
        }

        @Override
        public void onMemoryScanFinish(Context context, List<CleanChildItem> cacheList) {
            super.onMemoryScanFinish(context, cacheList);
            // A null memory list is ignored as well as a destroyed activity; in either case
            // memoryScanning stays true.
            if ((!destroyed && cacheList != null)) {
                memoryScanning = false;
                applyScanResult(JunkGroup.MEMORY_JUNK, cacheList);
                selectedChildItems.addAll(cacheList);
            }
        }

        @Override
        public void onMemorySizeFound(Context context, long cacheSize) {
            super.onMemorySizeFound(context, cacheSize);
            synchronized (lock) {
                totalSize += cacheSize;
                selectedSize += cacheSize;
                updateTotalSizeViews();
                updateSummaryViews();
            }
        }

        @Override
        public void onAppCacheScanStart() {
            super.onAppCacheScanStart();
            appCacheScanning = true;
        }

        @Override
        public void onAppCacheScanFinish(List<CleanChildItem> cacheList) {
            super.onAppCacheScanFinish(cacheList);
            if (!destroyed) {
                appCacheScanning = false;
                applyScanResult(JunkGroup.APP_CACHE, cacheList);
                selectedChildItems.addAll(cacheList);
            }
        }

        @Override
        public void onSystemTempScanFinish(List<CleanChildItem> level1SysTempCategoryList,
                      List<CleanChildItem> level2SysTempCategoryList,
                      List<CleanChildItem> level3SysTempCategoryList) {
            super.onSystemTempScanFinish(level1SysTempCategoryList, level2SysTempCategoryList, level3SysTempCategoryList);
            if (!destroyed) {
                systemTempScanning = false;
                // The second-level list (temp files) fills the system temp group and the first
                // (APK files) the APK group; both go to the selection. The third-level list (big
                // files) is not used here.
                applyScanResult(JunkGroup.SYSTEM_TEMP, level2SysTempCategoryList);
                selectedChildItems.addAll(level2SysTempCategoryList);
                applyScanResult(JunkGroup.APK, level1SysTempCategoryList);
                selectedChildItems.addAll(level1SysTempCategoryList);
            }
        }

        @Override
        public void onResidueScanStart() {
            super.onResidueScanStart();
            residueScanning = true;
        }

        @Override
        public void onResidueScanFinish(List<CleanChildItem> residueJunk) {
            super.onResidueScanFinish(residueJunk);
            if (!destroyed) {
                residueScanning = false;
                applyScanResult(JunkGroup.RESIDUE, residueJunk);
                selectedChildItems.addAll(residueJunk);
            }
        }

        @Override
        public void onAdScanStart() {
            super.onAdScanStart();
            adScanning = true;
        }

        @Override
        public void onAdScanFinish(List<CleanChildItem> adList) {
            super.onAdScanFinish(adList);
            if (!destroyed) {
                adScanning = false;
                applyScanResult(JunkGroup.AD, adList);
                selectedChildItems.addAll(adList);
            }
        }

        @Override
        public void onCacheItemFound(CleanChildItem cacheItem) {
            super.onCacheItemFound(cacheItem);
            if (!destroyed) {
                // Same paired update as the size callbacks, guarded by destroyed; the residue,
                // junk and file callbacks below repeat it.
                synchronized (lock) {
                    totalSize += cacheItem.getSize();
                    selectedSize += cacheItem.getSize();
                    updateTotalSizeViews();
                    updateSummaryViews();
                }

            }
        }

        @Override
        public void onResidueItemFound(CleanChildItem residueFile) {
            super.onResidueItemFound(residueFile);
            if (!destroyed) {
                synchronized (lock) {
                    totalSize += residueFile.getSize();
                    selectedSize += residueFile.getSize();
                    updateTotalSizeViews();
                    updateSummaryViews();
                }
            }
        }

        @Override
        public void onJunkItemFound(CleanChildItem cacheItem) {
            super.onJunkItemFound(cacheItem);
            if (!destroyed) {
                synchronized (lock) {
                    totalSize += cacheItem.getSize();
                    selectedSize += cacheItem.getSize();
                    updateTotalSizeViews();
                    updateSummaryViews();
                }
            }
        }

        @Override
        public void onFileItemFound(CleanChildItem cacheItem) {
            super.onFileItemFound(cacheItem);
            if (!destroyed) {
                synchronized (lock) {
                    totalSize += cacheItem.getSize();
                    selectedSize += cacheItem.getSize();
                    updateTotalSizeViews();
                    updateSummaryViews();
                }
            }
        }
    }

    /**
     * Sets the matching group's size to the sum of its items, so items of 4, 6 and 10 MB give 20
     * MB, and gives the items to the adapter; when no category is still scanning, it swaps the
     * scan animation for the list and the clean button.
     */
    private void applyScanResult(JunkGroup junkGroup, List<CleanChildItem> childItems) {
        synchronized (this) {
            synchronized (this) {
                if (childItems != null) {
                    List<Junk> junks = junkListAdapter.getJunks();
                    if (junks != null) {
                        // idx counts every group, so it equals the matched group's position in the
                        // adapter's list when passed to setChildItems.
                        int idx = 0;
                        for (Junk junk : junks) {
                            if (junk.getJunkType() == junkGroup) {
                                long groupTotal = 0;
                                for (CleanChildItem childItem : childItems) {
                                    groupTotal += childItem.getSize();
                                }
                                junk.setSize(groupTotal);
                                // The group's selected flag is turned off once its results arrive,
                                // while its type-selected flag is left unchanged.
                                junk.setSelected(false);

                                junkListAdapter.setChildItems(idx, childItems);
                                junkListAdapter.notifyDataSetChanged();
                            }
                            idx++;
                        }
                    }
                    // Checked after every finish, so whichever category finishes last triggers the
                    // end-of-scan view change.
                    if (!memoryScanning
                        && !systemCacheScanning
                        && !systemTempScanning
                        && !appCacheScanning
                        && !residueScanning
                        && !adScanning) {
                        scanLayout.setVisibility(View.GONE);
                        twistOvalsView.reset();
                        lightView.setVisibility(View.VISIBLE);
                        cleanButton.setVisibility(View.VISIBLE);
                        // Only the first group that has items is expanded; the loop stops there.
                        for (int groupPosition = 0; groupPosition < junkGroups.size(); groupPosition++) {
                            List<CleanChildItem> childItemList = junkGroups.get(groupPosition).getChildItemList();
                            if (childItemList != null && childItemList.size() > 0) {
                                expandListView.expandGroup(groupPosition);
                                break;
                            }
                        }

                    }
                }
            }
        }
    }
}

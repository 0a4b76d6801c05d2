/*
 * Lists APK files found by a CleanPresenter and lets the user select them, then install or delete
 * them. When the page becomes visible it checks storage permission: with it, the presenter is
 * started once, and without it, a bottom-sheet dialog asks for access through the helper listener
 * classes. Results come back through showLoading, hideLoading and showResults. setItems filters
 * and sorts them, hands them to the adapter and shows a header with the count and total size.
 * Selection lives both in item.isSelected and in selectedItems, and selectedItems decides which
 * buttons are enabled. Deleting waits for an interstitial from AMAA, updates the list at once, and
 * removes the files on a background thread.
 */
package com.dalvevan.cleaner.appmanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.config.AdLayoutConfig;
import com.dalvevan.cleaner.fctn.amg.presenter.CleanLifecycle;
import com.dalvevan.cleaner.fctn.amg.presenter.CleanPresenter;
import com.dalvevan.cleaner.fctn.amg.presenter.ResultView2;
import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.uttt.process.ProcessManager;
import com.dalvevan.cleaner.uttt.junk.apk.ApkJunkItem;
import com.dalvevan.cleaner.view.CommonMaskView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.polaris.supercleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util.log.Logger;

public class ApkManagerFragment extends com.dalvevan.cleaner.base.BaseFragment
        implements View.OnClickListener, AppManagerAdapter.AppManagerAdapterListener,
        ResultView2, PermissionHelper.PermissionResultCallback {

    /**
     * Sort mode values stored in sortMode; the sort click listeners compare against these before
     * re-sorting.
     */
    static int SORT_BY_NAME = 0;
    static int SORT_BY_SIZE = 1;
    private AppManagerAdapter adapter;
    /**
     * allItems holds every listed item in display order; selectedItems is the subset the user has
     * checked, in the order they were checked.
     */
    private List<ApkJunkItem> allItems = new ArrayList<>();
    private List<ApkJunkItem> selectedItems = new ArrayList<>();
    private TextView installButton;
    private TextView cleanButton;
    private View emptyView;
    private View contentView;
    private LottieAnimationView loadingView;
    private View headerView;
    private TextView headerTitleView;
    private TextView nameSortView;
    private TextView sizeSortView;
    private Comparator<ApkJunkItem> sortComparator = new ApkSortComparator(this);
    int sortMode = SORT_BY_NAME;
    /**
     * True until the presenter has been started. Every start site checks the flag and clears it
     * first, so start runs at most once per fragment instance.
     */
    private boolean adPending = true;
    private CleanLifecycle adLoader;
    private CardView adCard;
    private TemplateView adTemplate;

    public static ApkManagerFragment newInstance() {
        return new ApkManagerFragment();
    }

    /**
     * The copy is taken before selectedItems is cleared below, so the background delete task gets
     * its own list. Example: with items of 10, 4 and 6 MB and the 4 MB one selected, the header
     * becomes 2 items and 16 MB.
     */
    final void removeSelectedApps() {
        ArrayList<ApkJunkItem> files = new ArrayList<>(selectedItems);
        adapter.removeItems(selectedItems);
        adapter.notifyDataSetChanged();
        allItems.removeAll(selectedItems);
        selectedItems.clear();
        updateButtons();
        // With nothing left, the header is removed and the empty view shown, instead of a header
        // reading zero.
        if (allItems.isEmpty()) {
            adapter.setHeaderView(null);
            showEmptyView();
        } else {
            long totalSize = 0;
            for (ApkJunkItem item : allItems) {
                totalSize += item.getSize();
            }
            updateHeaderTitle(allItems.size(), totalSize);
        }
        // Files are deleted only after the list has already been updated; a failed deletion is
        // only logged and the item is not put back.
        new Thread(new DeleteFilesTask(this, files)).start();
    }

    private void hideLoading2() {
        loadingView.cancelAnimation();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Builds the list header once per view creation. The configured ad layout type picks one of
     * three native ad layouts, and any unknown value falls back to the medium one. Each layout
     * must contain native_ad_template. The header also wires the name and size sort buttons.
     */
    private void initHeaderViews() {
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_header_app_manager_list, null);
        adCard = headerView.findViewById(R.id.ad_card);
        View adView = null;
        switch (AdLayoutConfig.getNativeAdLayoutType()) {
        case 0:
            adView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium, adCard, true);
            break;
        case 1:
            adView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_small, adCard, true);
            break;
        case 2:
            adView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium_2, adCard, true);
            break;
        default:
            adView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium, adCard, true);
            break;
        }
        adTemplate = adView.findViewById(R.id.native_ad_template);
        headerTitleView = headerView.findViewById(R.id.tv_title);
        nameSortView = headerView.findViewById(R.id.tv_name);
        sizeSortView = headerView.findViewById(R.id.tv_size);
        sizeSortView.setOnClickListener(new SortBySizeClickListener(this));
        nameSortView.setOnClickListener(new SortByNameClickListener(this));
    }

    /**
     * Installs each selected APK in turn. On Android O and above without install permission,
     * installApk requests it and returns, and the install is retried from
     * onRequestPermissionsResult or onActivityResult.
     */
    private void installSelectedApks() {
        if (selectedItems != null && !selectedItems.isEmpty()) {
            for (ApkJunkItem item : selectedItems) {
                installApk(getActivity(), item.getPath());
            }
        }
    }

    /**
     * Re-sorts allItems with sortComparator, which was built with this fragment, and pushes the
     * list to the adapter. Then it highlights the button for the current sortMode in blue and the
     * other in gray.
     */
    final void sortItems() {
        Collections.sort(allItems, sortComparator);
        adapter.setItems(allItems);
        if (sortMode == SORT_BY_NAME) {
            sizeSortView.setBackgroundResource(R.drawable.shape_gray_round);
            nameSortView.setBackgroundResource(R.drawable.shape_blue_round);
        } else {
            sizeSortView.setBackgroundResource(R.drawable.shape_blue_round);
            nameSortView.setBackgroundResource(R.drawable.shape_gray_round);
        }
    }

    /**
     * Does nothing before onViewCreated has set contentView. The stub is inflated on the first
     * call and the same view is reused after that.
     */
    final void showEmptyView() {
        if (contentView != null) {
            if (emptyView == null) {
                ViewStub stub = contentView.findViewById(R.id.stub_empty_view);
                emptyView = stub.inflate();
            }
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    private void showLoading2() {
        loadingView.setVisibility(View.VISIBLE);
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * Each one-element array is shared between a button listener and the dismiss listener. Grant
     * or close sets its flag before dismissing, so the dismiss listener logs the back event only
     * when the sheet closed some other way.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BaseDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_permission_request_bottom_sheet, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // name
        TextView titleView = view.findViewById(R.id.tv_name);
        titleView.setText(R.string.permission_request_apk_title);
        // desc
        TextView descView = view.findViewById(R.id.tv_desc);
        descView.setText(R.string.permission_request_apk_desc);
        // request btn
        View grantView = view.findViewById(R.id.fl_mask);
        TextView btnView = grantView.findViewById(R.id.tv_btn);
        btnView.setText(R.string.btn_grant_to_manage);
        CommonMaskView commonMaskView = grantView.findViewById(R.id.mask_view);
        commonMaskView.scheduleStart();
        final boolean[] grantClicked = new boolean[1];
        grantView.setOnClickListener(new GrantPermissionClickListener(this,
                grantClicked,
                dialog));
        // close btn
        final boolean[] closeClicked = new boolean[1];
        ImageView closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new CloseDialogClickListener(this,closeClicked, dialog));
        dialog.setOnDismissListener(new DialogDismissListener(this, closeClicked, grantClicked));
        // Places the sheet at the bottom edge, full width, with no decor padding and the bottom
        // slide animation.
        Window mWindow = dialog.getWindow();
        if (mWindow != null) {
            mWindow.setGravity(Gravity.BOTTOM);
            mWindow.getDecorView().setPadding(0, 0, 0, 0);
            mWindow.setWindowAnimations(R.style.dialog_bottom_animation);
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mWindow.setAttributes(lp);
        }
        dialog.show();
        EventLogger.logEvent2(context, "Auth_guide_manage_apps_apk_show");
    }

    /**
     * Both action buttons are enabled exactly when at least one item is selected.
     */
    private void updateButtons() {
        if (selectedItems.isEmpty()) {
            cleanButton.setEnabled(false);
            installButton.setEnabled(false);
        } else {
            cleanButton.setEnabled(true);
            installButton.setEnabled(true);
        }

    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Clears both lists and stops the presenter so no further results are applied after
        // release.
        if (allItems != null) {
            allItems.clear();
        }

        if (selectedItems != null) {
            selectedItems.clear();
        }

        if (adLoader != null) {
            adLoader.stop();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates the presenter here if setUserVisibleHint has not already done so; it is not
        // started here.
        if (adLoader == null) {
            adLoader = new CleanPresenter(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the code used when the unknown-sources settings screen is opened below. On
        // return the install is retried, and installApk checks the permission again.
        if (requestCode == 10001) {
            installSelectedApks();
        } else if (requestCode == 1992) {
            if (PermissionHelper.hasPermissions(context, PermissionGroups.storagePermissions)) {
                if (adLoader != null && adPending) {
                    adPending = false;
                    adLoader.start(context);
                }
                EventLogger.logEvent2(context, "Auth_actual_write_read_storage_open");
                return;
            }
            EventLogger.logEvent2(context, "Auth_actual_write_read_storage_refuse");
            showEmptyView();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The delete waits for the interstitial and runs in AdClosedListener. The cast means this
        // fragment must be hosted by AMAA.
        if (viewId == R.id.tv_clean) {
            ((AMAA) context).showInterstitialAd(new AdClosedListener(this));
        } else if (viewId == R.id.tv_install) {
            installSelectedApks();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 10000 is the code installApk uses when requesting the install permission. A first result
        // of 0 retries the install. Otherwise, on Android O and above, the unknown-sources
        // settings screen is opened with code 10001.
        if (requestCode == 10000) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                installSelectedApks();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES"), 10001);
            }
        }
        // Every result, whatever its code, is also handed to PermissionHelper with this fragment
        // as the callback.
        PermissionHelper.notifyPermissionResults(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the buttons with selectedItems each time the fragment resumes.
        updateButtons();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (PermissionHelper.hasPermissions(context, PermissionGroups.storagePermissions)) {
                if (adLoader == null) {
                    adLoader = new CleanPresenter(this);
                }
                if (adPending) {
                    adPending = false;
                    adLoader.start(context);
                }
            } else {
                showPermissionDialog();
            }
        }
    }

    /**
     * Replaces the list with the non-null items whose package is not protected, clearing their
     * selection. Example: items of 3 MB and 2 MB where the 2 MB one is protected give a count of 1
     * and a total of 3 MB. The items are sorted with the current comparator.
     */
    private void setItems(List<ApkJunkItem> items) {
        allItems.clear();
        long totalSize = 0;
        int count = 0;
        for (ApkJunkItem item : items) {
            if (item != null && !ProcessManager.isProtectedPackage(item.getPackageName())) {
                item.isSelected = false;
                allItems.add(item);
                totalSize += item.getSize();
                count++;
            }
        }
        Collections.sort(allItems, sortComparator);
        adapter.setItems(allItems);
        showHeader(totalSize, count);
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (adLoader != null && adPending) {
            adPending = false;
            adLoader.start(context);
        }
        EventLogger.logEvent2(context, "Auth_actual_write_read_storage_open");
    }

    @Override
    public void hideLoading() {
        hideLoading2();
    }

    /**
     * Skipped until the header views exist; the title string is formatted with the count and the
     * formatted total size.
     */
    private void updateHeaderTitle(int count, long totalSize) {
        if (headerTitleView != null) {
            headerTitleView.setText(context.getResources().getString(R.string.app_manager_app_header_title,
                    count,
                    FileSizeFormatter.format(totalSize)));
        }

    }

    private void showHeader(long totalSize, int count) {
        adapter.setHeaderView(headerView);
        updateHeaderTitle(count, totalSize);
    }

    @Override
    public void onItemSelectedChanged(int position, boolean isSelected) {
        ApkJunkItem item = allItems.get(position);
        item.isSelected = isSelected;
        if (isSelected && !selectedItems.contains(item)) {
            selectedItems.add(item);
        } else if (!isSelected && selectedItems.contains(item)) {
            selectedItems.remove(item);
        }
        updateButtons();
    }

    /**
     * Below Android N the APK is opened by file URI; from N on it goes through the app's
     * FileProvider as a content URI. On O and above without install permission, the permission is
     * requested and nothing is launched. Any exception is logged, not thrown.
     */
    private void installApk(Activity context, String path) {
        if (context != null && !TextUtils.isEmpty(path)) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                File apk = new File(path);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
                        ActivityCompat.requestPermissions(context, new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"}, 10000);
                        return;
                    }

                    Uri uri = FileProvider.getUriForFile(MAPP.getInstance(), "com.polaris.supercleaner.fileprovider", apk);
                    intent.addFlags(1);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                }

                this.startActivity(intent);
            } catch (Exception e) {
                Logger.logException(e);
            }

        }
    }

    @Override
    public void showResults(List<ApkJunkItem> items) {
        if (!stopped) {
            if (items != null && !items.isEmpty()) {
                setItems(items);
            } else {
                showEmptyView();
            }
        }

    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apk_manager;
    }

    @Override
    public void onViewCreated(View view) {
        this.contentView = view;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        adapter = new AppManagerAdapter(context);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(allItems);
        installButton = view.findViewById(R.id.tv_install);
        installButton.setOnClickListener(this);
        cleanButton = view.findViewById(R.id.tv_clean);
        cleanButton.setOnClickListener(this);
        loadingView = view.findViewById(R.id.animation_loading);
        initHeaderViews();
    }

    /**
     * A permanent denial is saved in preferences, and GrantPermissionClickListener reads it to
     * open app settings instead of asking again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PermissionHelper.isPermissionPermanentlyDenied(this, perms)) {
            SharedPrefsManager.getInstance().putBoolean("boolean_storage_perm_permanently_denied", true);
        }

        EventLogger.logEvent2(context, "Auth_actual_write_read_storage_refuse");
        showEmptyView();
    }
}

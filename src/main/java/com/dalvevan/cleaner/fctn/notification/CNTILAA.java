/*
 * Screen where the user checks or unchecks apps in a notification ignore list. An AppListPresenter
 * created in onCreate loads AppInfo entries and calls back showApps. showApps copies them into
 * appList, sorts it with unselected apps first and then by name, and hands that list to the
 * adapter. Checking or unchecking a row flips the app's isSelected and updates
 * NotificationCleaner. The list is not re-sorted then, so rows keep their positions until the next
 * load. release detaches the presenter and clears appList.
 */
package com.dalvevan.cleaner.fctn.notification;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.fctn.ntc.notification.NotificationCleaner;
import com.dalvevan.cleaner.fctn.ntc.loader.AppListPresenter;
import com.dalvevan.cleaner.fctn.ntc.loader.AppListView;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CNTILAA extends BaseActivity 
    implements AppIgnoreListAdapter.OnCheckChangedListener, AppListView {

    private AppListPresenter presenter;

    private TextView scanningText;
    private LottieAnimationView loadingView;

    private AppIgnoreListAdapter adapter;
    private List<AppInfo> appList = new ArrayList<>();

    private void hideLoadingViews() {
        if (loadingView != null) {
            loadingView.cancelAnimation();
            loadingView.setVisibility(View.GONE);
        }

        if (scanningText != null) {
            scanningText.setVisibility(View.GONE);
        }
    }

    private void updateApps(List<AppInfo> apps) {
        // Cleared first so a repeated load replaces the entries instead of appending to them.
        appList.clear();
        appList.addAll(apps);
        // Sorted before setItems so adapter rows and appList indexes line up.
        Collections.sort(appList, new CNTILAA.AppNameComparator());
        adapter.setItems(appList);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onItemChecked(int position, boolean isChecked) {
        // position indexes appList directly; this holds because the adapter was given this same
        // sorted list.
        final AppInfo appInfo = appList.get(position);
        appInfo.isSelected = isChecked;

        // The mapping is inverted: checking calls removeAppInfo and unchecking calls addAppInfo.
        if (appInfo.isSelected) {
            NotificationCleaner.getInstance().removeAppInfo(appInfo);
        } else {
            NotificationCleaner.getInstance().addAppInfo(appInfo);
        }

        // Redraws every row, not just the toggled one.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        hideLoadingViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new AppListPresenter(this);
        presenter.load();
    }

    @Override
    public void showEmpty() {}

    @Override
    public void release() {
        super.release();
        if (presenter != null) {
            presenter.detach();
        }
        if (appList != null) {
            appList.clear();
        }
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.common_title);
        titleView.setTitle(getResources().getString(R.string.notification_ignorelist_title));

        RecyclerView rv = (RecyclerView) findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setHasFixedSize(true);
        adapter = new AppIgnoreListAdapter(this);
        adapter.setCheckListener(this);
        rv.setAdapter(adapter);

        loadingView = (LottieAnimationView) findViewById(R.id.animation_loading);
        scanningText = (TextView) findViewById(R.id.tv_scanning);

    }

    @Override
    public void showApps(List<AppInfo> apps) {
        // A result that arrives after the activity is destroyed, or a null list, is ignored.
        if (!this.destroyed && apps != null) {
            updateApps(apps);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification_clean_ignore_list;
    }

    /**
     * Puts unselected apps first, then sorts by app name.
     */
    private class AppNameComparator implements Comparator<AppInfo> {

    private String nameOrDefault(String name, String def) {
      // Null or empty names become def, so compareTo never receives null.
      return TextUtils.isEmpty(name) ? def : name;
    }

        @Override
        public int compare( AppInfo first,  AppInfo second) {
            // Example: unselected "Zed" against selected "App" returns -1, so "Zed" sorts first.
            // Two unselected names "b" and "Z" go through case-sensitive String.compareTo, so "Z"
            // comes before "b". Null or empty names count as "" and lead their group.
            return !first.isSelected && second.isSelected ? -1 : (first.isSelected && !second.isSelected ? 1 : this.nameOrDefault(first.getAppName(), "").compareTo(this.nameOrDefault(second.getAppName(), "")));
        }
    }
}

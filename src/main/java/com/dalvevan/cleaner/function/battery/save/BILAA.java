/*
 * An activity listing the apps ignored by the battery saver. It loads the list on a background
 * thread and receives lists and single apps as EventBus events on the main thread. It keeps its
 * own list in step with the adapter. Adding an app puts it at the top and runs KillAppTask in the
 * background; removing one runs ForceStopAppTask. EventBus registration in onCreate is paired with
 * unregistering in onRelease.
 */
package com.dalvevan.cleaner.function.battery.save;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.boost.ALTAA;
import com.dalvevan.cleaner.boost.IgnoreAdapter;
import com.dalvevan.cleaner.fctn.btr.save.model.AppListHolder;
import com.dalvevan.cleaner.fctn.btr.save.model.AppWrapper;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 忽略应用列表
 */
public class BILAA extends BaseActivity implements View.OnClickListener, IgnoreAdapter.IgnoreRemoveListener {

    /**
     * Kept in the same order as the adapter's items, because onRemove indexes it with an adapter
     * position.
     */
    private List<AppInfo> ignoredApps = new ArrayList<>();


    private IgnoreAdapter ignoreAdapter;

    @Override
    public void initViews() {
        findViewById(R.id.layout_back).setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(R.string.battery_saver);
        ((ImageView) findViewById(R.id.iv_add)).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        ignoreAdapter = new IgnoreAdapter(this);
        ignoreAdapter.setRemoveListener(this);
        recyclerView.setAdapter(ignoreAdapter);
    }

    @Override
    public void onRemove(int position) {
        // The adapter position is valid here only because both lists receive the same inserts,
        // appends and removals.
        final AppInfo ca = ignoredApps.get(position);
        ignoreAdapter.removeItem(ca);
        ignoredApps.remove(ca);
        // The removed app is passed to ForceStopAppTask on a new background thread.
        new Thread(new ForceStopAppTask(BILAA.this, ca)).start();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_boost_ignore_list;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_add) {
            // Opens the app picker screen via ALTAA with request argument 1.
            ALTAA.start(BILAA.this, 1);
        } else if (id == R.id.layout_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the load thread starts means any event posted during loading is
        // received.
        EventBus.getDefault().register(this);
        new Thread(new LoadAppListTask(BILAA.this)).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppWrapper wrapper) {
        AppInfo appInfo = wrapper.getAppInfo();
        // Apps already in the adapter are skipped; a new app goes to the top of both lists, then
        // KillAppTask runs for it on a background thread.
        if (appInfo != null && !ignoreAdapter.containsItem(appInfo)) {
            ignoreAdapter.add(0, appInfo);
            ignoredApps.add(0, appInfo);
            new Thread(new KillAppTask(BILAA.this, appInfo)).start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppListHolder holder) {
        List<AppInfo> appList = holder.getAppList();
        // A loaded list is appended to both lists in the same order; a null list is ignored.
        if (appList != null) {
            ignoredApps.addAll(appList);
            ignoreAdapter.addItems(appList);
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (ignoredApps != null) {
            ignoredApps.clear();
        }
        // Unregistering here pairs with the registration in onCreate, so no events reach the
        // activity after release.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the apps returned by AppProcessUtil.getWhitelistApps and lets the user remove them or open
 * ALTAA to add more. onCreate registers on the default EventBus and loads the list on a background
 * thread. The resulting AppListEvent arrives on the main thread and fills both ignoreList and the
 * adapter. Removing a row drops the app from both and starts a ForceStopAppTask. An
 * AppRemovedEvent for an app not yet shown puts it at the top and starts a ClearAppDataTask.
 * onRemove reads ignoreList by adapter position, so every change here updates both lists the same
 * way to keep them in the same order.
 */
package com.dalvevan.cleaner.boost;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.fctn.bst.appinfo.AppRemovedEvent;
import com.dalvevan.cleaner.fctn.bst.appinfo.AppListEvent;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BILAA extends BaseActivity implements View.OnClickListener, IgnoreAdapter.IgnoreRemoveListener {
    private IgnoreAdapter adapter;
    private List<AppInfo> ignoreList = new ArrayList<>();

    @Override
    public void onRemove(int position) {
        AppInfo app = ignoreList.get(position);
        adapter.removeItem(app);
        ignoreList.remove(app);
        // Each removal starts its own plain thread for the task.
        new Thread(new ForceStopAppTask(this, app)).start();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.iv_add:
                ALTAA.start(this, 0);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the loader thread starts, so its AppListEvent cannot be
        // posted before this subscriber exists.
        EventBus.getDefault().register(this);
        new Thread(new IgnoreListLoader()).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppRemovedEvent event) {
        AppInfo app = event.getApp();
        if (app != null && !adapter.containsItem(app)) {
            adapter.add(0, app);
            ignoreList.add(0, app);
            new Thread(new ClearAppDataTask(this, app)).start();
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (ignoreList != null) {
            ignoreList.clear();
        }
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        findViewById(R.id.layout_back).setOnClickListener(this);
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.phone_boost);
        ((ImageView) findViewById(R.id.iv_add)).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        adapter = new IgnoreAdapter(this);
        adapter.setRemoveListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppListEvent event) {
        List<AppInfo> apps = event.getApps();
        // A null list is ignored. Otherwise the apps are appended after any that an
        // AppRemovedEvent already put at the top.
        if (apps != null) {
            ignoreList.addAll(apps);
            adapter.addItems(apps);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_boost_ignore_list;
    }

    /**
     * The event goes to the default bus, so every registered AppListEvent subscriber, BSTAA
     * included, receives this list. MAIN threadMode hands it to the main thread.
     */
    class IgnoreListLoader implements Runnable {
        @Override
        public void run() {
            // Background priority keeps the list query from competing with the main thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            List<AppInfo> apps = AppProcessUtil.getWhitelistApps();
            AppListEvent event = new AppListEvent();
            event.setApps(apps);
            EventBus.getDefault().post(event);
        }
    }
}

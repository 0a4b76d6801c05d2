/*
 * Shows a list of installed apps that the user can add to an exclusion list: a background ScanTask
 * is started on create, and onEvent receives the AppsLoadedEvent on the main thread. If that event
 * carries no apps, AppInfoLoader is run with this activity as its LoadListener, driving the
 * loading views through onScanStarted and onScanProgress, and onScanFinished passes the result to
 * SetProcessListTask on another thread. The int mode picks both the list whose members are hidden
 * in updateList and the EventBus message posted when an app is added in onAdd. EventBus
 * registration in onCreate is paired with unregistration in onRelease.
 */
package com.dalvevan.cleaner.boost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.fctn.bst.appinfo.AppRemovedEvent;
import com.dalvevan.cleaner.fctn.bst.appinfo.AppsLoadedEvent;
import com.dalvevan.cleaner.fctn.btr.save.model.AppWrapper;
import com.dalvevan.cleaner.uttt.AppInfoLoader;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.dalvevan.cleaner.uttt.process.ProcessManager;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ALTAA extends com.dalvevan.cleaner.base.BaseActivity
        implements AppAddListAdapter.OnAddListener,
        AppInfoLoader.LoadListener {
    /**
     * Filtered, name-sorted copy that onAdd indexes by adapter position, so it has to stay in step
     * with the adapter's rows; updateList rebuilds it.
     */
    List<AppInfo> appList = new ArrayList<>();
    private AppAddListAdapter adapter;
    private AppInfoLoader scanner;
    /**
     * 0 selects the whitelist and posts AppRemovedEvent, 1 selects the ignored list and posts
     * AppWrapper; any other value, including the -1 used when the extra is absent, excludes
     * nothing and posts nothing.
     */
    private int mode;

    private LottieAnimationView loadingView;
    private TextView scanningText;

    /**
     * The mode travels as the "extra_from" extra that onCreate reads back.
     */
    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, ALTAA.class);
        intent.putExtra("extra_from", mode);
        context.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering before the scan starts means an AppsLoadedEvent posted by the scan cannot
        // arrive while this activity is still unregistered.
        EventBus.getDefault().register(this);

        mode = getIntent().getIntExtra("extra_from", -1);


        startScan();
    }

    private void startScan() {
        new Thread(new ScanTask(this)).start();
    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (scanningText != null) {
            scanningText.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.cancelAnimation();
            loadingView.setVisibility(View.GONE);
        }
        if (scanningText != null) {
            scanningText.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds appList in three steps: removeExcluded strips the mode's list from the caller's own
     * list in place, protected packages are then skipped, and the survivors are sorted with
     * AppNameComparator.
     */
    final void updateList(List<AppInfo> apps) {
        removeExcluded(apps);
        appList.clear();
        for (AppInfo app : apps) {
            if (!ProcessManager.isProtectedPackage(app.getPackageName())) {
                appList.add(app);
            }
        }

        Collections.sort(appList, new AppNameComparator(this));
    }

    /**
     * Removal goes through List.removeAll, so matches depend on AppInfo equality, and the list
     * passed in is changed in place as well as returned.
     */
    private List<AppInfo> removeExcluded(final List<AppInfo> allApps) {
        final List<AppInfo> exception;
        if (mode == 0) {
            exception = AppProcessUtil.getWhitelistApps();
        } else if (mode == 1) {
            exception = AppProcessUtil.getIgnoredApps();
        } else {
            exception = null;
        }

        // A null or empty exception list leaves the input untouched, which is the case for any
        // mode other than 0 or 1.
        if (exception != null && !exception.isEmpty()) {
            allApps.removeAll(exception);
        }

        return allApps;
    }


    @Override
    public void onAdd(int position) {
        // The position comes from the adapter and is used as an index into appList, which is
        // correct only while both hold the same rows in the same order.
        AppInfo info = appList.get(position);


        if (mode == 0) {
            EventBus.getDefault().post(new AppRemovedEvent(info));
        } else if (mode == 1) {
            EventBus.getDefault().post(new AppWrapper(info));
        }

        // Removing from the adapter and from appList in the same call keeps later positions
        // aligned; for example, adding row 2 of 5 makes the old row 3 the new row 2 in both.
        adapter.remove(position);
        appList.remove(info);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_app_list;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppsLoadedEvent event) {
        List<AppInfo> apps = event.getApps();
        if (apps != null) {
            showResults(apps);
        } else {
            // The loader is kept in a field only so that onRelease can cancel a scan that is still
            // running.
            scanner = new AppInfoLoader();
            scanner.load(this, this);
        }
    }

    private void showResults(List<AppInfo> apps) {
        hideLoading();
        adapter.setItems(apps);

    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (appList != null) {
            appList.clear();
        }
        // Cancelling the loader stops it from calling back into this activity after release;
        // unregistering then stops further events.
        if (scanner != null) {
            scanner.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.common_title);
        titleView.setTitle(getResources().getString(R.string.add_to_ignore_list));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Rows scroll vertically and are not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new AppAddListAdapter(this);
        adapter.setOnAddListener(this);
        recyclerView.setAdapter(adapter);

        loadingView = (LottieAnimationView) findViewById(R.id.animation_loading);
        scanningText = (TextView) findViewById(R.id.tv_scanning);
    }

    @Override
    public void onScanStarted(Context context) {
        showLoading();
    }

    @Override
    public void onScanProgress(Context context, int cur, int max, AppInfo info) {
        // Shows progress as "cur/max" inside the scanning string; for example, cur 3 and max 10
        // gives "3/10". Unlike showLoading, this does not check scanningText for null.
        scanningText.setText(getResources().getString(R.string.scanning,
                String.valueOf(cur) + "/" + String.valueOf(max)));
    }

    @Override
    public void onScanFinished(Context context, List<AppInfo> infos) {
        // Results that arrive after the activity is destroyed are dropped so that no new work is
        // started for it.
        if (destroyed) {
            return;
        }
        if (infos != null) {
            new Thread(new SetProcessListTask(this, infos))
                    .start();
        }
    }
}

/*
 * Shows the list of lockable apps, lets the user lock or unlock each one, and hosts a native ad
 * card. onCreate starts a LockLoaderImpl presenter, and when extra_from is from_create_pwd it also
 * starts a background LockedAppsLoader. Loaded lists reach onLockListLoaded, which copies them
 * into lockList and hands that list to the adapter. Row clicks go to onItemClick, which flips the
 * entry and writes the change to AppLockDao. Any EventBase on the EventBus finishes the screen,
 * and release stops the presenter and unregisters from the bus, balancing the register call in
 * onCreate.
 */
package com.dalvevan.cleaner.applock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.config.AdLayoutConfig;
import com.dalvevan.cleaner.db.AppLockDao;
import com.dalvevan.cleaner.entity.CommLockInfo;
import com.dalvevan.cleaner.fctn.alk.event.EventBase;
import com.dalvevan.cleaner.fctn.alk.lock.LockListCallback;
import com.dalvevan.cleaner.fctn.alk.lock.LockLoader;
import com.dalvevan.cleaner.fctn.alk.lock.LockLoaderImpl;
import com.dalvevan.cleaner.google.ads.NativeAdManager;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.view.recycler.HeaderFooterAdapter;
import com.google.android.ads.nativetemplates.TemplateView;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ALKAA extends BaseActivity
        implements HeaderFooterAdapter.OnItemClickListener<CommLockInfo>, LockListCallback, PermissionHelper.PermissionResultCallback {

    /**
     * Lottie spinner that stays up until the first non-empty list arrives; onLockListLoaded hides
     * it and stops its animation.
     */
    private LottieAnimationView loadingView;
    /**
     * Backing list shared by the adapter, onItemClick and release; an index here equals the
     * adapter row minus one for the header.
     */
    private List<CommLockInfo> lockList = new ArrayList<>();
    private AppLockAdapter lockAdapter;

    private LockLoader presenter;
    private AppLockDao lockManager;

    private TemplateView adTemplate;
    private CardView adCard;

    /**
     * Runs LockedAppsLoader on a new plain thread; each call starts another thread, and onCreate
     * is its only caller, on the from_create_pwd path.
     */
    private void startLoadingLocks() {
        new Thread(new LockedAppsLoader(this)).start();
    }

    /**
     * Fills ad slot 0 into adTemplate inside adCard; it is called on every resume because onPause
     * destroys the previous ad.
     */
    private void loadAd() {
        NativeAdManager.showNativeAd(this, 0, adTemplate, adCard);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_lock;
    }

    @Override
    public void onLockListLoaded(List<CommLockInfo> paramList) {
        // A null or empty list leaves the spinner running and the old rows in place; when
        // destroyed is set, a late callback is ignored and no views are touched.
        if (!this.destroyed && paramList != null && !paramList.isEmpty()) {
            loadingView.setVisibility(View.GONE);
            loadingView.cancelAnimation();
            // Copies into the existing list rather than keeping the caller's, because
            // onItemClick and release work on lockList.
            lockList.clear();
            lockList.addAll(paramList);
            lockAdapter.setItems(lockList);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ALPTAA sends from_create_pwd once usage access is granted; any other value, or no extra,
        // takes the other path below.
        String from = getIntent().getStringExtra("extra_from");
        // Any value other than from_create_pwd, including a missing extra, first launches GULAA
        // with the go-main lock action and a fixed package name, before super.onCreate runs.
        if (!"from_create_pwd".equals(from)) {
            Intent intent = new Intent(this, GULAA.class);
            intent.putExtra("lock_action", "lock_action_go_main");
            intent.putExtra("lock_package_name", "com.polaris.supercleaner");
            startActivity(intent);
        }
        super.onCreate(savedInstanceState);
        this.presenter = new LockLoaderImpl(this);
        this.presenter.start(this);
        lockManager = new AppLockDao(this);
        EventBus.getDefault().register(this);
        if ("from_create_pwd".equals( from)) {
            startLoadingLocks();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_lock, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Any EventBase, whatever its subtype, closes this screen, and finish runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBase evt) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            openActivity(ALKSAA.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Destroys the current native ad before pausing; loadAd in onResume requests a fresh one, so
     * these two calls must stay paired.
     */
    @Override
    public void onPause() {
        adTemplate.destroyNativeAd();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity to PermissionHelper as the result callback, so the outcome comes
        // back through onPermissionsGranted or onPermissionsDenied.
        PermissionHelper.notifyPermissionResults(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAd();
    }

    /**
     * Stops the presenter, empties lockList and unregisters from EventBus to match the register
     * call in onCreate.
     */
    @Override
    public void release() {
        super.release();
        this.presenter.stop();
        if (this.lockList != null) {
            lockList.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        Toolbar toolbarV = (Toolbar) this.findViewById(R.id.toolbar);
        toolbarV.setTitle(R.string.item_app_lock);
        this.setSupportActionBar(toolbarV);
        toolbarV.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbarV.setNavigationOnClickListener(new CloseClickListener(this));
        loadingView = (LottieAnimationView) this.findViewById(R.id.animation_loading);
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        this.lockAdapter = new AppLockAdapter(this);
        this.lockAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(this.lockAdapter);
        // The header is inflated with no parent and handed to the adapter, where it takes adapter
        // position 0; its intruder row opens the mugshot screen through OpenMugshotListener.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_app_lock_list, null);
        headerView.findViewById(R.id.rl_intruder).setOnClickListener(new OpenMugshotListener(this));
        this.lockAdapter.setHeaderView(headerView);

        adCard = (CardView) findViewById(R.id.ad_card);
        View adCardChild = null;
        // AdLayoutConfig.getAdStyle picks the layout: 1 gives the small one, 2 gives the second
        // medium one, and 0 or any other value gives the medium one.
        switch (AdLayoutConfig.getAdStyle()) {
            case 0:
            default:
                adCardChild = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium, adCard, true);
                break;
            case 1:
                adCardChild = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_small, adCard, true);
                break;
            case 2:
                adCardChild = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium_2, adCard, true);
                break;
        }
        // With attachToRoot true, inflate returns adCard itself, so the template is found by
        // searching the whole card.
        adTemplate = (TemplateView) adCardChild.findViewById(R.id.native_ad_template);
    }

    @Override
    public void onItemClick(int position, CommLockInfo entity) {
        // Positions past the end of lockList are ignored; for example, position 5 in a 5-item list
        // does nothing.
        if (this.lockList != null && lockList.size() > position) {
            CommLockInfo entry = lockList.get(position);
            String packageName = entry.getPackageName();
            // XOR with true flips the flag, so a locked entry becomes unlocked and an unlocked one
            // becomes locked.
            entry.setLocked(true ^ entry.isLocked());
            if (entry.isLocked()) {
                // Locking also clears the package's unlocked mark through setUnlocked false;
                // unlocking only removes the package.
                lockManager.lockPackage(packageName);
                lockManager.setUnlocked(packageName, false);
            } else {
                lockManager.unlockPackage(packageName);
            }
            // While a header is set, list index 2 is redrawn at adapter position 3; without the
            // offset the row above would be refreshed instead.
            if (lockAdapter.getHeaderView() != null) {
                lockAdapter.notifyItemChanged(position + 1);
            } else {
                lockAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        if (PermissionHelper.isPermissionPermanentlyDenied(this, list)) {
            SharedPrefsManager.getInstance().putBoolean("boolean_camera_perm_permanently_denied", true);
        }
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
    }
}

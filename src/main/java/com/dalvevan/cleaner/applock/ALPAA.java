/*
 * Preview of lockable apps opened from the guide, where the user switches apps on or off and then
 * taps tv_locked to open GPCAA. onCreate registers on the EventBus, starts a LockLoaderImpl
 * presenter and opens AppLockDao. The loaded list arrives in onLockListLoaded, which fills
 * lockList, feeds the adapter and reveals the light image and tv_locked. Toggles from
 * AppLockPreAdapter reach onToggle, which writes to the DAO and updates the entry. Any EventBase
 * finishes the screen, and release stops the presenter and unregisters from the bus.
 */
package com.dalvevan.cleaner.applock;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.db.AppLockDao;
import com.dalvevan.cleaner.entity.CommLockInfo;
import com.dalvevan.cleaner.fctn.alk.event.EventBase;
import com.dalvevan.cleaner.fctn.alk.lock.LockListCallback;
import com.dalvevan.cleaner.fctn.alk.lock.LockLoader;
import com.dalvevan.cleaner.fctn.alk.lock.LockLoaderImpl;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.dalvevan.cleaner.view.SmartRecyclerView;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ALPAA extends BaseActivity
        implements View.OnClickListener, AppLockPreAdapter.ToggleListener, LockListCallback {

    /**
     * Holds the entries the adapter shows; onToggle indexes into it with the item position,
     * without the header.
     */
    private List<CommLockInfo> lockList = new ArrayList<>();
    private AppLockPreAdapter lockAdapter;
    private LottieAnimationView loadingView;

    private ImageView lightImage;
    private TextView lockedText;

    private LockLoader presenter;
    private AppLockDao lockManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onToggle(int pos, boolean toggle) {
        // Out-of-range positions are ignored, so a toggle that arrives after the list has shrunk
        // does nothing.
        if (this.lockList != null && lockList.size() > pos) {
            CommLockInfo entry = lockList.get(pos);
            String packageName = entry.getPackageName();
            // The DAO is written first; switching on also clears the package's unlocked mark,
            // while switching off only removes the package.
            if (toggle) {
                lockManager.lockPackage(packageName);
                lockManager.setUnlocked(packageName, false);
            } else {
                lockManager.unlockPackage(packageName);
            }
            // The flag is set to the switch value rather than flipped, so a repeated event with
            // the same value leaves the same state.
            entry.setLocked(toggle);
            // While the header is present, adapter position is pos + 1; for example, entry 0 is
            // adapter row 1.
            if (lockAdapter.getHeaderView() != null) {
                lockAdapter.notifyItemChanged(pos + 1);
            } else {
                lockAdapter.notifyItemChanged(pos);
            }

        }
    }

    @Override
    public void onLockListLoaded(List<CommLockInfo> paramList) {
        // Null or empty results leave the spinner running and do not reveal the light image or
        // tv_locked; once destroyed is set, the callback is ignored.
        if (!destroyed && paramList != null && !paramList.isEmpty()) {
            lockList.clear();
            lockList.addAll(paramList);
            lockAdapter.setItems(lockList);
            lightImage.setVisibility(View.VISIBLE);
            lockedText.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            loadingView.cancelAnimation();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_lock_pre;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // tv_locked is revealed only after the list loads, and tapping it opens GPCAA.
            case R.id.tv_locked:
                openActivity(GPCAA.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        presenter = new LockLoaderImpl(this);
        presenter.start(this);
        lockManager = new AppLockDao(this);
    }

    /**
     * Any EventBase on the bus closes this screen, with finish running on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBase evt) {
        finish();
    }

    @Override
    public void release() {
        super.release();
        presenter.stop();
        if (lockList != null) {
            lockList.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        CustomTitleView customTitleView = (CustomTitleView) findViewById(R.id.common_title);
        customTitleView.setTitle(getResources().getString(R.string.item_app_lock));

       lightImage = (ImageView) findViewById(R.id.iv_light);
        lockedText = (TextView) findViewById(R.id.tv_locked);
        lockedText.setOnClickListener(this);

        loadingView = (LottieAnimationView) findViewById(R.id.animation_loading);

        RecyclerView recyclerView = (SmartRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        lockAdapter = new AppLockPreAdapter(this);
        lockAdapter.setListener(this);
        recyclerView.setAdapter(lockAdapter);

        // The guide header is inflated without a parent and takes adapter position 0, which is why
        // onToggle adds one.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_app_lock_guide_top, null);
        this.lockAdapter.setHeaderView(headerView);
    }
}

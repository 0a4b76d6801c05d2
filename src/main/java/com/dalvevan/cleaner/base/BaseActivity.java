package com.dalvevan.cleaner.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;

import com.dalvevan.cleaner.google.ads.InterstitialManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.List;

/**
 * Screens set their layout through getLayoutId (or getLayoutResId) and find their views in
 * initViews (or setupViews); release (releaseResources, onRelease) runs when they are destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Context context;
    /** Set once onDestroy has run, so late callbacks can tell the screen is gone. */
    public boolean destroyed;
    /** Set in onStop and cleared in onStart. */
    public boolean stopped;
    /** Set once finish has been called. */
    public boolean finished;
    protected SystemBarTintManager statusBarTint;

    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    public void initViews() {
        setupViews();
    }

    public void setupViews() {
    }

    public void release() {
        releaseResources();
    }

    public void releaseResources() {
        onRelease();
    }

    public void onRelease() {
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Called when a screen shows its result: the notification that led to it is no longer needed.
     */
    public void onResultShown(int notificationId) {
        NotificationManagerCompat.from(this).cancel(notificationId);
    }

    /**
     * Offers the interstitial a while after the result is shown, unless the screen is gone.
     */
    public void postResultDelayed(int delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    InterstitialManager.showInterstitial(BaseActivity.this, 0, false, null);
                }
            }
        }, delayMillis);
    }

    /**
     * Screens that show a popup window close it here; it runs before the screen is destroyed.
     */
    public void dismissPopup() {
    }

    public void onActivityDestroy() {
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void launchActivity(Class<?> activityClass) {
        openActivity(activityClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        statusBarTint = new SystemBarTintManager(this);
        statusBarTint.setStatusBarTintEnabled(true);
        initViews();
        onSetupComplete();
    }

    /**
     * Runs once the layout is set and initViews has found the views.
     */
    public void onSetupComplete() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    public void finish() {
        finished = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        dismissPopup();
        onActivityDestroy();
        release();
        super.onDestroy();
    }
}

/*
 * Runs an automatic boost countdown over a list of app processes. It shows up to four of their
 * icons, then counts down from 3 and opens BSTAA when the count reaches zero. Timer ticks arrive
 * as CountdownTickEvent on the main thread, where onEvent updates the label and moves the count
 * down. When the device is locked, the timer is not started until an ACTION_USER_PRESENT broadcast
 * arrives. onRelease cancels the timer, unregisters from EventBus and unregisters the receiver if
 * one was registered.
 */
package com.dalvevan.cleaner.boost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.keyguard.KeyguardUtils;
import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.fctn.bst.appinfo.CountdownTickEvent;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ATBSTAA extends com.dalvevan.cleaner.base.BaseActivity implements View.OnClickListener {
    /**
     * Decremented once per tick event, and the label shows the value before each decrement: events
     * show 3, 2, 1 and then 0, and the fourth event opens BSTAA.
     */
    private int countdown = 3;
    private List<AppProcessInfo> processes;
    private LinearLayout iconContainer;
    private TextView boostText;
    private ImageView closeButton;
    private Timer timer;
    private ScreenUnlockReceiver screenReceiver;

    /**
     * Sets timer to null after cancelling so that the next startTimer builds a new Timer, since a
     * cancelled Timer cannot schedule again.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Cancels any running timer first so that repeated unlock broadcasts do not stack timers and
     * speed up the countdown. The first tick comes with no delay, and the rest follow every 1000
     * ms on the Timer's own thread.
     */
    private void startTimer() {
        cancelTimer();
        timer = new Timer();
        timer.schedule(new ScanEventTimerTask(this), 0, 1000);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;

            case R.id.tv_boost:
                // Tapping the boost label skips the rest of the countdown and goes straight to
                // BSTAA.
                openActivity(BSTAA.class);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        Intent callingIntent = getIntent();
        if (callingIntent != null) {
            processes = callingIntent.getParcelableArrayListExtra("extra_process_list");
        }

        // boostText has to be bound by initViews before this line runs, or this call fails on
        // null.
        boostText.setText(getResources().getString(R.string.boost_, countdown));


        if (processes != null) {
            // At most four icons are shown; with six processes, for example, iconCount is 4 and
            // the rest are left out.
            int iconCount = Math.min(processes.size(), 4);
            for (int i = 0; i < iconCount; i++) {
                ImageView iconView = new ImageView(this);
                iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 48.0F),
                        DensityUtils.dp2px(this, 48.0F));
                // Every icon except the last gets a 16dp right margin, so four 48dp icons take up
                // 4×48 + 3×16 = 240dp of width.
                if (i < iconCount - 1) {
                    params.setMargins(0, 0, DensityUtils.dp2px(this, 16.0F), 0);
                } else {
                    params.setMargins(0, 0, 0, 0);
                }
                iconView.setLayoutParams(params);

                Drawable appIcon = AppUtil.getAppIcon(this, processes.get(i).packageName);
                if (appIcon != null) {
                    iconView.setImageDrawable(appIcon);
                } else {
                    // Falls back to the bundled icon when AppUtil finds no icon for the package.
                    iconView.setImageResource(R.mipmap.ic_android);
                }
                iconContainer.addView(iconView);
            }
        }

        boostText.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // While the device is locked the countdown waits, and the receiver starts it only once the
        // user unlocks.
        if (KeyguardUtils.isDeviceLocked(this)) {
            screenReceiver = new ScreenUnlockReceiver();
            registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        } else {
            startTimer();
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        EventBus.getDefault().unregister(this);
        cancelTimer();
        // The receiver is unregistered only if it was created, because unregistering one that was
        // never registered throws.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    @Override
    public void initViews() {
        iconContainer = (LinearLayout) findViewById(R.id.ll_icons);

        boostText = (TextView) findViewById(R.id.tv_boost);
        closeButton = (ImageView) findViewById(R.id.iv_close);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountdownTickEvent event) {
        boostText.setText(getResources().getString(R.string.boost_, countdown));
        if (countdown == 0) {
            if (timer != null) {
                // Cancelling here stops further ticks before finish; the later cancelTimer in
                // onRelease calls cancel again, which has no further effect.
                timer.cancel();
            }
            openActivity(BSTAA.class);
            finish();
        } else {
            countdown--;
        }
    }

    public static void start(Context context, ArrayList<AppProcessInfo> processes) {
        Intent intent = new Intent(context, ATBSTAA.class);
        // NEW_TASK is needed because callers may start this screen from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putParcelableArrayListExtra("extra_process_list", processes);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_auto_boost;
    }

    private class ScreenUnlockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again because onReceive can be called with any intent passed
            // to this receiver.
            if (TextUtils.equals(Intent.ACTION_USER_PRESENT, intent.getAction())) {
                startTimer();
            }
        }
    }
}

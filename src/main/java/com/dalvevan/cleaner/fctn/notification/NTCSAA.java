/*
 * Guides the user to grant notification listener access while playing an intro animation. onCreate
 * starts two tracks: a handler that checks for access every 50 ms, and, after 200 ms, a chain of
 * animator listeners in which the hint text slides up, each big icon flies to its small icon, the
 * tip text cross-fades in, the light image sweeps down and the mask view is scheduled. Each
 * listener checks the destroyed flag before it touches views. Tapping the mask opens the system
 * listener settings, and once polling sees access enabled it opens CNTAA and finishes this screen.
 */
package com.dalvevan.cleaner.fctn.notification;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.fctn.ntc.notification.NotificationCleaner;
import com.dalvevan.cleaner.fctn.ntc.service.NMSS;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.PermissionTipHelper;
import com.dalvevan.cleaner.view.CommonMaskView;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.polaris.supercleaner.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NTCSAA extends BaseActivity implements View.OnClickListener {

    /**
     * Filled in initViews in matching order; StaggerAnimListener pairs the two lists by index.
     */
    List<View> bigIcons = new ArrayList<>();
    List<View> smallIcons = new ArrayList<>();
    TextView tipText;
    ImageView lightImage;
    TextView hintText;
    CommonMaskView maskView;
    /**
     * Holds this activity only weakly; its queued checks are removed in releaseResources.
     */
    private NotificationCleanerSettingHandler settingHandler = new NotificationCleanerSettingHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification_clean_start;
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.common_title);
        titleView.setTitle(getResources().getString(R.string.item_notification_cleaner));
        View view1 = findViewById(R.id.view1);
        View view2 = findViewById(R.id.view2);
        View view3 = findViewById(R.id.view3);
        ImageView smallView1 = (ImageView) findViewById(R.id.iv_small1);
        ImageView smallView2 = (ImageView) findViewById(R.id.iv_small2);
        ImageView smallView3 = (ImageView) findViewById(R.id.iv_small3);
        tipText = (TextView) findViewById(R.id.tv1);
        hintText = (TextView) findViewById(R.id.tv2);
        View maskLayout = findViewById(R.id.fl_mask);
        // The whole mask layout acts as the grant button, and onClick matches its id.
        maskLayout.setOnClickListener(this);
        TextView tv_btn = (TextView) maskLayout.findViewById(R.id.tv_btn);
        tv_btn.setText(R.string.notification_setting_btn);
        maskView = (CommonMaskView) maskLayout.findViewById(R.id.mask_view);
        lightImage = (ImageView) findViewById(R.id.iv_light);
        // Big and small icons are added in the same order, so index i pairs each big view with its
        // target small view.
        bigIcons.add(view1);
        bigIcons.add(view2);
        bigIcons.add(view3);
        smallIcons.add(smallView1);
        smallIcons.add(smallView2);
        smallIcons.add(smallView3);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Polling starts at once, so access that is already granted moves straight on.
        scheduleSettingCheck(0);
        // startHintSlide reads the on-screen positions of views, so it runs 200 ms later, after
        // onCreate has returned.
        new Handler().postDelayed(new StartHintRunnable(this), 200);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.fl_mask) {
            // The return from settings is detected by the polling handler, not by a result
            // callback.
            EventLogger.logEvent2(this, "Auth_guide_notification_grant");
            PermissionTipHelper.getInstance().showTip(this, getResources()
                    .getString(R.string.permission_enable_guide_notification_tip,
                            getResources().getString(R.string.app_name)));
            NotificationCleaner.getInstance().openListenerSettings(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including each return from the settings screen.
        EventLogger.logEvent2(this, "Auth_guide_notification_show");
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Removes every queued check, which stops the polling loop together with the activity.
        settingHandler.removeCallbacksAndMessages(null);
    }

    final void startHintSlide() {
        // The second entries of the screen locations are vertical positions; a tip at y 300 and a
        // hint at y 420 give a move of -120, lifting the hint onto the tip's line.
        int tipLoc = DensityUtils.getLocationOnScreen(tipText)[1];
        int hintLoc = DensityUtils.getLocationOnScreen(hintText)[1];
        ObjectAnimator out = ObjectAnimator.ofFloat(hintText, "translationY", 0, tipLoc - hintLoc);
        out.setDuration(500);
        out.setInterpolator(new LinearInterpolator());
        out.setStartDelay(300);
        // StaggerAnimListener starts the icon flights when this slide ends, 300 ms delay plus 500
        // ms after it starts.
        out.addListener(new StaggerAnimListener(this));
        out.start();
    }

    /**
     * Builds, without starting, a sequence in which hide fades out and then show fades in; the
     * set's duration applies to each child, so 300 ms each and 600 ms in all.
     */
    final AnimatorSet crossFadeViews(View hide, final View show) {
        ObjectAnimator hideAni = ObjectAnimator.ofFloat(hide, "alpha", 1, 0);
        ObjectAnimator showAni = ObjectAnimator.ofFloat(show, "alpha", 0, 1);
        // ShowStartListener makes show visible only as its own fade begins, so it can stay hidden
        // until the hide fade has finished.
        showAni.addListener(new ShowStartListener(this, show));
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.setInterpolator(new LinearInterpolator());
        set.play(hideAni).before(showAni);
        return set;
    }

    /**
     * Builds an unstarted 600 ms set that moves fromView's top-left corner onto toView's while
     * shrinking it and fading it out; FlyEndListener fades toView in when the set ends.
     */
    AnimatorSet createFlyAnimator(final View fromView, final View toView) {
        int[] locFrom = DensityUtils.getLocationOnScreen(fromView);
        int[] locTo = DensityUtils.getLocationOnScreen(toView);
        // Offsets are from minus to, so the translations are negated: a source at x 100 and a
        // target at x 60 give diffX 40 and a move to -40.
        int diffX = locFrom[0] - locTo[0];
        int diffY = locFrom[1] - locTo[1];


        ObjectAnimator transX = ObjectAnimator.ofFloat(fromView, "translationX", 0, -diffX);
        ObjectAnimator transY = ObjectAnimator.ofFloat(fromView, "translationY", 0, -diffY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(fromView, "scaleX", 1, 0.069869f);
        // Pivoting at the top-left corner makes scaling shrink toward the corner the translation
        // lands on; a centre pivot would leave the shrunk view off its target.
        fromView.setPivotX(0);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(fromView, "scaleY", 1, 0.36363637f);
        fromView.setPivotY(0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(fromView, "alpha", 1, 0);
        AnimatorSet flyAnimSet = new AnimatorSet();
        flyAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
        flyAnimSet.setDuration(600);
        flyAnimSet.addListener(new FlyEndListener(this, toView));
        flyAnimSet.play(transX).with(transY).with(scaleX).with(scaleY).with(alpha);
        return flyAnimSet;
    }

    /**
     * Starts a 200 ms fade from alpha 0 to 1 and returns the animator; FadeInStartListener makes
     * the view visible when it starts.
     */
    ObjectAnimator fadeInView(final View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        alpha.addListener(new FadeInStartListener(this, view));
        alpha.setDuration(200);
        alpha.start();
        return alpha;
    }

    private void scheduleSettingCheck(long delay) {
        // Queues a check only when none is pending, so repeated calls never stack parallel polling
        // loops.
        if (!settingHandler.hasMessages(0)) {
            settingHandler.sendEmptyMessageDelayed(0, delay);
        }
    }


    // Polls until notification access has been granted
    private static class NotificationCleanerSettingHandler extends Handler {
        /**
         * Weak so queued messages do not keep a finished activity alive; a collected activity ends
         * the loop at the null check.
         */
        private WeakReference<NTCSAA> activityRef;

        public NotificationCleanerSettingHandler(NTCSAA activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final NTCSAA activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Once access is granted, it logs the event, moves on and finishes, so this
                    // guide leaves the back stack.
                    if (NotificationCleaner.getInstance().isListenerEnabled(activity)) {
                        EventLogger.logEvent2(activity, "Auth_actual_notification_access_open");
                        activity.openActivity(CNTAA.class);
                        // NMSS.start is called only on API 18 (JELLY_BEAN_MR2) and above.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) NMSS.start(activity);
                        activity.finish();
                        // Skips the reschedule below, which ends the polling loop.
                        break;
                    }
                    // Reschedules every 50 ms while access is still off. The loop also ends when the
                    // queued messages are removed or the activity has been collected.
                    activity.scheduleSettingCheck(50);
                    break;
            }
        }
    }
}

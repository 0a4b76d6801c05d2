/*
 * Shows the result screen after a task: a header with status, value, unit and descriptions, and a
 * scroll view holding a ResultRecommendView. onFinishInflate looks up the views and pushes the
 * Lottie view down by a fifth of the screen height. The first onLayout moves the scroll view below
 * the Lottie view and starts it playing with a reveal listener. startAnimations then fades the
 * Lottie view out and slides the scroll view up into place. Scrolling fades the header; setFrom
 * passes the source code on to the recommend view, and becoming visible records the event for that
 * source.
 */
package com.dalvevan.cleaner.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvevan.cleaner.applock.ALKGAA;
import com.dalvevan.cleaner.fctn.notification.NTCSAA;
import com.dalvevan.cleaner.fctn.ntc.notification.NotificationCleaner;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

public class ResultView extends RelativeLayout implements NestedScrollView.OnScrollChangeListener,
        View.OnClickListener {
    Context context;
    private ObjectAnimator alphaAnimator;
    private ValueAnimator scrollAnimator;
    private TextView statusText;
    private TextView resultText;
    private TextView unitText;
    private TextView descText;
    private TextView desc2Text;
    private CustomTitleView titleView;
    private NestedScrollView scrollView;
    /**
     * Holds the data container height, which is the distance over which the header fades. It is 0
     * before the first layout, and 0 turns fading off.
     */
    private float contentHeight;
    boolean finishedFlag;
    View resultData;
    private View dataContainer;
    LottieAnimationView lottieView;
    private View llResult;
    private int offsetY;
    int from = -1;     // 0: Memory Boost 1:Junk Clean 2:Battery saver 3:CPU cooler
    ResultRecommendView recommendView;

    public ResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            finishActivity();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The slide and fade-in animators lose their listeners before cancel(), so they deliver no
        // end callback; cancel() on the hide animator still delivers cancel and end callbacks to
        // its listener before it is removed. The null checks cover a detach before
        // startAnimations has created the animators.
        if (scrollAnimator != null) {
            scrollAnimator.removeAllListeners();
            scrollAnimator.removeAllUpdateListeners();
            scrollAnimator.cancel();
        }

        if (pendingAnimator != null) {
            pendingAnimator.removeAllListeners();
            pendingAnimator.cancel();
        }

        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator.removeAllListeners();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.common_title);
        statusText = findViewById(R.id.tv_status);
        resultText = findViewById(R.id.tv_result);
        unitText = findViewById(R.id.tv_unit);
        descText = findViewById(R.id.tv_desc);
        desc2Text = findViewById(R.id.tv_des2);

        llResult = findViewById(R.id.ll_result);
        resultData = findViewById(R.id.result_data);
        dataContainer = findViewById(R.id.fl_data);

        recommendView = findViewById(R.id.result_recommend_view);

        scrollView = findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(this);

        // For example, a 1920 px tall screen gives 384 px, which is used both for the Lottie
        // offset and for the scroll view's start position.
        offsetY = DensityUtils.getScreenHeight(context) / 5;
        lottieView = findViewById(R.id.lottie_animation_view);
        lottieView.setTranslationY(offsetY);
    }

    /**
     * Set by the first onLayout, so the translation and the Lottie playback happen only once per
     * view.
     */
    boolean animated;

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs on every layout pass, so contentHeight follows the current data height. Only the
        // first pass applies the translation and makes both Lottie calls, then sets animated.
        // Example: 384 + a 600 px Lottie view puts the scroll view 984 px down.
        super.onLayout(changed, l, t, r, b);
        contentHeight = dataContainer.getHeight();

        if (!animated) {
            scrollView.setTranslationY(offsetY + lottieView.getHeight());
            lottieView.playAnimation();
            lottieView.addAnimatorListener(new ResultRevealListener(this));
            animated = true;
        }

    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Fade out the result header while it scrolls away.
        if (contentHeight != 0 && scrollY <= contentHeight) {
            // For example, with contentHeight at 800, scrollY 200 gives alpha 0.75. Past 800 the
            // alpha is no longer updated and keeps its last value.
            resultData.setAlpha(1 - (scrollY / contentHeight));
        }
    }

    public void setDesc(String desc) {
        descText.setText(desc);
        // setDesc, setResult and setUnit all hide the second description, so calling any of them
        // after setDesc2 hides it again; llResult stays hidden.
        desc2Text.setVisibility(GONE);
    }

    public void setDesc2(String desc) {
        // The second description replaces the whole result row rather than sitting next to it.
        llResult.setVisibility(GONE);
        desc2Text.setText(desc);
        desc2Text.setVisibility(VISIBLE);
    }

    public void setFrom(int from) {
        this.from = from;
        // Call this before refresh, because bindCards in the recommend view reads the code stored
        // here.
        recommendView.setFrom(from);
        if (from == 0) {
            // Reads and then rewrites the counter, so each setFrom(0) call adds one.
            SharedPrefsManager.getInstance().putInt("result_from_memory_boost_count",
                    SharedPrefsManager.getInstance().getInt("result_from_memory_boost_count", 0) + 1);
        }
    }

    public void setResult(String result) {
        resultText.setText(result);
        resultText.setVisibility(VISIBLE);
        desc2Text.setVisibility(GONE);
    }

    public void setStatus(String status) {
        statusText.setText(status);
        statusText.setVisibility(VISIBLE);
    }

    public void setTitle(String appName) {
        titleView.setTitle(appName);
    }

    public void setUnit(String unit) {
        unitText.setText(unit);
        unitText.setVisibility(VISIBLE);
        desc2Text.setVisibility(GONE);
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Runs on every call with VISIBLE, so repeated calls log again. Only sources 0 and 1 store
        // a completion time, and values outside 0 to 5 log nothing.
        if (visibility == VISIBLE) {
            if (from == 0) {
                SharedPrefsManager.getInstance().putLong("last_boost_completed_time", System.currentTimeMillis());
                EventLogger.logEvent2(getContext(), "endpage_boost");
            } else if (from == 1) {
                SharedPrefsManager.getInstance().putLong("last_junk_completed_time", System.currentTimeMillis());
                EventLogger.logEvent2(getContext(), "endpage_junks");
            } else if (from == 2) {
                EventLogger.logEvent2(getContext(), "endpage_batterysaver");
            } else if (from == 3) {
                EventLogger.logEvent2(getContext(), "endpage_cpucooler");
            } else if (from == 5) {
                EventLogger.logEvent2(getContext(), "endpage_virus");
            } else if (from == 4) {
                EventLogger.logEvent2(getContext(), "endpage_notificationclean");
            }
        }
    }

    ObjectAnimator pendingAnimator;


    private void finishActivity() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    final void showNotificationGuide() {
        // The guide starts only on API 18 or later, when the listener is not enabled and the guide
        // has not been shown yet. The flag written below limits it to a single showing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                || NotificationCleaner.getInstance().isListenerEnabled(context)
                || SharedPrefsManager.getInstance().getBoolean("notification_guide_shown_after_boost", false)) {
            return;
        }
        context.startActivity(new Intent(context, NTCSAA.class));
        SharedPrefsManager.getInstance().putBoolean("notification_guide_shown_after_boost", true);
    }

    final void showAppLockGuide() {
        // The guide is skipped when the app lock state is already on or the guide has been shown;
        // the flag written below makes it a one-time guide.
        if (SharedPrefsManager.getInstance().getBoolean("app_lock_state", false)
                || SharedPrefsManager.getInstance().getBoolean("boolean_applock_guide_shown_after_boost", false)) {
            return;
        }
        context.startActivity(new Intent(context, ALKGAA.class));
        SharedPrefsManager.getInstance().putBoolean("boolean_applock_guide_shown_after_boost", true);
    }

    public void startAnimations() {
        // Starts from the same offset that onLayout applied, so it must run after layout to avoid
        // a jump. For example, a 984 px start slides to 0 over 400 ms, beginning after a 500 ms
        // delay.
        scrollAnimator = ObjectAnimator.ofFloat(scrollView, "translationY", offsetY + lottieView.getHeight(), 0);
        scrollAnimator.setDuration(400);
        scrollAnimator.setStartDelay(500);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.addListener(new ResultViewAnimEndListener(this));
        scrollAnimator.start();

        // Starts at once with no delay, so the 400 ms fade is over before the slide begins at 500
        // ms.
        alphaAnimator = ObjectAnimator.ofFloat(lottieView, "alpha", 1, 0);
        alphaAnimator.setDuration(400);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addListener(new ResultViewHideListener(this));
        alphaAnimator.start();
    }

    public void refresh() {
        // Only the recommendation cards are rebuilt; the header text is left as it is.
        recommendView.refresh();
    }
}

/*
 * Scanning header animation: two rings turn in opposite directions while the Wi-Fi icon cycles
 * through its bar levels. Views are bound on inflation, and WifiScanLayoutListener calls
 * startAnimation() after the first layout. Detaching from the window or calling cancelAnimation()
 * stops the combined animator set.
 */
package com.dalvevan.cleaner.fctn.wif.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.percent.PercentFrameLayout;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.polaris.supercleaner.R;

public class WifiScanningView extends PercentFrameLayout {
    /**
     * Package-private so that SignalLevelListener can change its image on each animation frame.
     */
    ImageView wifiIcon;

    private ImageView outerRing, innerRing;
    private AnimatorSet animatorSet;

    public WifiScanningView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public WifiScanningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    /**
     * Safe to call before startAnimation(), because the set is still null then.
     */
    public void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        outerRing = findViewById(R.id.iv_outer);
        innerRing = findViewById(R.id.iv_inner);
        wifiIcon = findViewById(R.id.iv_wifi);
        // Defers the start until the view has its first layout; the listener removes itself after
        // one call.
        getViewTreeObserver().addOnGlobalLayoutListener(new WifiScanLayoutListener(this));
    }

    /**
     * All three animators loop forever and run together as one set. The outer ring turns every 10
     * s, the inner ring turns backwards every 2 s, and the level value sweeps 0–100 every 2 s.
     */
    public void startAnimation() {
        ObjectAnimator outerAnim = ObjectAnimator.ofFloat(outerRing, "rotation",
                0f, 360f);
        outerAnim.setDuration(10000);
        outerAnim.setRepeatCount(ObjectAnimator.INFINITE);
        outerAnim.setRepeatMode(ObjectAnimator.RESTART);

        ObjectAnimator innerAnim = ObjectAnimator.ofFloat(innerRing, "rotation",
                0f, -360f);
        innerAnim.setDuration(2000);
        innerAnim.setRepeatCount(ObjectAnimator.INFINITE);
        innerAnim.setRepeatMode(ObjectAnimator.RESTART);

        // Not bound to a view property; its values reach the icon only through
        // SignalLevelListener.
        ValueAnimator levelAnim = ValueAnimator.ofFloat(0, 100f);
        levelAnim.setRepeatMode(ObjectAnimator.RESTART);
        levelAnim.setRepeatCount(ObjectAnimator.INFINITE);
        levelAnim.setDuration(2000);
        levelAnim.addUpdateListener(new SignalLevelListener(this));

        animatorSet = new AnimatorSet();
        // The set's interpolator is applied to each child, so rotation and level advance at a
        // constant rate.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(outerAnim)
                .with(innerAnim)
                .with(levelAnim);
        // The start is delayed by 300 ms after the first layout.
        animatorSet.setStartDelay(300);
        animatorSet.start();
    }
}

/*
 * Custom layout that plays a boost animation: two rings spin in opposite directions while a
 * percent label counts from 1 to 100 and app icons slide across one at a time. Child views are
 * looked up in onFinishInflate, so setAppIconList needs inflation done first, and startAnimation
 * then gives each icon an equal share of the total time. The main AnimatorSet is kept so
 * cancelAnimation, which also runs on detach, can stop it.
 */
package com.dalvevan.cleaner.boost;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.log.Logger;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 内存加剧动画
 */
public class BoostView extends PercentRelativeLayout {
    /**
     * Holds the ring and percent animators; null until startAnimation runs.
     */
    private AnimatorSet animatorSet;
    private ImageView outerIcon;
    private ImageView innerIcon;
    TextView percentText;
    ViewGroup appIconContainer;
    /**
     * Icons in the order of the drawables given, which is also the order in which they animate.
     */
    private List<ImageView> appIcons = new ArrayList<>();
    /**
     * Requested length in milliseconds; startAnimation raises anything below 5000, including the
     * default 0, to 5000.
     */
    private long duration;

    BoostViewAnimatorListener animatorListener;
    private Context context;

    public BoostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endlessly repeating ring animations once the view leaves its window.
        cancelAnimation();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        outerIcon = findViewById(R.id.iv_outer);
        innerIcon = findViewById(R.id.iv_inner);
        percentText = findViewById(R.id.tv_percent);
        // If the font asset cannot be loaded, the error is logged and the label keeps its default
        // typeface.
        try {
            percentText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DINCondensedBold.ttf"));
        } catch (Exception e) {
            Logger.error("BoostView", e.toString());
        }
        appIconContainer = findViewById(R.id.cleaning_app_list);
    }

    public void setAnimatorListener(BoostViewAnimatorListener listener) {
        this.animatorListener = listener;
    }

    public void setAppIconList(List<Drawable> drawables) {
        // Null or empty input is ignored, leaving any earlier icons in place.
        if (drawables != null && !drawables.isEmpty()) {
            addIcons(drawables);
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public BoostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void animateIcon(ImageView icon, long duration, long startDelay) {
        int screenWidth = DensityUtils.getScreenWidth(context);
        // getWidth is 0 until the icon has been laid out, in which case both travel distances
        // leave the icon's size out.
        int willWidth = icon.getWidth();
        // Icons sit at the right edge of their container; with a 1080 px screen and a 140 px icon,
        // centerX is -(540 - 70) = -470, which brings the icon's center to the screen's center if
        // the container spans the screen.
        int centerX = -(screenWidth / 2 - willWidth / 2);
        icon.setTranslationX(icon.getWidth());
        ObjectAnimator inAnim = ObjectAnimator.ofFloat(icon, "translationX", 0f, centerX);
        inAnim.setInterpolator(new LinearInterpolator());
        // In that example the out phase runs from -470 to -(1080 + 140) = -1220, far enough left
        // to leave the screen.
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(icon, "translationX", centerX, -(screenWidth + willWidth));
        outAnim.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator scaleXG = ObjectAnimator.ofFloat(icon, "scaleX", 1f, 1.19f);
        scaleXG.setInterpolator(new LinearInterpolator());
        ObjectAnimator scaleYG = ObjectAnimator.ofFloat(icon, "scaleY", 1f, 1.19f);
        scaleYG.setInterpolator(new LinearInterpolator());
        ObjectAnimator scaleXR = ObjectAnimator.ofFloat(icon, "scaleX", 1.19f, 1f);
        scaleXR.setInterpolator(new LinearInterpolator());
        ObjectAnimator scaleYR = ObjectAnimator.ofFloat(icon, "scaleY", 1.19f, 1f);
        scaleYR.setInterpolator(new LinearInterpolator());
        AnimatorSet inSet = new AnimatorSet();
        // Each phase takes 30% of the slot and the out phase waits a further 40% after the in
        // phase ends, so an icon fills exactly its slot: 375 + 500 + 375 = 1250 ms for a 1250 ms
        // slot.
        inSet.setDuration((long) (duration * 0.3));
        inSet.playTogether(inAnim, scaleXG, scaleYG);
        AnimatorSet outSet = new AnimatorSet();
        outSet.setStartDelay((long) (duration * 0.4));
        outSet.setDuration((long) (duration * 0.3));
        outSet.playTogether(outAnim, scaleXR, scaleYR);
        AnimatorSet parentAnim = new AnimatorSet();
        parentAnim.setStartDelay(startDelay);
        parentAnim.play(inSet).before(outSet);
        parentAnim.addListener(new ViewRemover(this, icon));
        parentAnim.start();
    }

    public void startAnimation() {
        long dur = Math.max(5000L, duration);
        ObjectAnimator outerAnimator = ObjectAnimator.ofFloat(outerIcon, "rotation", 0f, 360f);
        // The outer ring turns clockwise once every 10 s and the inner ring counter-clockwise
        // every 2 s, both repeating until cancelled.
        outerAnimator.setDuration(10000L);
        outerAnimator.setInterpolator(new LinearInterpolator());
        outerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        outerAnimator.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator innerAnimator = ObjectAnimator.ofFloat(innerIcon, "rotation", 0f, -360f);
        innerAnimator.setDuration(2000L);
        innerAnimator.setInterpolator(new LinearInterpolator());
        innerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerAnimator.setRepeatMode(ValueAnimator.RESTART);
        ValueAnimator percentAnimator = ValueAnimator.ofInt(1, 100);
        percentAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        percentAnimator.setDuration(dur);
        percentAnimator.addUpdateListener(new PercentUpdater(this));
        percentAnimator.addListener(new BoostAnimatorEndListener(this, outerAnimator, innerAnimator));

        if (appIcons != null && !appIcons.isEmpty()) {
            // Each icon gets an equal slot that starts when the previous one ends: with 5000 ms
            // and 4 icons, slots are 1250 ms long and begin at 0, 1250, 2500 and 3750 ms.
            long d = dur / appIcons.size();
            for (int i = 0; i < appIcons.size(); i++) {
                // Icon animations start at once and belong to no shared set, so they do not wait
                // for the 200 ms delay set below.
                animateIcon(appIcons.get(i), d, d * i);
            }
        }
        animatorSet = new AnimatorSet();
        animatorSet.play(outerAnimator).with(innerAnimator).with(percentAnimator);
        animatorSet.setStartDelay(200L);
        animatorSet.start();
    }

    public void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWaiter(this));
    }

    private void addIcons(List<Drawable> icons) {
        appIcons.clear();
        // Clearing both first makes a repeated call replace the icons instead of adding to them.
        appIconContainer.removeAllViews();
        int size = DensityUtils.dp2px(getContext(), 47.0F);
        for (int i = 0; i < icons.size(); i++) {
            ImageView iconView = new ImageView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            iconView.setLayoutParams(params);
            iconView.setImageDrawable(icons.get(i));
            // Inserting at index 0 draws each new icon beneath the earlier ones, so for drawables
            // a, b, c the icon for a is on top, and it is also the first to slide out.
            appIconContainer.addView(iconView, 0);
            appIcons.add(iconView);
        }
    }


    public void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
    }

    public interface BoostViewAnimatorListener {
        void onAnimationEnd(Animator animation);
    }
}

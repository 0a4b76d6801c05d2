/*
 * Shows a guide tip that inflates its own layout. After the first layout pass it animates the hand
 * image and the switch circle image sliding right by half the switch background's width, while the
 * background fades in; the whole cycle plays twice. The animation is cancelled when the view is
 * detached, or when a back or menu key event passes through it. The tip text is set from outside
 * through setDescription.
 */
package com.dalvevan.cleaner.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.polaris.supercleaner.R;

public class PermissionGuideTipView extends RelativeLayout {

    private ImageView handImage;
    private ImageView switchBgImage;
    private ImageView switchCircleImage;
    /**
     * Created only in the first global layout callback, so it stays null until then;
     * cancelAnimation checks for that.
     */
    private AnimatorSet guideAnimSet;

    public PermissionGuideTipView(Context context) {
        this(context, null);
    }

    public PermissionGuideTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionGuideTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    
    /**
     * Cancels on both the down and the up event of back or menu, and still hands every event to
     * the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU){
            cancelAnimation();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    /**
     * Requires the inflated layout to contain tv_tip; each call replaces the previous text.
     */
    public void setDescription(String des) {
        ((TextView)findViewById(R.id.tv_tip)).setText(des);
    }

    /**
     * Can be called any number of times. Before the first layout there is no set, and the call
     * does nothing.
     */
    private void cancelAnimation() {
        if (guideAnimSet != null) {
            guideAnimSet.cancel();
            guideAnimSet.removeAllListeners();
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_permission_enable_guide_tip, this);

        handImage = findViewById(R.id.iv_hand);
        switchBgImage = findViewById(R.id.iv_switch_bg);
        switchCircleImage = findViewById(R.id.iv_switch_circle);

        // Waits for a layout pass because switchBgImage has no width before then, which would make
        // the slide distance 0.
        final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new GuideLayoutListener();
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    private class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Unregisters itself first so the animation is built only once, even though global
            // layout fires again on later layouts. Below API 16 the older method name is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            // Slide distance: a 120 px switch background gives 60 px for both the hand and the
            // circle.
            int translationX = switchBgImage.getWidth() / 2;
            ObjectAnimator handAnimator = ObjectAnimator.ofFloat(handImage, "translationX", 0, translationX);
            handAnimator.setRepeatMode(ValueAnimator.RESTART);
            // A repeat count of 1 with RESTART plays each animator twice, jumping back to its
            // start values between runs.
            handAnimator.setRepeatCount(1);

            ObjectAnimator switchCircleAnimator= ObjectAnimator.ofFloat(switchCircleImage, "translationX", 0, translationX);
            switchCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
            switchCircleAnimator.setRepeatCount(1);

            // Three evenly spaced values: alpha holds at 0.15 for the first half of each run, then
            // rises to 1.0.
            ObjectAnimator switchBgAnimator = ObjectAnimator.ofFloat(switchBgImage, "alpha", 0.15f, 0.15f, 1.0f);
            switchBgAnimator.setRepeatMode(ValueAnimator.RESTART);
            switchBgAnimator.setRepeatCount(1);

            guideAnimSet = new AnimatorSet();
            guideAnimSet.playTogether(handAnimator, switchCircleAnimator, switchBgAnimator);
            // The set's duration is applied to every child, so each run lasts 1500 ms and the two
            // runs take 3000 ms.
            guideAnimSet.setDuration(1500);
            guideAnimSet.start();
        }
    }
}

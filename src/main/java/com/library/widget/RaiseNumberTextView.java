/*
 * Text view that appends a unit to every text it shows and can animate an int from currentValue up
 * to a target with a linear ValueAnimator. animateTo replaces any previous animator, and
 * startAnimation attaches a RaiseNumberListener and a RaiseAnimatorListener built on this view
 * before starting it.
 */
package com.library.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * 滚动数字渐变
 */
public class RaiseNumberTextView extends AppCompatTextView {
    private TimeInterpolator interpolator = new LinearInterpolator();
    private String unit;
    volatile int currentValue = 0;
    OnChangeListener changeListener;

    public interface OnChangeListener {
        void onValueChanged(float v);
        void onAnimEnd();
    }
    public void setAnimEndListener(OnChangeListener animEndListener) {
        this.changeListener  = animEndListener;
    }

    public RaiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if(!TextUtils.isEmpty(unit)){
            text = text + unit;
        }
        super.setText(text, type);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    private ValueAnimator animator;
    private void startAnimation(int position, long duration) {
        if (null != animator) {
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(new RaiseNumberListener(this));
            animator.addListener(new RaiseAnimatorListener(this));
            animator.start();
        }
    }

    /**
     * 动画形式展示
     *
     * @param targetValue       目标值
     * @param durationInMillSec 展示时间(ms)
     */
    public void animateTo(int targetValue, long durationInMillSec) {
        // The value only rises: a target at or below currentValue leaves the view and any running
        // animation unchanged.
        if (currentValue < targetValue) {
            cancelAnimation();
            animator = ValueAnimator.ofInt(currentValue, targetValue);
            startAnimation(targetValue, durationInMillSec);
        }
    }

    /**
     * 取消动画
     */
    public void cancelAnimation() {
        // Listeners are removed before cancel because cancel would otherwise deliver cancel and
        // end callbacks to them. An animator that is no longer running is simply dropped.
        if (null != animator) {
            if (animator.isRunning()) {
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();
                animator.cancel();
            }
            animator = null;
        }
    }
}

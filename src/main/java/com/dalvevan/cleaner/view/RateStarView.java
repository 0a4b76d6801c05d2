/*
 * A five-star rating row. Clicking a star checks it and every star before it, unchecks the rest,
 * and reports the matching StarResult to an optional listener. The fifth star pulses from
 * inflation until the first click or until the view is detached. onFinishInflate looks up the five
 * CheckBoxes and registers this view as their click listener, so the layout must contain all five
 * IDs.
 */
package com.dalvevan.cleaner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.polaris.supercleaner.R;

public class RateStarView extends LinearLayout implements View.OnClickListener {

    /**
     * Only the fifth star carries this animation; clearAnimation on that star ends the pulse.
     */
    private ScaleAnimation pulseAnimation;
    private CheckBox star1Box;
    private CheckBox star2Box;
    private CheckBox star3Box;
    private CheckBox star4Box;
    private CheckBox star5Box;
    private RateOnResultListener resultListener;

    public RateStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void stopPulse() {
        star5Box.clearAnimation();
    }

    private void startPulse() {
        // Scales from 1.0 to 1.3 around the star's own center, 300 ms each way, reversing forever
        // on a linear curve.
        pulseAnimation = new ScaleAnimation(1.0f,1.3f,1.0f,1.3f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation .setDuration(300);
        pulseAnimation .setRepeatMode(Animation.REVERSE);
        pulseAnimation .setRepeatCount(Animation.INFINITE);
        pulseAnimation .setInterpolator(new LinearInterpolator());

        // setAnimation does not start the animation at once; with no start time set, it begins
        // when the star is next drawn.
        star5Box.setAnimation(pulseAnimation);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the stars are still normalized and the pulse stopped; only the
        // report is skipped.
        {
            final StarResult result;
            // Any click on any star stops the pulse.
            star5Box.clearAnimation();
            // A CheckBox toggles itself before this runs, so each case sets every box explicitly.
            // For example, clicking an already checked third star unchecks it, and then this case
            // checks stars one to three again.
            switch (v.getId()) {
                case R.id.chb_star1:
                    result = StarResult.ONE_STAR;
                    star1Box.setChecked(true);
                    star2Box.setChecked(false);
                    star3Box.setChecked(false);
                    star4Box.setChecked(false);
                    star5Box.setChecked(false);
                    break;
                case R.id.chb_star2:
                    result = StarResult.TWO_STAR;
                    star1Box.setChecked(true);
                    star2Box.setChecked(true);
                    star3Box.setChecked(false);
                    star4Box.setChecked(false);
                    star5Box.setChecked(false);
                    break;
                case R.id.chb_star3:
                    result = StarResult.THREE_STAR;
                    star1Box.setChecked(true);
                    star2Box.setChecked(true);
                    star3Box.setChecked(true);
                    star4Box.setChecked(false);
                    star5Box.setChecked(false);
                    break;
                case R.id.chb_star4:
                    result = StarResult.FOUR_STAR;
                    star1Box.setChecked(true);
                    star2Box.setChecked(true);
                    star3Box.setChecked(true);
                    star4Box.setChecked(true);
                    star5Box.setChecked(false);
                    break;
                case R.id.chb_star5:
                    result = StarResult.FIVE_STAR;
                    star1Box.setChecked(true);
                    star2Box.setChecked(true);
                    star3Box.setChecked(true);
                    star4Box.setChecked(true);
                    star5Box.setChecked(true);
                    break;
                default:
                    // A click from a view with any other ID leaves the boxes unchanged but still
                    // reports five stars.
                    result = StarResult.FIVE_STAR;
                    break;
            }
            if(null != resultListener) {
                resultListener.onResult(result);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the pulse so the infinite animation stops with the detached view.
        stopPulse();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        star1Box = findViewById(R.id.chb_star1);
        star2Box = findViewById(R.id.chb_star2);
        star3Box = findViewById(R.id.chb_star3);
        star4Box = findViewById(R.id.chb_star4);
        star5Box = findViewById(R.id.chb_star5);
        // These registrations come after all five lookups; a missing ID causes a
        // NullPointerException here.
        star1Box.setOnClickListener(this);
        star2Box.setOnClickListener(this);
        star3Box.setOnClickListener(this);
        star4Box.setOnClickListener(this);
        star5Box.setOnClickListener(this);
        startPulse();
    }

    public void setOnResultListener(RateOnResultListener l){
        // Holds a single listener: a later call replaces it, and null turns reporting off.
        resultListener = l;
    }

    /**
     * Each rating carries the string resource ID of its label.
     */
    public enum StarResult{

        ONE_STAR(R.string.rating_1star), TWO_STAR(R.string.rating_2star), THREE_STAR(R.string.rating_3star),
        FOUR_STAR(R.string.rating_4star),FIVE_STAR(R.string.rating_5star);
        private int labelResId;

        StarResult(int labelResId){
            this.labelResId = labelResId;
        }

        public int getLabelResId() {
            return labelResId;
        }
    }


    public interface RateOnResultListener{
        /**
         * Called once per click on a registered star, after the boxes have been updated.
         */
        void onResult(StarResult star);
    }
}

/*
 * Stacks identical circles at its center and, once started, loops them outward while fading, one
 * after another, so they form continuous ripples. The constructor reads color, size, timing, count
 * and scale from RippleBackground attributes, builds every child, and builds one AnimatorSet with
 * three animators per circle. startRipples shows the circles and starts the set once. Detaching
 * cancels the set, and reattaching restarts it if it had been started.
 */
package com.dalvevan.cleaner.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import app.res.attrs.StyleableAttrs;

import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.Iterator;

public class PanicAnimation extends RelativeLayout {
    private Paint ripplePaint;
    private AnimatorSet animatorSet;
    private float strokeWidth;
    /**
     * Every child circle in creation order; startRipples makes each one visible.
     */
    private ArrayList<RippleView> ripples;
    private int fillMode;
    private boolean started = false;

    public PanicAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ripples = new ArrayList<RippleView>();
        this.initRipples(context, attrs);
    }

    private void initRipples(Context context, AttributeSet attrs) {
        // In the layout editor nothing is built, so animatorSet stays null and there are no
        // children.
        if (this.isInEditMode()) {
            return;
        }
        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RippleBackground);
        // Attribute indices are 0 color, 1 duration in ms, 2 radius, 3 count, 4 scale and 5 stroke
        // width, each with a resource or literal default.
        final int rippleColor = typedArray.getColor(0, this.getResources().getColor(R.color.rippelColor));
        this.strokeWidth = typedArray.getDimension(5, this.getResources().getDimension(R.dimen.rippleStrokeWidth));
        final float rippleRadius = typedArray.getDimension(2, this.getResources().getDimension(R.dimen.rippleRadius));
        final int rippleDurationTime = typedArray.getInt(1, 2500);
        final int rippleAmount = typedArray.getInt(3, 10);
        final float rippleScale = typedArray.getFloat(4, 10);
        typedArray.recycle();
        // Spreads the starts evenly over one cycle. The defaults of 2500 ms and 10 circles give a
        // 250 ms step, so circle i starts at i * 250 ms. A count of 0 throws ArithmeticException
        // here.
        final int rippleDelay = rippleDurationTime / rippleAmount;
        this.ripplePaint = new Paint();
        this.ripplePaint.setAntiAlias(true);
        // With fillMode 0 the circles are filled discs and the stroke width is zeroed, which also
        // removes it from the child size below.
        if (this.fillMode == 0) {
            this.strokeWidth = 0.0f;
            this.ripplePaint.setStyle(Paint.Style.FILL);
        } else
            this.ripplePaint.setStyle(Paint.Style.STROKE);
        this.ripplePaint.setColor(rippleColor);
        // Each child is a square one diameter plus two stroke widths across, and all children
        // share these centered params.
        final LayoutParams rippleParams = new LayoutParams((int) (2 * (rippleRadius + this.strokeWidth)), (int) (2 * (rippleRadius + this.strokeWidth)));
        rippleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.animatorSet = new AnimatorSet();
        // The duration and interpolator set on the AnimatorSet apply to every child animator it
        // plays.
        this.animatorSet.setDuration(rippleDurationTime);
        this.animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        final ArrayList<Animator> animatorList = new ArrayList<Animator>();
        for (int i = 0; i < rippleAmount; ++i) {
            final PanicAnimation.RippleView rippleView = new PanicAnimation.RippleView(this.getContext());
            this.addView((View) rippleView, rippleParams);
            this.ripples.add(rippleView);
            // The property names resolve to the View setters setScaleX, setScaleY and setAlpha.
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat((Object) rippleView, "ScaleX", new float[]{1.0f, rippleScale});
            scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
            // The delay applies only before the first cycle; RESTART repeats follow back to back,
            // so the stagger persists.
            scaleXAnimator.setStartDelay(i * rippleDelay);
            animatorList.add((Animator) scaleXAnimator);
            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat((Object) rippleView, "ScaleY", new float[]{1.0f, rippleScale});
            scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * rippleDelay);
            animatorList.add((Animator) scaleYAnimator);
            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat((Object) rippleView, "Alpha", new float[]{1.0f, 0.0f});
            alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
            alphaAnimator.setStartDelay(i * rippleDelay);
            animatorList.add((Animator) alphaAnimator);
        }
        this.animatorSet.playTogether(animatorList);
    }

    public void startRipples() {
        // Runs only once, because started is never cleared in this class.
        if (!this.isStarted()) {
            Iterator<RippleView> iterator = this.ripples.iterator();
            while (iterator.hasNext()) {
                // The ripples stay invisible until this point.
                iterator.next().setVisibility(View.VISIBLE);
            }
            this.animatorSet.start();
            this.started = true;
        }
    }

    public boolean isStarted() {
        return this.started;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores a run that onDetachedFromWindow cancelled.
        if (this.started && this.animatorSet != null && !this.animatorSet.isStarted()) {
            this.animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    private class RippleView extends View {
        public RippleView(Context context) {
            super(context);
            this.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The circle sits at (radius, radius), inset by strokeWidth. Scaling is applied
            // through the view's scale properties around its center, so the drawing itself stays
            // fixed.
            final int radius = Math.min(this.getWidth(), this.getHeight()) / 2;
            canvas.drawCircle((float) radius, (float) radius, radius - strokeWidth, ripplePaint);
        }
    }
}

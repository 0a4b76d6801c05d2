/*
 * Draws a translucent filled circle at the view's center whose radius a 600 ms animation grows
 * from 60 dp to half the width. scheduleStart posts startRunnable 500 ms later. startRipple
 * measures the view and starts the animator with MaskAlphaUpdateListener and MaskAnimEndListener
 * attached. onDraw paints only while rippleActive is set and the geometry is non-zero.
 */
package com.dalvevan.cleaner.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public class CommonMaskView extends View {

    public ValueAnimator animator;
    public Runnable startRunnable;
    public AtomicBoolean rippleActive = null;
    public Paint ripplePaint;
    private int centerX = 0;
    private int centerY = 0;
    public int pendingOffset = 0;
    public int maxRadius = 0;
    public int startRadius = 0;
    public Handler handler ;
    private int layoutCount;
    /**
     * The radius onDraw paints with; nothing in this class assigns it after its zero start.
     */
    int currentRadius = 0;

    public CommonMaskView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    @SuppressLint({"HandlerLeak"})
    public CommonMaskView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.handler = new MaskHandler(this);
        this.startRunnable = new MaskStartRunnable(this);

        this.ripplePaint = new Paint();
        this.ripplePaint.setAntiAlias(true);
        this.ripplePaint.setStyle(Paint.Style.FILL);//实心
        this.ripplePaint.setColor(Color.argb(16, 255, 255, 255));
        this.rippleActive = new AtomicBoolean(false);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the start radius is 60 dp converted to pixels
        // for this screen.
        this.startRadius = ((int) TypedValue.applyDimension(1, 60.0F, getContext().getResources().getDisplayMetrics()));
    }

    @Override
    public void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        // Skips drawing until startRipple has recorded a non-zero center and radius and the active
        // flag is set.
        if ((this.centerX != 0) && (this.centerY != 0) && (this.maxRadius != 0) &&
                (this.rippleActive.get())) {
            paramCanvas.drawCircle(this.centerX, this.centerY, this.currentRadius, this.ripplePaint);
        }
    }

    public void setRippleColor(int paramInt) {
        this.ripplePaint.setColor(paramInt);
        invalidate();
    }

    public final void scheduleStart() {
        postDelayed(startRunnable, 500L);
    }

    public final void startRipple() {
        // Counts every call, including calls that find a zero size, so only the first two calls
        // can start an animator.
        layoutCount++;
        if (layoutCount <= 2){
            this.centerX = ((getRight() - getLeft()) / 2);
            this.centerY = ((getBottom() - getTop()) / 2);
            this.maxRadius = (getWidth() / 2);
            if ((this.centerX != 0) && (this.centerY != 0) && (this.maxRadius != 0)) {
                // For example, a 400 px wide view on a 2.0 density screen animates from 120 to 200
                // px.
                this.animator = ValueAnimator.ofFloat(new float[]{this.startRadius, this.maxRadius});
                this.animator.setDuration(600L);
                this.animator.addUpdateListener(new MaskAlphaUpdateListener(CommonMaskView.this));
                this.animator.addListener(new MaskAnimEndListener(CommonMaskView.this));
                this.animator.start();
            }
        }

    }


}

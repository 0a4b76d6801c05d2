/*
 * Draws a ring gauge: a faint full track circle, a progress arc starting at the top, and a
 * centered value followed by a unit. Layout attributes set the sizes and colors, the paints are
 * built from them, and onLayout computes the center and ring bounds that onDraw needs.
 * startProgress resets the display and runs a 1.5 second decelerating animation from 0 to the
 * target through CircleDegreeAnimListener, and detaching from the window cancels it.
 */
package com.dalvevan.cleaner.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.res.attrs.StyleableAttrs;

public class CircleDegreeView extends View {

    private int defaultRadius = 50;
    private int defaultTrackColor = 0x80ffffff;
    private int defaultRingColor = 0xffffffff;
    private int defaultTextColor = 0xffffffff;
    private int defaultStrokeWidth = 18;
    private float startAngle;
    /**
     * Package-private, like number, so code in the same package can set the arc length and the
     * shown value between draws.
     */
    float sweepAngle;
    private float maxSweep;
    private RectF ringRect;
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private int centerX;
    private int centerY;
    private int radius;
    private int strokeWidth;
    private int trackColor;
    private int textColor;
    private int ringColor;
    int number;
    private int targetValue;
    private String unit;
    private int textSize;
    private ValueAnimator animator;

    public CircleDegreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indices are 0 track color, 1 radius, 2 text color, 3 stroke width and 4
        // progress color. The field defaults already hold here because initializers run before
        // this body. These must be read before initPaints, which copies them into the paints.
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CircleDegreeView);
        radius          = a.getDimensionPixelOffset(1, defaultRadius);
        strokeWidth     = a.getDimensionPixelOffset(3, defaultStrokeWidth);
        trackColor      = a.getColor(0, defaultTrackColor);
        textColor       = a.getColor(2, defaultTextColor);
        ringColor        = a.getColor(4, defaultRingColor);
        a.recycle();

        initPaints(context);
    }

    private int measureSize(int measureSpec) {
        final int mode = MeasureSpec.getMode(measureSpec);
        final int size = MeasureSpec.getSize(measureSpec);
        final int specSize;
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                // Diameter plus one stroke width on each side; for example, radius 50 and stroke
                // 18 give 136 px.
                specSize = (int) (2 * radius + 2 * progressPaint.getStrokeWidth());
                break;
            case MeasureSpec.AT_MOST:
                specSize = Math.min((int) (2 * radius + 2 * progressPaint.getStrokeWidth()), size);
                break;
            case MeasureSpec.EXACTLY:
            default:
                specSize = size;
                break;
        }

        return specSize;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // Keeps the outer half of the stroke inside the width. For example, width 120 and stroke
        // 18 give centerX 60, so radius 60 becomes 60 - 9 = 51 and the text size becomes 25. The
        // field is overwritten, so later layouts start from the smaller radius.
        if (radius + strokeWidth / 2 > centerX) {
            radius = centerX - strokeWidth / 2;
            textPaint.setTextSize(radius / 2);
            textSize  = (int) textPaint.getTextSize();
        }
        ringRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both axes use the width spec, so the view is measured square.
        heightMeasureSpec = widthMeasureSpec;
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(ringRect, startAngle, 360, false, trackPaint);
        // CENTER alignment centers the text horizontally, and adding a third of the text size to
        // the baseline lowers the digits toward the middle. A null unit passed to startProgress
        // prints as "null".
        canvas.drawText(String.valueOf(number) + unit, centerX, centerY + textSize / 3, textPaint);
        // Drawn over the track; ringRect exists only after onLayout has run.
        canvas.drawArc(ringRect, startAngle, sweepAngle, false, progressPaint);
    }

    public void setRingColor(int color){
        progressPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    private void initPaints(Context context) {
        // Canvas angles run clockwise from 3 o'clock, so -90 starts the arcs at 12 o'clock.
        startAngle = -90;          // 起始角度
        sweepAngle = 0;            // 旋换过角度
        number = 0;                // 当前值
        unit = "";

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(radius / 2);
        textPaint.setTextAlign(Paint.Align.CENTER);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(ringColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        textSize  = (int) textPaint.getTextSize();
    }

    @Override
    public void onDetachedFromWindow() {
        if(null != animator){
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        super.onDetachedFromWindow();
    }

    private void reset() {
        number = 0;
        targetValue = 0;
        sweepAngle = 0;
        unit = "";
        invalidate();
    }

    public void startProgress(int val, int maxProgress,String unit) {
        // Stops any earlier run and detaches its listener, so only the new animator drives the
        // view.
        if (null != animator) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        reset();
        targetValue = val;
        this.unit = unit;
        // This is integer arithmetic: val 30 with maxProgress 100 gives 10800 / 100 = 108 degrees.
        // A maxProgress of 0 throws ArithmeticException.
        maxSweep = targetValue * 360 / maxProgress;
        animator = ValueAnimator.ofInt(0, targetValue);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new CircleDegreeAnimListener(this, maxProgress));
        animator.start();
    }
}

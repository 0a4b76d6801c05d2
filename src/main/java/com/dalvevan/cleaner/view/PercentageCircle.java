/*
 * Draws a ring gauge: a full track circle, a round-capped progress arc from the top, and the
 * percent value with a percent sign in the middle. The constructor reads the radius, stroke width
 * and three colors from layout attributes and builds the paints from them. onMeasure makes the
 * view square from its width, onLayout fixes the center and ring bounds, and onDraw paints in that
 * order.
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

import app.res.attrs.StyleableAttrs;

public class PercentageCircle extends View {

    private int defaultRadius = 50;
    private int defaultTrackColor = 0x80ffffff;
    private int defaultProgressColor = 0xffffffff;
    private int defaultTextColor = 0xffffffff;
    private int defaultStrokeWidth = 18;
    private float startAngle;
    private float sweepAngle;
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
    private int progressColor;
    private int percent;
    private int textSize;
    private ValueAnimator animator;

    public PercentageCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indices are 0 track color, 1 radius, 2 text color, 3 stroke width and 4
        // progress color. These must be read before initPaints uses them.
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.PercentageCircle);
        radius          = a.getDimensionPixelOffset(1, defaultRadius);
        strokeWidth     = a.getDimensionPixelOffset(3, defaultStrokeWidth);
        trackColor      = a.getColor(0, defaultTrackColor);
        textColor       = a.getColor(2, defaultTextColor);
        progressColor        = a.getColor(4, defaultProgressColor);
        a.recycle();

        initPaints(context);
    }

    private int measureSize(int measureSpec) {
        final int mode = MeasureSpec.getMode(measureSpec);
        final int size = MeasureSpec.getSize(measureSpec);
        int specSize;
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                // Diameter plus one stroke width on each side; for example, radius 50 and stroke
                // 18 give 136 px. AT_MOST then caps this at the parent's limit.
                specSize = (int) (2 * radius + 2 * progressPaint.getStrokeWidth());
                break;
            case MeasureSpec.AT_MOST:
                specSize = (int) (2 * radius + 2 * progressPaint.getStrokeWidth());
                specSize = Math.min(specSize, size);
                break;
            case MeasureSpec.EXACTLY:
            default:
                specSize = size;
                break;
        }

        return specSize;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels any existing animator and drops its listeners, so nothing updates the detached
        // view.
        if(null != animator){
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // Clamps the radius to half the width; for example, a 90 px width makes it 45 and the text
        // size 22. The stroke is centered on this radius, and the field stays overwritten for
        // later layouts.
        if (radius  > centerX) {
            radius = centerX;
            textPaint.setTextSize(radius / 2);
            textSize  = (int) textPaint.getTextSize();
        }
        ringRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec replaces the height spec, so the measured view is square.
        heightMeasureSpec = widthMeasureSpec;
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(ringRect, startAngle, 360, false, trackPaint);
        // The baseline is lowered by a third of the text size to bring the digits near the
        // vertical center; the text alignment centers them horizontally.
        canvas.drawText(String.valueOf(percent) + "%", centerX, centerY + textSize / 3, textPaint);
        // Drawn last so it covers the track; it needs the ringRect built in onLayout.
        canvas.drawArc(ringRect, startAngle, sweepAngle, false, progressPaint);
    }

    private void initPaints(Context context) {
        // Canvas angles run clockwise from 3 o'clock, so -90 is 12 o'clock.
        startAngle = -90;          // 起始角度
        sweepAngle = 0;            // 旋换过角度
        percent = 0;                // 当前值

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
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // Round caps extend each end of the arc by half the stroke width beyond the swept angle.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textSize  = (int) textPaint.getTextSize();
    }



}

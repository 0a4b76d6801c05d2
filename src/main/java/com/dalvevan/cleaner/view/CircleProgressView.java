/*
 * Draws a round progress indicator made of three layers: a faint filled wedge, a faint full ring
 * and a solid arc. All three are drawn into one bounds rectangle, which onMeasure computes, so
 * onDraw has nothing to draw until the view has been measured. setPercent turns a 0–100 value into
 * a sweep angle in degrees. setColor recolors all three paints and keeps the wedge and ring at
 * alpha 51. setPercent reapplies the stored color the same way.
 */
package com.dalvevan.cleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.polaris.supercleaner.R;

public final class CircleProgressView extends View {
    private int width;
    private int height;
    /**
     * Inset is a tenth of the circle width dimension, rounded; a 40 px width gives an inset of 4.
     */
    private int inset = Math.round(((float) getResources().getDimension(R.dimen.shortcut_notification_boost_circle_width)) * 0.1f);
    private RectF arcBounds = new RectF();
    private float percent;
    private float strokeWidth = ((float) getResources().getDimensionPixelSize(R.dimen.shortcut_notification_boost_circle_stroke_width));
    private Paint progressPaint;
    /**
     * Holds the last color passed to setColor, so setPercent can reapply it.
     */
    private int color = -1;

    private Paint fillPaint;

    private Paint ringPaint;


    public CircleProgressView(Context context) {
        super(context, null);
        width = context.getResources().getDimensionPixelSize(R.dimen.shortcut_notification_boost_circle_width);
        height = context.getResources().getDimensionPixelSize(R.dimen.shortcut_notification_boost_circle_width);
        percent = 0.0f;
        arcBounds = new RectF();
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(-1);
        ringPaint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(-1);
        progressPaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(0.0f);
        fillPaint.setColor(-1);
        // Alpha 51 of 255 is about 20% opacity, which keeps the wedge faint behind the solid arc.
        fillPaint.setAlpha(51);
        fillPaint.setAntiAlias(true);
    }

    public final int getPositiveColor() {
        return progressPaint.getColor();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A start angle of -90 begins at twelve o'clock, and useCenter true closes the arc into a
        // pie wedge.
        canvas.drawArc(arcBounds, -90.0f, percent, true, fillPaint);
        canvas.drawArc(arcBounds, 0.0f, 360.0f, false, ringPaint);
        // The solid arc is drawn last so it sits on top of the faint ring.
        canvas.drawArc(arcBounds, -90.0f, percent, false, progressPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(this.width, widthMeasureSpec);
        int height = getDefaultSize(this.height, heightMeasureSpec);
        float left = this.strokeWidth / 2.0f;
        // Half the stroke is added to the inset so the stroke stays inside the view; with width
        // 40, inset 4 and stroke 4, the bounds run from 6 to 34.
        this.arcBounds.set((((float) this.inset) + left), ((float) this.inset) + left, ((((float) width) - ((float) this.inset)) - left), ((((float) height) - ((float) this.inset)) - left));
        setMeasuredDimension(width, height);
    }

    public final void setColor(int color) {
        this.color = color;
        progressPaint.setColor(color);
        fillPaint.setColor(color);
        ringPaint.setColor(color);
        // setColor resets alpha to the color's own alpha, so the faint alpha must be set again
        // after it.
        fillPaint.setAlpha(51);
        ringPaint.setAlpha(51);
        invalidate();
    }

    public final void setPercent(int percent) {
        // For example, 25 gives 0.25 × 360 = 90 degrees, a quarter circle.
        this.percent = (((float) percent) / 100.0f) * 360.0f;
        progressPaint.setColor(color);
        fillPaint.setColor(color);
        ringPaint.setColor(color);
        fillPaint.setAlpha(51);
        ringPaint.setAlpha(51);
        invalidate();
    }
}

/*
 * Draws one circle of the given radius with the given Paint, centred in the view; setRadius
 * changes the radius and requests a redraw.
 */
package com.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

class RipplePulseLayout$RippleView extends View {
    private Paint mPaint;
    private float mRadius;

    public RipplePulseLayout$RippleView(Context context, Paint paint, float radius) {
        super(context);
        this.mPaint = paint;
        this.mRadius = radius;
    }

    public float getRadius() {
        return this.mRadius;
    }

    protected void onDraw(Canvas canvas) {
        canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), this.mRadius, this.mPaint);
    }

    public void setRadius(float radius) {
        this.mRadius = radius;
        this.invalidate();
    }
}

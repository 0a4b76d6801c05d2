/*
 * Custom View that draws three centred concentric white ring outlines with radii of 151, 134 and
 * 117 dp, each more opaque than the one outside it. onMeasure stores the resolved size, and onDraw
 * uses it as the centre for all three rings.
 */
package com.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalvevan.cleaner.uttt.DensityUtils;

public class XonBallView2 extends View {

    int outerRingColor = Color.parseColor("#14ffffff");


    int middleRingColor = Color.parseColor("#26ffffff");

    int innerRingColor = Color.parseColor("#66ffffff");

    private boolean hasSmallCircle = true;
    /**
     * Preferred size in px when the parent leaves it open. After measuring it holds the resolved
     * size that onDraw centres on.
     */
    private int width = 200;
    private int height = 200;
    private Paint paint;
    private boolean scanning = false;

    public XonBallView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.STROKE);
        // One 1dp stroke width and one anti-aliased STROKE paint serve all rings; only the colour
        // changes between them.
        paint.setStrokeWidth((int) DensityUtils.dpToPx(1f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(outerRingColor);
        canvas.drawCircle(width / 2, height / 2, DensityUtils.dpToPx(151f), paint);

        paint.setColor(middleRingColor);
        canvas.drawCircle(width / 2, height / 2, DensityUtils.dpToPx(134f), paint);

        paint.setColor(innerRingColor);
        canvas.drawCircle(width / 2, height / 2, DensityUtils.dpToPx(117f), paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // resolveSize keeps 200 px unless the spec forces an exact size or caps it lower. For
        // example, EXACTLY 500 gives 500 and AT_MOST 150 gives 150.
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        // Overrides the size super.onMeasure set with the resolved width and height.
        setMeasuredDimension(width, height);
    }

    public void setHasSmallCircle(boolean hasSmallCircle) {
        this.hasSmallCircle = hasSmallCircle;
        invalidate();
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
        invalidate();
    }
}

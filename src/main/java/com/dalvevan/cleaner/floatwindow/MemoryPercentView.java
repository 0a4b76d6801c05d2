/*
 * Draws a circular memory gauge: a filled background disc, a smaller filled disc on top, and a
 * stroked arc around the inner circle whose length follows the percent given to setPercent.
 * onLayout clamps the outer radius to half the measured width, puts the inner radius 5 dp inside
 * it and builds the rectangles that onDraw uses. The arc colour steps up from the frame colour as
 * usage rises.
 */
package com.dalvevan.cleaner.floatwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalvevan.cleaner.uttt.DensityUtils;
import com.polaris.supercleaner.R;

public class MemoryPercentView extends View {
    private float startAngle;
    private float sweepAngle;


    private int outerRadius;
    private int innerRadius;
    private int centerX;
    private int centerY;

    private Paint ringPaint;
    private Paint progressPaint;
    private Paint bgPaint;
    private int strokeWidth;

    private RectF outerRect;
    private RectF innerRect;

    public MemoryPercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemoryPercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Integer arithmetic: 37 gives 360 * 37 / 100 = 133 degrees, and 100 gives a full circle.
     * Below 65 uses the frame colour, 65 to 84 orange, and 85 or more red.
     */
    public void setPercent(int percent) {
        sweepAngle = 360 * percent / 100;


        if (percent < 65) {
            progressPaint.setColor(getContext().getResources().getColor(R.color.main_frame_bg));
        } else if (percent < 85) {
            progressPaint.setColor(getContext().getResources().getColor(R.color.main_orange));
        } else
            progressPaint.setColor(getContext().getResources().getColor(R.color.main_red));


        invalidate();
    }

    private void initPaints() {
        // -90 degrees is twelve o'clock, so the arc grows clockwise from the top.
        startAngle = -90;
        strokeWidth = DensityUtils.dp(getContext(), 3);


        outerRadius = DensityUtils.dp(getContext(), 48);
        innerRadius = DensityUtils.dp(getContext(), 38);


        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#60ffffff"));
        bgPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.parseColor("#89ffffff"));
        ringPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(getContext().getResources().getColor(R.color.main_frame_bg));
        // A stroked arc, 3 dp wide, whose ends are drawn round.
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions come from the width spec, so the view measures square and the height
        // spec is never read.
        setMeasuredDimension(measureDimension(widthMeasureSpec), measureDimension(widthMeasureSpec));
    }

    /**
     * EXACTLY uses the given size. Otherwise the preferred size is the outer diameter, capped
     * under AT_MOST; for example, an outer radius of 96 px prefers 192, which becomes 150 under
     * AT_MOST 150.
     */
    private int measureDimension(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        int result;
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = outerRadius * 2;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rectangles are created only in onLayout, so drawing depends on layout having run
        // first.
        canvas.drawArc(outerRect, startAngle, 360, false, bgPaint);
        canvas.drawArc(innerRect, startAngle, 360, false, ringPaint);

        canvas.drawArc(innerRect, startAngle, sweepAngle, false, progressPaint);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        // Keeps the disc inside the view. For example, a 120 px wide view caps the radius at 60,
        // and the inner radius becomes 60 minus 5 dp.
        if (outerRadius > centerX) {
            outerRadius = centerX;
        }

        innerRadius = outerRadius - DensityUtils.dp(getContext(), 5);

        outerRect = new RectF(centerX - outerRadius,
                centerY - outerRadius,
                centerX + outerRadius,
                centerY + outerRadius);

        innerRect = new RectF(centerX - innerRadius,
                centerY - innerRadius,
                centerX + innerRadius,
                centerY + innerRadius);

    }
}

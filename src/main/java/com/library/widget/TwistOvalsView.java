/*
 * Custom View that draws a spinning ring of thin white ovals with small white dots drifting toward
 * it from the edges. Three animators are started together as one set: one turns the ring, one
 * narrows the ovals and widens them again, and one moves the dots. Each of these writes into
 * fields the view shares, such as rotation, ovals and bubbles, and then calls invalidate.
 * onSizeChanged builds the ovals and dots from the view's centre, so drawing and the dot and oval
 * updates depend on it having run.
 */
package com.library.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import java.util.Random;

import app.common.R;
import com.dalvevan.cleaner.uttt.DensityUtils;

/**
 * 旋转的椭圆环，以及向中心收缩的气泡
 */
public class TwistOvalsView extends View {

    private Paint ovalPaint;

    private Random random = new Random();
    private boolean showOvals = true;
    private boolean square = true;
    private boolean autoStart = true;
    private Paint bubblePaint;
    /**
     * Built in onSizeChanged and also read by OvalSizeListener, so it is null until the first
     * layout.
     */
    Oval ovals[];
    /**
     * Oval height in px: two thirds of the screen width, set once in initialize.
     */
    int ovalSize;
    private int innerOvalSize;
    /**
     * Current ring angle in degrees, written by TwistOvalsRotationListener.
     */
    float rotation = 0.0f;
    /**
     * Largest number of px removed from each side of an oval by the size animation.
     */
    private int maxOvalInset = 40;
    private AnimatorSet animatorSet;
    private int ovalCount = 30;
    private int bubbleCount = 10;
    Bubble bubbles[];
    private int centerX, centerY;
    private float strokeWidth = DensityUtils.dpToPx(1.0f);

    public TwistOvalsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the no-draw flag so the system calls onDraw for this View.
        setWillNotDraw(false);
        initialize(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Dots are drawn first, so the ring is painted over them.
        for (int i = 0; i < bubbles.length; i++) {
            Bubble bubble = bubbles[i];
            bubblePaint.setAlpha(bubble.alpha);
            canvas.drawCircle(bubble.getX(), bubble.getY(), bubble.radius, bubblePaint);
        }

        if (showOvals) {
            // Turns the whole ring by the animated angle before the per-oval steps add to it.
            canvas.rotate(rotation, centerX, centerY);
            // Reverse order paints the faintest ovals first and the brightest, oval 0, last on
            // top.
            for (int i = ovalCount - 1; i >= 0; i--) {
                Oval oval = ovals[i];
                ovalPaint.setAlpha(oval.alpha);

                // The turns add up. 360 / 30 is 12 degrees in integer division, so 30 ovals fan
                // out over a full circle.
                canvas.rotate(360 / ovalCount, centerX, centerY);
                canvas.drawOval(oval.rect, ovalPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both sides makes the height follow the width constraint.
        if (square) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;

        ovals = new Oval[ovalCount];
        for (int i = 0, alpha = 255; i < ovalCount; i++) {
            // Each oval is innerOvalSize wide and ovalSize tall, centred, so it is slightly taller
            // than wide before any inset.
            RectF rect = new RectF(centerX - innerOvalSize / 2, centerY - ovalSize / 2, centerX + (innerOvalSize / 2), centerY + ovalSize / 2);
            // Alpha drops by 20 per oval: 235, 215 and so on. From the twelfth oval the value
            // would fall below 20 and is held at 20.
            ovals[i] = new Oval(rect, 0f, (alpha -= 20) < 20 ? 20 : alpha);
        }

        bubbles = new Bubble[bubbleCount];
        for (int i = 0; i < bubbleCount; i++) {
            bubbles[i] = new Bubble(centerX, centerY);
            // Places each new dot at a random spot right away.
            setBubble(bubbles[i]);
        }
    }

    /**
     * Respawns a dot with random look and motion. Also called by BubbleMoveListener when a dot
     * reaches the ring.
     */
    final void setBubble(Bubble bubble) {
        int width = getWidth();
        int height = getHeight();
        int minDist = ovalSize / 2 + (int) DensityUtils.dpToPx(10.0f);
        // Room between the ring edge and the view's corner, taken from the half-diagonal. For a
        // 1080×1080 view with ovalSize 720 and 10dp equal to 30 px: 763 minus 390 gives 373, so
        // the dot starts between 390 and 762 from the centre.
        int maxDist = (int) Math.sqrt((width * width) / 4.0d + (height * height) / 4.0d) - minDist;
        if (maxDist > 0) {
            minDist += random.nextInt(maxDist);
        }
        bubble.setRadius(random.nextInt((int) DensityUtils.dpToPx(3.5f)) + (int) DensityUtils.dpToPx(1.5f));
        bubble.setMaxAlpha(random.nextInt(155) + 100);
        bubble.setAngle(Math.toRadians(random.nextInt(360)));
        // Distance and targetDistance start equal, so the fade begins at full maxAlpha.
        bubble.setDistance(minDist);
        bubble.setTargetDistance(minDist);
        // Speed is 2 or 3 px per animation frame.
        bubble.setSpeed(random.nextInt(2) + 2);
    }

    /**
     * Cancelling a started set first makes this restart from scratch, including the 500 ms start
     * delay.
     */
    public void startAnimation() {
        if (animatorSet != null) {
            if (animatorSet.isStarted()) {
                animatorSet.cancel();
            }
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Screen width in px, taken from the Activity's window manager when possible. Falls back to
     * 360dp when there is no window manager or display.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = null;
        if (context instanceof Activity) {
            wm = ((Activity) context).getWindowManager();
        } else {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (wm == null || wm.getDefaultDisplay() == null) {
            return (int) DensityUtils.dpToPx(360.0f);
        } else {
            DisplayMetrics display = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(display);
            return (int) display.widthPixels;
        }
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TwistOvalsView);
        showOvals = ta.getBoolean(R.styleable.TwistOvalsView_show_ovals, true);
        square = ta.getBoolean(R.styleable.TwistOvalsView_square, true);
        autoStart = ta.getBoolean(R.styleable.TwistOvalsView_auto_start, true);
        ta.recycle();
        // For example, a 1080 px screen gives ovals 720 px tall.
        ovalSize = (getScreenWidth(context) * 2) / 3;
        innerOvalSize = ovalSize - (int) DensityUtils.dpToPx(6.0f);

        ovalPaint = new Paint();
        ovalPaint.setColor(Color.WHITE);
        ovalPaint.setAntiAlias(true);
        ovalPaint.setStrokeWidth(this.strokeWidth);
        ovalPaint.setStyle(Paint.Style.STROKE);

        bubblePaint = new Paint();
        bubblePaint.setColor(Color.WHITE);
        bubblePaint.setAntiAlias(true);
        bubblePaint.setStyle(Paint.Style.FILL);

        // One turn every 3 s at constant speed, repeated without end.
        ValueAnimator rotationAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(3000L);
        rotationAnimator.addUpdateListener(new TwistOvalsRotationListener(this));
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Inset goes from 0 to 40 px in 1 s, then back again, so the ovals keep narrowing and
        // widening.
        ValueAnimator sizeAnimator = ValueAnimator.ofInt(0, maxOvalInset);
        sizeAnimator.setInterpolator(new LinearInterpolator());
        sizeAnimator.setDuration(1000L);
        sizeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        sizeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sizeAnimator.addUpdateListener(new OvalSizeListener(this));

        // The value itself is unused. The animator only supplies a steady per-frame tick for the
        // dot movement.
        ValueAnimator bubbleAnimator = ValueAnimator.ofInt(0, 1000);
        bubbleAnimator.setInterpolator(new LinearInterpolator());
        bubbleAnimator.setDuration(1000L);
        bubbleAnimator.addUpdateListener(new BubbleMoveListener(this));
        bubbleAnimator.setRepeatMode(ValueAnimator.RESTART);
        bubbleAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(500L);
        animatorSet.playTogether(rotationAnimator, sizeAnimator, bubbleAnimator);

        // Runs before layout, which is why the listeners check for null arrays.
        if (autoStart) {
            startAnimation();
        }
    }

    /**
     * Stops all motion and makes every dot invisible. The ring is still drawn at its last state.
     */
    public void reset() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (bubbles != null) {
            for (Bubble bubble : bubbles) {
                bubble.alpha = 0;
            }
            invalidate();
        }
    }

    /**
     * 每个环
     */
    static class Oval {

        public int alpha;

        public RectF rect;

        /**
         * Copy of the starting rectangle, the base from which each inset is measured.
         */
        public RectF originalRect;

        public Oval(RectF rect, float distance, int alpha) {
            this.rect = rect;
            this.originalRect = new RectF(rect);
            this.alpha = alpha;
        }
    }

    /**
     * A drifting dot placed by polar coordinates, an angle and a distance, around the view centre.
     */
    static class Bubble {

        public int centerY, centerX;
        public int alpha, distance, targetDistance, speed, maxAlpha, radius;
        public double angle;

        public Bubble(int centerX, int centerY) {
            this.centerY = centerY;
            this.centerX = centerX;
        }

        public int getX() {
            // Converts polar to screen coordinates. The y result comes from the matching sin term
            // below.
            return centerX + (int) (distance * Math.cos(angle));
        }

        public int getY() {
            return centerY + (int) (distance * Math.sin(angle));
        }

        public void setTargetDistance(int targetDistance) {
            this.targetDistance = targetDistance;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public void setAngle(double angle) {
            this.angle = angle;
        }

        public void setMaxAlpha(int maxAlpha) {
            this.maxAlpha = maxAlpha;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }
    }
}

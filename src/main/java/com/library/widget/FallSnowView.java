/*
 * Paints snowflake bitmaps into the view once startSnowing has run, adding a new flake about every
 * 200ms up to 14. A ValueAnimator that repeats every 300ms without end drives a FallSnowListener
 * built on this view. onDraw only spawns flakes and paints the ones in the snows list.
 */
package com.library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.polaris.supercleaner.R;
import com.dalvevan.cleaner.uttt.DensityUtils;
import app.util.log.Logger;

import java.util.ArrayList;
import java.util.Random;

public class FallSnowView extends View {
    private final ValueAnimator animator;
    private Bitmap snowflake;
    private Matrix matrix;
    private Paint paint;
    final ArrayList<Snow> snows;
    /**
     * A value of 0 means snowing has not started, and onDraw then draws nothing. stopSnowing
     * cancels the animator but leaves this value set.
     */
    private long lastSnowTime;


    public FallSnowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FallSnowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.animator = ValueAnimator.ofFloat(0f, 1f);
        this.snows = new ArrayList();
        this.lastSnowTime = 0L;
        this.init();
    }

    private void init() {
        this.matrix = new Matrix();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setAlpha(200);
        this.snowflake = BitmapFactory.decodeResource(this.getResources(), R.drawable.snowflake);
        this.animator.addUpdateListener(new FallSnowListener(this));
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.setDuration(300L);
    }

    /**
     * Setting 1 rather than the current time lets the next onDraw spawn a flake at once, because
     * elapsed realtime minus 1 is past 200ms once the device has been up that long.
     */
    public void startSnowing() {
        this.lastSnowTime = 1L;
        this.animator.start();
    }

    public void stopSnowing(){
        if(animator != null){
            animator.cancel();
        }
    }

    /**
     * Snow
     */
    static class Snow {
        private Bitmap bitmap;
        private float scale;
        float x;
        float y;
        float fallSpeed;
        float rotation;
        float rotationSpeed;
        private static final SparseArray<Bitmap> bitmapCache = new SparseArray<>();

        private Snow() {
        }

        /**
         * scale is one of 0.8, 0.9, 1.0, 1.1 or 1.2, and fallSpeed is that scale times 6dp, so
         * bigger flakes get a higher speed. The stored x is uniform in [0, width), and y starts at
         * 0. Before the view is measured, width is 0, so x is 0.
         */
        private static Snow create(Bitmap arr, int width) {
            Snow snow = new Snow();
            snow.scale = new Random().nextInt(5) / 10f + 0.8f;
            if(new Random().nextBoolean()){
                int aypos = width/2;
                aypos += (int)(width * Math.random() / 2);
                snow.x = aypos;
            }else{
                snow.x = (int) (width * Math.random() / 2) + DensityUtils.dpToPxFloat(20f);

            }
            snow.x = (float) Math.random() * width;
            Logger.log("snow.x = " +snow.x);
            snow.y = 0f;
            snow.fallSpeed = snow.scale * DensityUtils.dpToPxFloat(6f);
            snow.rotation = (float) Math.random() * 180f;
            snow.rotationSpeed = (float) Math.random() * 2f;
            snow.bitmap = arr;
            return snow;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(snows == null || lastSnowTime == 0){
            return;
        }

        // Spawning stops at 14 flakes, with each spawn more than 200ms after the previous one;
        // flakes are never removed here.
        if (snows.size() < 14 && SystemClock.elapsedRealtime() - lastSnowTime > 200) {
            lastSnowTime = SystemClock.elapsedRealtime();
            snows.add(Snow.create(snowflake,this.getMeasuredWidth()));
        }

        for (int i = 0; i < snows.size(); i ++) {
            Snow flake = snows.get(i);
            // The rotation turns about the bitmap's top-left corner. The scale comes after the
            // translation, so x and y are scaled too: a flake at x 100 with scale 1.2 is drawn at
            // 120.
            matrix.reset();
            matrix.postRotate(flake.rotation);
            matrix.postTranslate(flake.x, flake.y);
            matrix.postScale(flake.scale,flake.scale);
            canvas.drawBitmap(flake.bitmap, matrix, paint);
        }

    }
}

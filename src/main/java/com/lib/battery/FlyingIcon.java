/*
 * Moves one icon bitmap along a shrinking spiral toward a centre point, fading and shrinking it as
 * its life counts down. The constructor fixes the centre and the orbit. Each decreaseLife call
 * lowers lifeTime by 10 and recomputes position, scale factor and alpha, which the caller then
 * reads through computeMatrix and getPaint to draw one frame.
 */
package com.lib.battery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalvevan.cleaner.uttt.DensityUtils;

public class FlyingIcon {
    private final Context context;
    private final OrbitPath trajectory;
    private final Matrix matrix;
    private final Paint paint;
    private final Bitmap bitmap;
    private final float baseScale = 0.4f;
    private final int period = 30;
    private final int maxAlpha = 204;
    private double angularSpeed = -0.006283185307179587d;
    private int alpha = maxAlpha;
    private double originX = 0.0d;
    private double originY = 0.0d;
    private int lifeTime = 1000;
    private double progress = 1.0d;
    private float x = 0.0f;
    private float y = 0.0f;


    /**
     * originX and originY are the top-left corner that centres the bitmap horizontally in icon and
     * vertically on view, so both views need real sizes. lifeTime (1000) is passed as maxRadius,
     * which makes the radius at full life equal to originX, or to originY for quadrant 1.
     */
    public FlyingIcon(int position, View icon, View view, Drawable drawable) {
        this.context = icon.getContext();
        this.bitmap = toBitmap(drawable);
        this.matrix = new Matrix();
        this.paint = new Paint();
        this.paint.setAlpha(this.alpha);
        this.originX = (double) ((icon.getWidth() / 2) - (bitmap.getWidth() / 2));
        this.originY = (double) ((view.getTop() + (view.getHeight() / 2)) - (bitmap.getHeight() / 2));
        this.trajectory = new OrbitPath(position, this.originX, this.originY, this.lifeTime);
        updatePosition(this.lifeTime);
    }

    /**
     * A drawable that is not a BitmapDrawable is painted at its intrinsic size into an ARGB_8888
     * bitmap, which needs a positive intrinsic width and height. Either way, the result is scaled
     * to a 50dp square.
     */
    private Bitmap toBitmap(Drawable drawable){
        Bitmap bitmap = null;
        if(drawable instanceof BitmapDrawable){
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        }else{
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            drawable.getOpacity();
            bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        int imageSize = (int)DensityUtils.dpToPxFloat(50f);
        return scaleBitmap(bitmap,imageSize,imageSize);
    }

    /**
     * Scale runs from 1.0 at full life to 0.4 at zero. It is applied before the translation, so it
     * shrinks the bitmap about its own top-left corner and does not shift x or y.
     */
    public Matrix computeMatrix(){
        this.matrix.reset();
        float scaleRatio = (float) (this.progress * 0.6000000238418579d) + 0.4f;
        this.matrix.postScale(scaleRatio,scaleRatio);
        this.matrix.postTranslate(x,y);
        return this.matrix;
    }

    public Paint getPaint() {
        this.paint.setAlpha(this.alpha);
        return this.paint;
    }

    public int getLifeTime() {
        return this.lifeTime;
    }

    public void decreaseLife() {
        this.lifeTime -= 10;
        updatePosition(this.lifeTime);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / ((float) width), ((float) newHeight) / ((float) height));
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * The radius is dx times the remaining life, so it falls linearly to 0 and the icon ends on
     * the centre point, while the angle turns by angularSpeed per unit of life. Example: a
     * remainingLife of 500 gives progress 0.5, alpha 102, scale 0.7 and half the starting radius.
     */
    private void updatePosition(int remainingLife) {
        this.progress = (double) remainingLife / 1000.0d;
        double t = (double) remainingLife;
        this.x = (float) ((this.trajectory.getDx() * t * Math.cos(this.trajectory.getAngle() + (this.angularSpeed * t))) + this.originX);
        this.y = (float) ((this.trajectory.getDx() * t * Math.sin(this.trajectory.getAngle() + (this.angularSpeed * t))) + this.originY);
        this.alpha = (int) (this.progress * 204.0d);
    }
}

/*
 * Builds a four-row numeric keypad: rows of 1 to 9, then a blank spacer, 0 and a backspace icon.
 * Each key gets a touch listener for its pressed state, plus click and long-click listeners built
 * with the key's value from keyValues, and all touch is gated by the touchable flag. KeyView and
 * DeleteKeyView each draw three concentric circles whose radii and paint alphas live in
 * package-private fields. Every animator's update listener is built with the key and this
 * keyboard. Releasing a key plays its release animation only when animState is 1002.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.res.attrs.StyleableAttrs;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;

public class PINKeyboardView extends TableLayout {

    /**
     * Index i of this array gives the value for the i-th view added to viewList: nine digits 1 to
     * 9, then 0, then -1 for delete. For example, view index 9 is the "0" key and index 10 is the
     * backspace. Adding or reordering keys must keep this array in step, or the listener loop gets
     * wrong values or runs past the end.
     */
    private static final int[] keyValues = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0, -1};

    private int pressColor;
    private int pressSubColor;

    PINKeyboardListener listener;

    /**
     * Read by KeyTouchListener. When false, every key's touches are consumed, so keys show no
     * pressed state and no click listener runs.
     */
    boolean touchable = true;

    public void setOnKeyboardClickListener(PINKeyboardListener listener) {
        this.listener = listener;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    private void initKeys(Context context, AttributeSet attrs) {

        // Indexes 0 to 4 are the delete color, text color, press color, press sub-color and text
        // size. The two press colors must be stored before any key is created, because each key
        // constructor copies them into its paints.
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.PINKeyboardView);

        int keyTextColor = attributes.getColor(1,
                getResources().getColor(R.color.white));
        int deleteButtonColor = attributes.getColor(0,
                getResources().getColor(R.color.white));

        pressColor = attributes.getColor(2
                , getResources().getColor(R.color.pinkeyboard_press_main));

        pressSubColor = attributes.getColor(3
                , getResources().getColor(R.color.pinkeyboard_press_sub));

        // getDimension returns pixels, so the default of 24 is in raw pixels and is later applied
        // with COMPLEX_UNIT_PX.
        float textSize = attributes.getDimension(4,
                24.0F);

        // we are done reading attributes
        attributes.recycle();

        // Compose initial keyboard
        List<View> viewList = new ArrayList<>();

        // Stretched columns together with zero-width, weight-1 cells give the three columns equal
        // widths.
        setStretchAllColumns(true);
        setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        for (int i = 0; i < 3; i++) {

            TableRow row = new TableRow(getContext());
            row.setGravity(Gravity.CENTER);
            // Every row has weight 1, so the four rows share the keyboard's height equally.
            row.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

            for (int j = 0; j < 3; j++) {

                KeyView key = new KeyView(getContext());
                key.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

                key.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                key.setTextColor(keyTextColor);
                key.setGravity(Gravity.CENTER);
                // Label i * 3 + j + 1 gives 1, 2, 3 in row 0 and 7, 8, 9 in row 2. This is the
                // same order in which the keys enter viewList.
                key.setText(String.valueOf(i * 3 + j + 1));

                row.addView(key);
                viewList.add(key);

            }

            addView(row);

        }

        TableRow row = new TableRow(getContext());
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

        TextView spacer = new TextView(getContext());
        // The spacer fills the first column so that 0 sits under 8. It is not added to viewList,
        // so it gets no listeners and takes no slot in keyValues.
        spacer.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        KeyView key = new KeyView(getContext());
        key.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        key.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        key.setTextColor(keyTextColor);
        key.setGravity(Gravity.CENTER);
        key.setText("0");

        // Delete key shows a backspace icon tinted with the delete button color
        DeleteKeyView deleteButton = new DeleteKeyView(getContext());
        deleteButton.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        deleteButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        deleteButton.setColorFilter(deleteButtonColor, PorterDuff.Mode.SRC_IN);
        deleteButton.setImageResource(R.drawable.ic_backspace);

        row.addView(spacer);
        row.addView(key);
        row.addView(deleteButton);

        addView(row);

        // The 0 key must be added before the delete button so that they line up with the last two
        // entries of keyValues, 0 and -1.
        viewList.add(key);
        viewList.add(deleteButton);

        // add listeners to the keys
        for (int i = 0; i < viewList.size(); i++) {

            final int keyIndex = i;
            final int keyValue = keyValues[keyIndex];
            final View view = viewList.get(keyIndex);

            // Each view gets its own KeyTouchListener, but every one of them reads the same
            // touchable flag on this keyboard.
            view.setOnTouchListener(new KeyTouchListener(this));

            // The click and long-click listeners receive this key's value, which is -1 for the
            // backspace.
            view.setOnClickListener(new KeyClickListener(this, keyValue));

            view.setOnLongClickListener(new KeyLongClickListener(this, keyValue));

        }

    }

    /**
     * An inner class, so its constructor reads the enclosing keyboard's pressColor and
     * pressSubColor. The radii, paints, animators, animFrame and pressed fields are
     * package-private, and each updater and listener is built with this key and the keyboard.
     */
    class KeyView extends AppCompatTextView {

        float outerRadius;
        float blurRadius;
        float innerRadius;
        float pulseRadius;
        int animState = 1000;
        private float centerX;
        private float centerY;

        private boolean needsInit = true;
        Paint fillPaint;
        Paint blurPaint;
        Paint centerPaint;

        ValueAnimator pressAnimator;
        private ValueAnimator fadeAnimator;
        private ValueAnimator growAnimator;
        AnimatorSet pressSet;

        private ValueAnimator releaseAnimator;
        private ValueAnimator releaseFadeAnimator;
        private AnimatorSet releaseSet;

        int animFrame;
        boolean pressed;


        public KeyView(Context context) {

            super(context);
            // BlurMaskFilter is not rendered by hardware-accelerated canvases on many API levels,
            // so this view draws in software.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            blurPaint = new Paint();
            blurPaint.setColor(pressColor);
            blurPaint.setAntiAlias(true);
            blurPaint.setStyle(Paint.Style.FILL);
            // All three paints start at alpha 0, so the circles are invisible until an alpha is
            // raised.
            blurPaint.setAlpha(0);
            // An inner blur of radius 2 px softens the inside edge of the circle drawn with
            // blurPaint.
            blurPaint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.INNER));

            fillPaint = new Paint();
            fillPaint.setColor(pressColor);
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAlpha(0);

            //centerPaint
            centerPaint = new Paint();
            centerPaint.setColor(pressSubColor);
            centerPaint.setAntiAlias(true);
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setAlpha(0);

            // Runs 0 to 100 linearly over 320 ms and is not part of pressSet.
            pressAnimator = ValueAnimator.ofFloat(0.0F, 100.0F);
            pressAnimator.addUpdateListener(new KeyScaleUpdater(this, PINKeyboardView.this));
            pressAnimator.setInterpolator(new LinearInterpolator());
            pressAnimator.setDuration(320);

            // Waits 100 ms, then runs 0 to 100 over 300 ms. Inside pressSet it therefore ends at
            // 400 ms, together with growAnimator. KeyStartListener receives its lifecycle events.
            fadeAnimator = ValueAnimator.ofFloat(0.0F, 100.0F);
            fadeAnimator.addUpdateListener(new KeyRevealUpdater(this, PINKeyboardView.this));
            fadeAnimator.addListener(new KeyStartListener(this, PINKeyboardView.this));
            fadeAnimator.setInterpolator(new LinearInterpolator());
            fadeAnimator.setDuration(300);
            fadeAnimator.setStartDelay(100);

            // An integer animator from 0 to 30 over 400 ms.
            growAnimator = ValueAnimator.ofInt(0, 30);
            growAnimator.addUpdateListener(new KeyAlphaUpdater(this, PINKeyboardView.this));
            growAnimator.setInterpolator(new LinearInterpolator());
            growAnimator.setDuration(400);

            pressSet = new AnimatorSet();
            // playTogether starts both animators at once. Only fadeAnimator's start delay offsets
            // it.
            pressSet.playTogether(growAnimator, fadeAnimator);


            // Both release animators run 0 to 100 over 320 ms with ValueAnimator's default
            // accelerate-decelerate interpolator, unlike the linear press animators.
            releaseAnimator = ValueAnimator.ofFloat(0.0F, 100.0F);
            releaseAnimator.addUpdateListener(new KeyFadeUpdater(this, PINKeyboardView.this));
            releaseAnimator.setDuration(320);

            releaseFadeAnimator = ValueAnimator.ofFloat(0.0F, 100.0F);
            releaseFadeAnimator.addUpdateListener(new KeyTrailUpdater(this, PINKeyboardView.this));
            releaseFadeAnimator.setDuration(320);

            releaseSet = new AnimatorSet();
            releaseSet.playTogether(releaseAnimator, releaseFadeAnimator);

        }

        @Override
        public final void onDraw(Canvas canvas) {

            super.onDraw(canvas);

            // The center and radii are computed at the first draw, when width and height are
            // known. needsInit never becomes true again, so later draws reuse these values.
            if (needsInit) {

                centerX = getWidth() * 1.0f / 2;
                centerY = getHeight() * 1.0f / 2;

                outerRadius = 0;
                blurRadius = 0;
                // The inner circle stays 2dp inside the smaller half-size. For a 120 × 90 px key
                // where 2dp is 4 px, centerX is 60, centerY is 45 and innerRadius is 41.
                innerRadius = Math.min(centerX, centerY) - DensityUtils.dp2px(getContext(), 2.0F);

                needsInit = false;
            }

            // Circles are drawn as blur, fill, then center on top. The blur and center radii start
            // at 0, and all paints start transparent.
            canvas.drawCircle(centerX, centerY, blurRadius, blurPaint);
            canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);
            canvas.drawCircle(centerX, centerY, outerRadius, centerPaint);

        }


        /**
         * Pressing only records the state. On release, releaseSet plays only if animState is 1002,
         * and animState then returns to 1000 either way, so a repeated release does not replay the
         * animation.
         */
        public final void setPressedState(boolean pressState) {

            pressed = pressState;

            if (!pressed) {
                if (animState == 1002) {
                    releaseSet.start();
                }

                animState = 1000;
            }

        }

    }

    /**
     * Mirrors KeyView with its own DeleteKey updater classes, but it extends an image view to show
     * the backspace icon, and its onDraw pairs the radii with the paints differently.
     */
    class DeleteKeyView extends AppCompatImageView {

        float outerRadius;
        float blurRadius;
        float innerRadius;
        float pulseRadius;
        int animState = 1000;
        private float centerX;
        private float centerY;

        private boolean needsInit = true;
        Paint fillPaint;
        Paint blurPaint;
        Paint centerPaint;

        ValueAnimator pressAnimator;
        private ValueAnimator fadeAnimator;
        private ValueAnimator growAnimator;
        AnimatorSet pressSet;

        private ValueAnimator releaseAnimator;
        private ValueAnimator releaseFadeAnimator;
        private AnimatorSet releaseSet;

        int animFrame;
        boolean pressed;

        /**
         * A white, anti-aliased paint created in the constructor.
         */
        private Paint iconPaint;

        public DeleteKeyView(Context context) {
            super(context);

            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            blurPaint = new Paint();
            blurPaint.setColor(pressColor);
            blurPaint.setAntiAlias(true);
            blurPaint.setStyle(Paint.Style.FILL);
            blurPaint.setAlpha(0);
            blurPaint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.INNER));

            fillPaint = new Paint();
            fillPaint.setColor(pressColor);
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAlpha(0);

            //centerPaint
            centerPaint = new Paint();
            centerPaint.setColor(pressSubColor);
            centerPaint.setAntiAlias(true);
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setAlpha(0);

            iconPaint = new Paint();
            iconPaint.setAntiAlias(true);
            iconPaint.setColor(getResources().getColor(R.color.white));
            centerPaint.setStyle(Paint.Style.FILL);

            pressAnimator = ValueAnimator.ofFloat(0.0F, 100.0F);
            pressAnimator.addUpdateListener(new DeleteKeyScaleUpdater(this, PINKeyboardView.this));
            pressAnimator.setInterpolator(new LinearInterpolator());
            pressAnimator.setDuration(320);

            fadeAnimator = ValueAnimator.ofFloat(0.0F, 100.0F);
            fadeAnimator.addUpdateListener(new DeleteKeyRevealUpdater(this, PINKeyboardView.this));
            fadeAnimator.addListener(new DeleteKeyStartListener(this, PINKeyboardView.this));
            fadeAnimator.setInterpolator(new LinearInterpolator());
            fadeAnimator.setDuration(300);
            fadeAnimator.setStartDelay(100);

            growAnimator = ValueAnimator.ofInt(0, 30);
            growAnimator.addUpdateListener(new DeleteKeyAlphaUpdater(this, PINKeyboardView.this));
            growAnimator.setInterpolator(new LinearInterpolator());
            growAnimator.setDuration(400);

            pressSet = new AnimatorSet();
            pressSet.playTogether(growAnimator, fadeAnimator);


            releaseAnimator = ValueAnimator.ofFloat(0.0F, 100.0F);
            releaseAnimator.addUpdateListener(new DeleteKeyFadeUpdater(this, PINKeyboardView.this));
            releaseAnimator.setDuration(320);

            releaseFadeAnimator = ValueAnimator.ofFloat(0.0F, 100.0F);
            releaseFadeAnimator.addUpdateListener(new DeleteKeyTrailUpdater(this, PINKeyboardView.this));
            releaseFadeAnimator.setDuration(320);

            releaseSet = new AnimatorSet();
            releaseSet.playTogether(releaseAnimator, releaseFadeAnimator);
        }

        @Override
        public final void onDraw(Canvas canvas) {

            super.onDraw(canvas);

            if (needsInit) {

                centerX = getWidth() * 1.0f / 2;
                centerY = getHeight() * 1.0f / 2;

                outerRadius = 0;
                blurRadius = 0;
                innerRadius = Math.min(centerX, centerY) - DensityUtils.dp2px(getContext(), 2.0F);

                needsInit = false;
            }


            // Unlike KeyView, blurPaint is drawn at outerRadius and centerPaint at blurRadius, so
            // the same field drives a different circle than it does in KeyView.
            canvas.drawCircle(centerX, centerY, outerRadius, blurPaint);
            canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);
            canvas.drawCircle(centerX, centerY, blurRadius, centerPaint);

        }

        /**
         * Behaves like KeyView.setPressedState: releaseSet plays only when animState is 1002 at
         * release, then the state resets to 1000.
         */
        public final void setPressedState(boolean pressState) {

            pressed = pressState;

            if (!pressed) {
                if (animState == 1002) {
                    releaseSet.start();
                }

                animState = 1000;
            }

        }

    }


    public PINKeyboardView(Context context, AttributeSet attrs) {

        super(context, attrs);
        // The keys are built once in the constructor, so the style attributes from inflation
        // decide every color and the text size.
        initKeys(context, attrs);

    }

    public interface PINKeyboardListener {

        void onKeyClicked(int keyvalue);

    }

}

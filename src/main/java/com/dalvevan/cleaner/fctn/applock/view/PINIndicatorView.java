/*
 * Shows four dots that track up to four entered digits. addDigit fills the next dot and
 * deleteDigit clears the last one, and when the fourth digit arrives the digits are joined into a
 * string and passed to the listener. showState recolors all the dots for a result. scheduleClear
 * posts a ClearIndicatorTask that empties the digits and resets the dots 200 ms later.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.res.attrs.StyleableAttrs;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;

public class PINIndicatorView extends LinearLayout {

    /**
     * Package-private because ClearIndicatorTask reads it when resetting the dots.
     */
    int defaultIconRes;
    private int successIconRes;
    private int errorIconRes;
    private int filledIconRes;

    /**
     * The size of pinDigits is always the index of the next dot to fill, so the two lists must
     * change together.
     */
    List<ImageView> indicators = new ArrayList<>();
    List<Integer> pinDigits = new ArrayList<>();

    private Handler handler = new Handler();
    private OnPINFinishedListener finishedListener;

    /**
     * Joins the digits in the order they were entered, for example [1, 0, 2, 9] becomes "1029".
     */
    private String getDecodedPIN() {

        StringBuilder pin = new StringBuilder();

        for (Integer number : pinDigits) {
            pin.append(number);
        }

        return pin.toString();
    }

    public interface OnPINFinishedListener {

        void onPinFinished(String pincode);

    }

    public void setOnPINFinishedListener(OnPINFinishedListener listener) {

        finishedListener = listener;

    }

    public PINIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PINIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initIndicators(context, attrs);
    }

    private void initIndicators(Context context, AttributeSet attrs) {

        // Style indexes 0 to 3 give the success, error, filled and default icons, and each falls
        // back to a bundled drawable when it is not set.
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.PINIndicatorView);

        defaultIconRes = attributes.getResourceId(3,
                R.drawable.pin_indicator_gray);

        successIconRes = attributes.getResourceId(0,
                R.drawable.pin_indicator_green);

        errorIconRes = attributes.getResourceId(1,
                R.drawable.pin_indicator_red);

        filledIconRes = attributes.getResourceId(2,
                R.drawable.pin_indicator_white);

        attributes.recycle();

        // Creates four 14dp dots with 12dp margins on each side. The count of four must match the
        // limit checked in addDigit.
        for (int i = 0; i < 4; i++) {

            ImageView imageView = new ImageView(context);
            LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(getContext(), 14.0F), DensityUtils.dp2px(getContext(), 14.0F));
            layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 12.0F);
            layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 12.0F);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(defaultIconRes);

            indicators.add(imageView);
            addView(imageView);

        }

    }

    public final void deleteDigit() {

        if (pinDigits.size() > 0) {

            // The last filled dot sits at index size - 1: with three digits entered, dot 2 goes
            // back to the default icon.
            ImageView imageView = indicators.get(pinDigits.size() - 1);
            imageView.setImageResource(defaultIconRes);

            pinDigits.remove(pinDigits.size() - 1);
        }

    }

    // Modes 1 to 3 show the success icon, mode 4 the error icon
    public final void showState(int mode) {

        switch (mode) {
            case 1:
            case 2:
            case 3:
                for (ImageView drawable : indicators) {
                    drawable.setImageResource(successIconRes);
                }
                break;
            case 4:
                for (ImageView drawable : indicators) {
                    drawable.setImageResource(errorIconRes);
                }
                break;
            default:
                break;
        }

    }

    public final void addDigit(int digit) {

        // Once four digits are held, further digits are ignored until the digits are cleared.
        if (pinDigits.size() < 4) {

            ImageView imageView = indicators.get(pinDigits.size());
            imageView.setImageResource(filledIconRes);

            pinDigits.add(digit);

            // The listener fires once, when the fourth digit is added. The dots stay filled until
            // something clears them.
            if (pinDigits.size() == 4 && finishedListener != null) {
                finishedListener.onPinFinished(getDecodedPIN());
            }
        }

    }

    public final void scheduleClear() {

        // Nothing is posted when no digits are held. Otherwise the current dot colors stay visible
        // for 200 ms before the reset.
        if (pinDigits.size() != 0) {
            handler.postDelayed(new ClearIndicatorTask(this), 200);
        }

    }

}

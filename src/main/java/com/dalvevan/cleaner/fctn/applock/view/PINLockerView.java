/*
 * Combines a PINIndicatorView and a PINKeyboardView, found by id after inflation. Keyboard presses
 * and the finished PIN go to relay objects built with this view, and setPINLockerViewMode shows a
 * result on the dots.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalvevan.cleaner.uttt.DensityUtils;
import com.polaris.supercleaner.R;

public class PINLockerView extends LinearLayout {

    PINIndicatorView indicatorView;
    private PINKeyboardView keyboardView;

    private PINLockerViewMode mode = PINLockerViewMode.CORRECT;

    OnPINLockerListener listener;

    public void setOnPINLockerListener(OnPINLockerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Both views are looked up only after inflation, so the layout must contain pin_indicator
        // and pin_keyboard_view. Before that, indicatorView is null, so setPINLockerViewMode may
        // only be called once inflation has finished.
        indicatorView = (PINIndicatorView) findViewById(R.id.pin_indicator);
        indicatorView.setOnPINFinishedListener(new PinFinishedRelay(this));

        keyboardView = (PINKeyboardView) findViewById(R.id.pin_keyboard_view);
        keyboardView.setOnKeyboardClickListener(new PinKeyRelay(this));

        LayoutParams params = (LayoutParams) keyboardView.getLayoutParams();
        // Pulls the keyboard up by a third of the status bar height, using integer division: a 72
        // px status bar lowers topMargin by 24.
        params.topMargin -=  DensityUtils.getStatusBarHeight(getContext())/3;

    }

    public void setPINLockerViewMode(PINLockerViewMode mode) {
        this.mode = mode;

        // CORRECT paints all dots with the success icon and leaves the digits in place until
        // resetIndicators runs. WRONG paints the error icon and clears the dots after 200 ms.
        if (this.mode == PINLockerViewMode.CORRECT) {
            indicatorView.showState(3);
        } else if (this.mode == PINLockerViewMode.WRONG) {
            indicatorView.showState(4);
            indicatorView.scheduleClear();
        }
    }

    public void resetIndicators() {
        if (indicatorView != null) {
            indicatorView.scheduleClear();
        }
    }


    public interface OnPINLockerListener {

        void onPinEntered(String pin);
    }

    public enum PINLockerViewMode {
        CORRECT, WRONG
    }

    public PINLockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PINLockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

}

/*
 * Runs the flashlight as a singleton that owns one FlashController and receives its callbacks.
 * startFlash(level) picks a Strategy for the level and opens the camera if needed. Once
 * cameraState is 1, it feeds the strategy's delay list to FlashHandler, which alternates turnOn
 * and turnOff on the main thread. Releasing the camera, from here or from the controller, resets
 * the state and cancels queued pulses.
 */
package com.dalvevan.cleaner.fctn.fll.brightness;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.fll.strategy.Strategy;
import com.dalvevan.cleaner.fctn.fll.strategy.StrategyFactory;
import com.polaris.supercleaner.R;

import com.dalvevan.cleaner.uttt.ToastUtils;
import app.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class FlashManager implements FlashController.FlashCallback {

    private static final String TAG = "FlashManager";
    private static FlashManager instance;
    private FlashController controller;
    private FlashHandler handler;
    private FlashListener flashListener;
    private StrategyFactory flashProvider;
    private int flashState = 0;
    private Strategy strategy;
    /**
     * Saved so onCameraOpened can restart with the level the caller last asked for.
     */
    private int level;
    /**
     * Becomes 1 on onCameraOpened and returns to 0 in resetState. Pulse messages do nothing unless
     * it is 1.
     */
    private int cameraState = 0;
    private int pendingState = 0;

    private FlashManager(Context context) {
        this.controller = FlashControllerFactory.getInstance().createController(context);
        this.controller.setCallback(this);
        this.flashProvider = StrategyFactory.getInstance();
        // The handler runs on the main looper, so every pulse, and the controller turnOn or
        // turnOff it triggers, happens on the main thread.
        this.handler = new FlashHandler(context.getMainLooper());
    }

    private void resetState() {
        this.handler.removeCallbacksAndMessages(null);
        this.cameraState = 0;
        this.pendingState = 0;
        this.flashState = 0;
    }

    @Override
    public void onFlashOn() {
        Logger.d(TAG, "onFlashOpen");
        this.flashState = 1;
        if (this.flashListener != null) {
            this.flashListener.onFlashOn();
        }
    }

    @Override
    public void onFlashOff() {
        Logger.d(TAG, "onFlashClose");
        this.flashState = 0;
        if (this.flashListener != null) {
            this.flashListener.onFlashOff();
        }
    }

    public boolean isFlashOn() {
        return this.flashState == 1;
    }

    public void stopFlash() throws FlashNotSupportedException {
        // Queued pulses are cancelled first; if the camera never opened, that is all this method
        // does.
        this.handler.removeCallbacksAndMessages(null);
        if (this.cameraState == 1) {
            this.pendingState = 0;
            this.flashState = 0;
            this.controller.turnOff();
            if (this.flashListener != null) {
                // When the controller also reports the change through onFlashOff, the listener
                // receives onFlashOff twice.
                this.flashListener.onFlashOff();
            }
            releaseCamera();
        }
    }

    public void releaseCamera() {
        try {
            // State is reset before release. The controller's onCameraReleased callback may then
            // reset it again and tell the listener. Failures are only logged.
            resetState();
            this.controller.release();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static FlashManager getInstance(Context context) {
        if (instance == null) {
            // Built once with the application context; contexts passed to later calls are ignored.
            instance = new FlashManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCameraReleased() {
        Logger.d(TAG, "onCameraRelease");
        resetState();
        if (this.flashListener != null) {
            this.flashListener.onCameraRelease();
        }
    }

    @Override
    public void onCameraOpened() {
        Logger.d(TAG, "onCameraOpen");
        this.cameraState = 1;
        try {
            startFlash(this.level);
        } catch (FlashNotSupportedException flashNotSupportedException) {
            Logger.logException(flashNotSupportedException);
        }
    }

    // Alternates flash on (10) and off (11), waiting the pattern's next interval between each step
    private class FlashHandler extends Handler {
        private List<Integer> pattern = new ArrayList();
        int pulseIndex = 0;

        FlashHandler(Looper looper) {
            super(looper);
        }

        /**
         * Copies the list, so later changes to the caller's list do not affect the running
         * pattern, and restarts from the first delay.
         */
        private void setPattern(List<Integer> pattern) {
            this.pattern.clear();
            this.pattern.addAll(pattern);
            this.pulseIndex = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            // Resetting before the increment can pass MAX_VALUE keeps the index from going
            // negative. A negative index would give a negative modulo and an invalid list index.
            if (this.pulseIndex == Integer.MAX_VALUE) {
                this.pulseIndex = 0;
            }
            switch (msg.what) {
                case 10:
                    if (FlashManager.this.cameraState == 1) {
                        try {
                            FlashManager.this.controller.turnOn();
                        } catch (FlashNotSupportedException e) {
                            ToastUtils.showToast(MAPP.getContext(), R.string.open_flash_failed, true);
                            Logger.logException(e);
                        }
                        if (this.pattern.size() > 0) {
                            // Example with pattern [100, 200]: the torch goes on, off after 100
                            // ms, on after 200 ms, off after 100 ms, and so on, because each step
                            // uses the next index modulo 2. With an empty pattern the torch turns
                            // on once and no further message is sent.
                            sendEmptyMessageDelayed(11, (long) ((Integer) this.pattern.get(this.pulseIndex % this.pattern.size())).intValue());
                        }
                        this.pulseIndex++;
                        return;
                    }
                    return;
                case 11:
                    // Once the camera is released, a pending message ends here without scheduling
                    // another, so the loop stops.
                    if (FlashManager.this.cameraState == 1) {
                        try {
                            FlashManager.this.controller.turnOff();
                        } catch (FlashNotSupportedException e2) {
                            Logger.logException(e2);
                        }
                        if (this.pattern.size() > 0) {
                            sendEmptyMessageDelayed(10, (long) ((Integer) this.pattern.get(this.pulseIndex % this.pattern.size())).intValue());
                        }
                        this.pulseIndex++;
                        return;
                    }
                    return;
                default:
                    this.pulseIndex = 0;
                    return;
            }
        }
    }

    public boolean startFlash(int level) throws FlashNotSupportedException {
        this.level = level;
        this.strategy = this.flashProvider.createStrategy(level);
        // With the camera2 controller, open() only starts an asynchronous open, so the check below
        // fails and this returns false; onCameraOpened later calls this again with the saved
        // level. With the legacy controller, onCameraOpened runs inside open(), so a nested call
        // starts the pattern and this call then clears and restarts it.
        if (this.cameraState != 1) {
            this.controller.open();
        }
        if (this.cameraState != 1) {
            return false;
        }
        this.flashState = 1;
        this.pendingState = 1;
        // Clearing old messages keeps a previous blink loop from running alongside the new one.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.setPattern(this.strategy.buildSizes().getSizes());
        this.handler.sendEmptyMessage(10);
        return true;
    }

    public interface FlashListener {
        void onCameraRelease();

        void onFlashOn();

        void onFlashOff();
    }

    public void setFlashListener(FlashListener flashListener) {
        this.flashListener = flashListener;
    }
}

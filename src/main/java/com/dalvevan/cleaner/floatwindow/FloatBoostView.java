/*
 * Shows a draggable memory-usage bubble in its own window that the owner supplies through
 * setWindowParams. Touch events move the window, test it against a drop target shown by the
 * FloatIconView, and on release either ask FloatManager to remove the bubble or snap it to a
 * screen edge. A tap instead opens a boost screen. Every move writes into the shared layoutParams
 * and pushes it through updateLayout, and each snap re-arms the hide timer. setPercent redraws the
 * usage reading and schedules its own refresh every two minutes through UsedMemoryHandler.
 */
package com.dalvevan.cleaner.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.log.Logger;
import com.dalvevan.cleaner.boost.BSTAA;
import com.dalvevan.cleaner.boost.MCAA;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import java.lang.ref.WeakReference;

/**
 * Lives in a WindowManager window rather than a normal view tree, so its position is the x and y
 * of layoutParams, not its layout within a parent.
 */
public class FloatBoostView extends FrameLayout {
    private WindowManager windowManager;
    private FloatIconView floatIconView;
    public int viewWidth, viewHeight;
    /**
     * Must be supplied through setWindowParams before any touch, configuration change or
     * applyPosition, since those write to it directly.
     */
    WindowManager.LayoutParams layoutParams;
    private WindowManager.LayoutParams normalParams;
    /**
     * Used as the window parameters of the drop-target view, recentred on rotation.
     */
    private WindowManager.LayoutParams menuParams;
    private boolean isDragging = false;
    private boolean isAnimating = false;
    /**
     * True while the dragged bubble overlaps the drop target; on release it chooses removal over
     * snapping.
     */
    private boolean isOverTarget = false;
    boolean isAddedMenu = false;
    /**
     * Posted three seconds after construction and again by scheduleHide; cancelled together with
     * dismissTask on every touch down so the bubble stays put while touched.
     */
    protected Runnable hideTask = new HideRunnable(this);
    protected Runnable dismissTask = new DismissRunnable(this);
    // Screen area laid out like a keypad: 1 top-left, 2 top, 3 top-right, 4 left, 6 right, 7 bottom-left, 8 bottom, 9 bottom-right
    private int position = 6;
    /**
     * defaultX and defaultY are the top-left of the drop target, a 56dp-wide box centred
     * horizontally and 156dp above the bottom; e.g. width 1080 at density 3 gives (1080 - 168) / 2
     * = 456.
     */
    private int defaultX,defaultY,screenWidth,screenHeight;
    private boolean isPortrait = true;
    /**
     * touchDownX/Y are the finger's offset inside the bubble at touch down; touchRawX/Y are screen
     * coordinates with Y shifted into window space.
     */
    private float touchDownX,touchDownY,touchRawX,touchRawY;
    /**
     * Also decides whether the window follows the finger: it is cleared while the bubble sits over
     * the target, so the bubble stays on the target until the finger leaves it.
     */
    private boolean canVibrate = true;
    Context context;
    Handler handler = new Handler();
    FloatManager floatManager;
    View mainLayout;
    private MemoryPercentView memoryPercentView;
    private ImageView rocketIcon;
    private TextView percentText;
    /**
     * Refresh timer for the usage reading, holding only a weak reference back to this view.
     */
    private Handler memoryHandler = new UsedMemoryHandler(this);
    public FloatBoostView(Context context) {
        super(context);
        this.context = context;
        floatManager = FloatManager.getInstance(this.context);
        windowManager = floatManager.getWindowManager();
        floatIconView = floatManager.getHideView();
        normalParams = floatManager.createLayoutParams(1);
        LayoutInflater.from(this.context).inflate(R.layout.layout_float_view, this);
        mainLayout = findViewById(R.id.ll_main);
        // A zero measure spec means UNSPECIFIED, so this yields the layout's natural size before
        // the view is attached.
        mainLayout.measure(0, 0);
        viewWidth = mainLayout.getMeasuredWidth();
        viewHeight = mainLayout.getMeasuredHeight();
        memoryPercentView = mainLayout.findViewById(R.id.percent_view);
        rocketIcon = mainLayout.findViewById(R.id.iv_rocket);
        percentText = mainLayout.findViewById(R.id.tv_percent);
        resetAlpha();
        screenWidth = DensityUtils.getScreenWidth(context);
        screenHeight = DensityUtils.getScreenHeight(context);
        menuParams = floatManager.createLayoutParams(2);
        defaultX = (screenWidth - DensityUtils.dp2px(context, 56))/2;
        defaultY = screenHeight - DensityUtils.dp2px(context, 156);
        handler.postDelayed(hideTask, 3000);
    }
    /**
     * Pushes the bubble 25dp past the edge it is snapped to, so part of it hangs off screen. Top
     * and bottom positions, corners included, change only y; sides 4 and 6 change only x. Needs
     * layoutParams and the laid-out size of mainLayout.
     */
    final void moveToEdge() {
        if (position == 1) {
            layoutParams.y = DensityUtils.dp2px(context, -25.0F);
        } else if (position == 4) {
            layoutParams.x = DensityUtils.dp2px(context, -25.0F);
        } else if (position == 7) {
            layoutParams.y = screenHeight - mainLayout.getHeight() + DensityUtils.dp2px(context, 25);
        } else if (position == 3) {
            layoutParams.y = DensityUtils.dp2px(context, -25.0F);
        } else if (position == 6) {
            layoutParams.x = screenWidth - mainLayout.getWidth() + DensityUtils.dp2px(context, 25);
        } else if (position == 9) {
            layoutParams.y = screenHeight - mainLayout.getHeight() + DensityUtils.dp2px(context, 25);
        } else if (position == 2) {
            layoutParams.y = DensityUtils.dp2px(context, -25.0F);
        }else if(position == 8){
            layoutParams.y = screenHeight - mainLayout.getHeight() + DensityUtils.dp2px(context, 25);
        }
        if(isAddedMenu){
            layoutParams.dimAmount = 0f;
        }
        updateLayout(floatManager.getFloatView(), layoutParams);
        isAnimating = true;
    }

    /**
     * Below API 26, a boost within the last two minutes (120000 ms, read from last_boost_time)
     * opens BSTAA directly. Otherwise MCAA opens with the float-boost extra. From API 26 on, BSTAA
     * always opens.
     */
    private void openBoost() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            long lastTime = SharedPrefsManager.getInstance().getLong("last_boost_time", 0,1);
            if (System.currentTimeMillis() - lastTime < 2 * 60 * 1000) {
                intent = new Intent(getContext(), BSTAA.class);
            } else {
                intent = new Intent(getContext(), MCAA.class);
                intent.putExtra("com.polaris.supercleaner.extra.FLOAT_BOOST", true);
            }
        } else {
            intent = new Intent(getContext(), BSTAA.class);
        }
        // Lets the start succeed when the view's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
    public int getPosition(){
        return position;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (newConfig != null) {
                switch (newConfig.orientation) {
                    case Configuration.ORIENTATION_LANDSCAPE:
                        isPortrait = false;
                        screenWidth = DensityUtils.getScreenWidth(context);
                        screenHeight = DensityUtils.getScreenHeight(context);
                        defaultX = (screenWidth - DensityUtils.dp2px(context, 56))/2;
                        defaultY = screenHeight - DensityUtils.dp2px(context, 156);
                        break;
                    case Configuration.ORIENTATION_PORTRAIT:
                        isPortrait = true;
                        screenWidth = DensityUtils.getScreenWidth(context);
                        screenHeight = DensityUtils.getScreenHeight(context);
                        defaultX = (screenWidth - DensityUtils.dp2px(context, 56))/2;
                        defaultY = screenHeight - DensityUtils.dp2px(context, 156);
                        break;
                    default:
                        break;
                }
                // After rotation the bubble always goes back to the right edge at three quarters
                // of the new screen height; applyPosition then sets x to the right edge.
                position = 6;
                layoutParams.y = screenHeight * 3/4 - DensityUtils.getStatusBarHeight(context);
                applyPosition();
                menuParams.x = (screenWidth - DensityUtils.dp2px(context, 56))/2;
                menuParams.y = screenHeight - DensityUtils.dp2px(context, 120);
                updateLayout(floatIconView,menuParams);
            }
        } catch (Exception e) {
            // Also catches the failure raised when layoutParams has not yet been set.
            Logger.logError(e);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标
        touchRawX = event.getRawX();
        // Shifting by the status bar lets touchRawY - touchDownY be written straight into
        // layoutParams.y.
        touchRawY = event.getRawY() - DensityUtils.getStatusBarHeight(context);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(hideTask);
                handler.removeCallbacks(dismissTask);
                //getX是触摸位置相对于自己的坐标，getRawX是相对屏幕的坐标
                isDragging = false;
                canVibrate = true;
                touchDownX = event.getX();
                touchDownY = event.getY();
                resetAlpha();
                break;
            case MotionEvent.ACTION_MOVE:
                // The 20px threshold is measured in view coordinates, and the view itself follows
                // the finger, so this compares against where the finger sat inside the bubble at
                // touch down.
                if(touchDownY - event.getY() > 20
                        ||touchDownY - event.getY() < -20
                        ||touchDownX - event.getX() > 20
                        ||touchDownX - event.getX() < -20) {
                    isDragging = true;
                    if (isAddedMenu) {
                        isAddedMenu = false;
                    }
                    if (canVibrate) {
                        updateWindowPosition();
                    }
                    if(floatManager.getHideView().getVisibility() == GONE)
                    {
                        floatManager.getHideView().setVisibility(VISIBLE);
                    }
                    // While the bubble is held on the target, the test uses where the finger would
                    // put it rather than the frozen window position, so pulling away is still
                    // detected.
                    int checkX = canVibrate ? layoutParams.x : (int) (touchRawX - touchDownX);
                    int checkY = canVibrate ? layoutParams.y : (int) (touchRawY - touchDownY);
                    if (isOverlapping(defaultX, defaultY, floatIconView.getWidth(), floatIconView.getHeight(), checkX, checkY, viewWidth, viewHeight)) {
                        isOverTarget = true;
                        floatManager.getHideView().setStatus(true);
                        vibrateOnce();
                    } else {
                        // Leaving the target: the window jumps back under the finger before
                        // following is re-enabled.
                        if (!canVibrate) {
                            updateWindowPosition();
                        }
                        canVibrate = true;
                        isOverTarget = false;
                        floatManager.getHideView().setStatus(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The drop target is hidden on release whatever the outcome.
                floatIconView.setVisibility(GONE);
                if (isOverTarget) {
                    floatManager.removeFloat();
                } else {
                    updateEdgePosition();
                    // A release more than 20px from the touch-down point inside the view counts as
                    // a drag. A smaller one is a tap, and taps alternate: the first opens the
                    // boost screen and sets isAddedMenu, and the next only clears it.
                    if(touchDownY - event.getY() > 20
                            ||touchDownY - event.getY() < -20
                            ||touchDownX - event.getX() > 20
                            ||touchDownX - event.getX() < -20) {
                        touchDownY = 0f;
                        touchDownX = 0f;
                    }else {
                        if (isAddedMenu) {
                            isAddedMenu = false;
                        }else if(!isDragging){
                            openBoost();
                            isAddedMenu = true;
                        }
                    }
                    // Snaps to the edge picked by updateEdgePosition and restarts the hide timer.
                    applyPosition();
                }
                isAnimating = false;
                break;
            case MotionEvent.ACTION_OUTSIDE:
                if (isAddedMenu) {
                    isAddedMenu = false;
                }
                break;
        }
        // Consuming every event keeps MOVE and UP coming to this view after DOWN.
        return true;
    }

    public void setAddedMenu(boolean addedMenu) {
        isAddedMenu = addedMenu;
    }

    public void setPercent(int percent) {
        if(memoryPercentView != null) {
            memoryPercentView.setPercent(percent);
        }
        if(percentText != null){
            String percentStr = percent + "%";
            percentText.setText(getContext().getResources().getString(R.string.float_boost_ram, percentStr));
        }
        if(rocketIcon != null){
            // Colour bands: below 65 uses the frame colour, 65 to 84 orange, 85 and above red;
            // e.g. 70 gives orange.
            if(percent < 65) {
                rocketIcon.setColorFilter(getContext().getResources().getColor(R.color.main_frame_bg));
            }else if(percent < 85){
                rocketIcon.setColorFilter(getContext().getResources().getColor(R.color.main_orange));
            }else{
                rocketIcon.setColorFilter(getContext().getResources().getColor(R.color.main_red));
            }
        }
        // Removing any pending message first keeps a single refresh in flight; the handler calls
        // back into setPercent, so the cycle repeats every 120000 ms.
        if(memoryHandler.hasMessages(0)){
            memoryHandler.removeMessages(0);
        }
        memoryHandler.sendEmptyMessageDelayed(0,2 * 60000);
    }

    public void setWindowParams(WindowManager.LayoutParams wp) {
        layoutParams = wp;
    }
    /**
     * Guarded by canVibrate, so it fires once per entry onto the target. Clearing canVibrate also
     * freezes the window, as described at that field.
     */
    private void vibrateOnce(){
        if(canVibrate) {
            canVibrate = false;
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // In a Vibrator pattern the first value is an off delay, so this waits 500 ms and then
            // vibrates for 100 ms; -1 means no repeat.
            long[] pattern = {500, 100};
            vib.vibrate(pattern, -1);
            handler.postDelayed(new VibrateHintRunnable(this),500);
        }
    }
    private void updateWindowPosition() {
        layoutParams.x = (int) (touchRawX - touchDownX);
        layoutParams.y = (int) (touchRawY - touchDownY);
        clampPosition();
        updateLayout(floatManager.getFloatView(), layoutParams);
    }

    /**
     * Keeps the window inside [0, screenWidth - width] and [0, screenHeight - height], using the
     * laid-out size of mainLayout rather than the measured viewWidth/viewHeight.
     */
    private void clampPosition() {
        if (layoutParams.x >= screenWidth - mainLayout.getWidth()) {
            layoutParams.x = screenWidth - mainLayout.getWidth();
        } else if (layoutParams.x < 0) {
            layoutParams.x = 0;
        }
        if (layoutParams.y > screenHeight - mainLayout.getHeight()) {
            layoutParams.y = screenHeight - mainLayout.getHeight();
        } else if (layoutParams.y < 0) {
            layoutParams.y = 0;
        }
    }

    /**
     * Does nothing when FloatManager has no float view. A bubble whose flag is set by a tap waits
     * five seconds instead of three.
     */
    private void scheduleHide() {
        if (floatManager.getFloatView() == null || handler == null) {
            return;
        }
        handler.removeCallbacks(hideTask);
        if(isAddedMenu) {
            handler.postDelayed(hideTask, 5000);
        }else{
            handler.postDelayed(hideTask, 3000);
        }
    }

    private void resetAlpha() {
        mainLayout.setAlpha(1);
    }
    /**
     * Classifies the window's top-left corner into a keypad region. In portrait the top band is
     * above h/7, the bottom band is below 4h/5, and corners split off at w/3 or 2w/3. Landscape
     * uses h/5, 5h/7, w/7 and 5w/6. Example: portrait 1080x1920 with left 900 and top 100 is in
     * the right half, above 274 and past 720, so position 3.
     */
    private void updateEdgePosition(){
        int left = layoutParams.x;
        int top = layoutParams.y;
        if (isPortrait) {
            if (left <= screenWidth / 2) {
                if (top < screenHeight / 7) {
                    if (left < screenWidth/3) {
                        position = 1;
                    } else {
                        position = 2;
                    }
                } else if (top >= screenHeight / 7 && top <= 4 * screenHeight / 5) {
                    position = 4;
                } else {
                    if (left < screenWidth/3) {
                        position = 7;
                    } else {
                        position = 8;
                    }
                }

            } else {
                if (top < screenHeight / 7) {
                    if (left < screenWidth * 2/3) {
                        position = 2;
                    } else {
                        position = 3;
                    }
                } else if (top >= screenHeight / 7 && top <= 4 * screenHeight / 5) {
                    position = 6;
                } else {
                    if (left < screenWidth * 2/3) {
                        position = 8;
                    } else {
                        position = 9;
                    }
                }
            }
        }else {
            if (left <= screenWidth / 2) {
                if (top < screenHeight / 5) {
                    if (left < screenWidth/7) {
                        position = 1;
                    } else {
                        position = 2;
                    }
                } else if (top >= screenHeight / 5 && top <= 5 * screenHeight / 7) {
                    position = 4;
                } else {
                    if (left < screenWidth/7) {
                        position = 7;
                    } else {
                        position = 8;
                    }
                }

            } else {
                if (top < screenHeight / 5) {
                    if (left < screenWidth * 5/6) {
                        position = 2;
                    } else {
                        position = 3;
                    }
                } else if (top >= screenHeight / 5 && top <= 5 * screenHeight / 7) {
                    position = 6;
                } else {
                    if (left < screenWidth * 5/6) {
                        position = 8;
                    } else {
                        position = 9;
                    }
                }
            }
        }
    }
    /**
     * updateViewLayout throws if the view is not attached to the window manager; in that case the
     * view is added first and then updated. Null views or params are skipped.
     */
    final void updateLayout(View view, WindowManager.LayoutParams params) {
        if (view != null && params != null) {
            try {
                this.windowManager.updateViewLayout(view, params);
            } catch (Exception e) {
                windowManager.addView(view, params);
                windowManager.updateViewLayout(view, params);
            }
        }
    }
    /**
     * Snaps only one coordinate: top positions set y to 0, bottom positions set y to the lowest
     * fit, 4 and 6 set x to the left or right edge, and the other coordinate is kept. Without a
     * float view it returns early and no hide is scheduled.
     */
    public void applyPosition(){
        if(floatManager.getFloatView() == null){
            return;
        }
        switch (position){
            case 2:
                layoutParams.y = 0;
                break;
            case 8:
                layoutParams.y = screenHeight - mainLayout.getHeight();
                break;
            case 4:
                layoutParams.x = 0;
                break;
            case 6:
                layoutParams.x = screenWidth - mainLayout.getWidth();
                break;
            case 1:
                layoutParams.y = 0;
                break;
            case 3:
                layoutParams.y = 0;
                break;
            case 7:
                layoutParams.y = screenHeight - mainLayout.getHeight();
                break;
            case 9:
                layoutParams.y = screenHeight - mainLayout.getHeight();
                break;
            default:
                break;
        }
        updateLayout(floatManager.getFloatView(), layoutParams);
        scheduleHide();
    }
    /**
     * Open-interval rectangle overlap with top-left corners. E.g. a target at x1=100, width1=56
     * and a bubble of width2=60 overlap horizontally only for 40 < x2 < 156; touching edges do not
     * count.
     */
    public boolean isOverlapping(int x1, int y1, int width1, int height1,int x2, int y2,int width2, int height2) {
        return x1 - width2 < x2 && x2 < x1 + width1 && y1 - height2 < y2 && y2 < y1 + height1;
    }
    /**
     * Static with a weak reference so a pending delayed message does not keep the view alive; once
     * the view is collected the message is ignored and the refresh cycle ends.
     */
    private static class UsedMemoryHandler extends Handler {
        private WeakReference<FloatBoostView> hostRef;
        public UsedMemoryHandler(FloatBoostView host){
            hostRef = new WeakReference<>(host);
        }
        @Override
        public void handleMessage(Message msg) {
            FloatBoostView host = hostRef.get();
            if(host != null && msg.what == 0){
                host.setPercent(CommonUtil.getMemoryUsagePercent(host.getContext()));
            }
        }
    }
}

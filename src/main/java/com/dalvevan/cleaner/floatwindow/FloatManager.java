/*
 * A process-wide singleton that owns two overlay windows, the floating boost view and a hide
 * button, both added to the system WindowManager with parameters from createLayoutParams. addFloat
 * builds the boost view in MODE_BOOST and adds the hide button if there is none. refresh reshows
 * or rebuilds them when overlay permission is granted, and removeFloat tears both down. A non-null
 * floatView serves as the "added" flag.
 */
package com.dalvevan.cleaner.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import app.util.log.Logger;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.PermissionHelper;

public class FloatManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile FloatManager instance;

    /**
     * Used as the mode argument of createLayoutParams. As finals with constant initializers they
     * are constant variables, so they also serve as switch labels.
     */
    public final int MODE_BOOST = 0;
    public final int MODE_BOOST_EXPANDED = 1;
    public final int MODE_HIDE_BUTTON = 2;
    public final int MODE_DIALOG = 3;

    private static WindowManager.LayoutParams floatParams;


    private FloatBoostView floatView;
    private FloatIconView hideView;
    private WindowManager windowManager;
    private Context context;

    private FloatManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept, as its application context; later arguments are
     * ignored.
     */
    public static FloatManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatManager.class) {
                if (instance == null) {
                    instance = new FloatManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    /**
     * 设置window属性
     */
    public LayoutParams createLayoutParams(int mode) {

        LayoutParams params = new LayoutParams();

        // Every mode starts from these flags. Not focusable and not touch-modal lets touches
        // outside reach other windows, with outside touches still reported. MODE_BOOST and
        // MODE_BOOST_EXPANDED then clear one flag each.
        params.flags = LayoutParams.FLAG_DIM_BEHIND
                | LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;


        // Below API 26 the system-alert type is used; from API 26 on, the application-overlay
        // type.
        params.type = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? LayoutParams.TYPE_SYSTEM_ALERT : LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.format = PixelFormat.RGBA_8888;
        params.dimAmount = 0;
        params.alpha = 1.0f;

        switch (mode) {
            case MODE_BOOST:
                params.gravity = Gravity.LEFT | Gravity.TOP;   //调整悬浮窗口至左上角
                params.width = LayoutParams.WRAP_CONTENT; //悬浮窗口大小，宽，高都可调整，也可设置参数为：WRAP_CONTENT
                params.height = LayoutParams.WRAP_CONTENT;
                params.flags &= ~LayoutParams.FLAG_DIM_BEHIND;
                // Starts 50 dp left of the right edge, and y is derived from the screen width. For
                // example, width 1080 and a 60 px status bar give y = 810 - 60 = 750.
                params.x = DensityUtils.screenWidth(context) - DensityUtils.dp(context, 50);
                params.y = DensityUtils.screenWidth(context) * 3 / 4 - DensityUtils.statusBarHeight(context);
                break;
            case MODE_BOOST_EXPANDED:
                params.gravity = Gravity.LEFT | Gravity.TOP;   //调整悬浮窗口至左上角
                params.width = LayoutParams.WRAP_CONTENT; //悬浮窗口大小，宽，高都可调整，也可设置参数为：WRAP_CONTENT
                params.height = LayoutParams.WRAP_CONTENT;
                params.flags &= ~LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                // These offsets are raw pixels, not dp. Width 1080 gives x = 695, and with a 60 px
                // status bar, y = 610.
                params.x = DensityUtils.screenWidth(context) - 385;
                params.y = DensityUtils.screenWidth(context) * 3 / 4 - DensityUtils.statusBarHeight(context) - 140;
                break;
            case MODE_HIDE_BUTTON:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.height = LayoutParams.WRAP_CONTENT;
                params.width = LayoutParams.WRAP_CONTENT;
                // Centres the 56 dp button horizontally, 156 dp above the bottom of the screen.
                params.x = (DensityUtils.screenWidth(context) - DensityUtils.dp(context, 56)) / 2;
                params.y = DensityUtils.screenHeight(context) - DensityUtils.dp(context, 156);
                break;
            case MODE_DIALOG:
                // Keeps every base flag and centres a 300 dp wide window. Unknown modes return the
                // base parameters unchanged.
                params.gravity = Gravity.CENTER;
                params.width = DensityUtils.dp(context, 300);
                params.height = LayoutParams.WRAP_CONTENT;
                break;
            default:
                break;
        }

        return params;
    }

    public void setFloatVisibility(int visibility) {
        if (floatView != null)
            floatView.setVisibility(visibility);
    }


    public boolean isFloatAdded() {
        return floatView != null;
    }

    public boolean isFloatVisible() {
        return floatView != null && floatView.getVisibility() == View.VISIBLE;
    }

    /**
     * floatParams and the hide view are cleared even when no boost view exists. floatView is
     * nulled after the try, so it is dropped whatever the removal throws.
     */
    public void removeFloat() {
        try {
            if (floatView != null)
                getWindowManager().removeView(floatView);
            floatParams = null;
            removeHideView();
        } catch (Exception e) {
            Logger.e(e);
        } catch (Throwable ignored) {
        }
        floatView = null;
    }

    /**
     * hideView is nulled on success and on exception alike.
     */
    public void removeHideView() {
        try {
            if (hideView != null)
                getWindowManager().removeView(hideView);
            hideView = null;
        } catch (Exception e) {
            Logger.e(e);
            hideView = null;
        }
    }

    public void updatePercent() {
        if (floatView != null)
            floatView.setPercent(CommonUtil.getMemoryUsagePercent(context));
    }

    /**
     * Does nothing without overlay permission. If the boost view and hide button both exist, it
     * only makes the boost view visible. Otherwise it removes everything and adds a fresh boost
     * view.
     */
    public void refresh() {
        if (!PermissionHelper.canDrawOverlays(context)) {
            return;
        }
        if (isFloatAdded()) {
            if (hideView != null) {
                if (!isFloatVisible())
                    setFloatVisibility(View.VISIBLE);
                return;
            } else {
                removeFloat();
            }
        }
        removeFloat();
        addFloat(context);
    }

    /**
     * Reuses an existing hide view. The button starts GONE, and a failed add is only logged.
     */
    public void addHideView(Context context) {
        WindowManager windowManager = getWindowManager();
        if (hideView == null) {
            hideView = new FloatIconView(context);
        }
        hideView.setVisibility(View.GONE);
        LayoutParams hideLayoutParams = createLayoutParams(MODE_HIDE_BUTTON);
        try {
            windowManager.addView(hideView, hideLayoutParams);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Lazily creates and adds the hide button using the stored application context.
     */
    public FloatIconView getHideView() {
        if (hideView == null) {
            addHideView(context);
        }
        return hideView;
    }

    /**
     * Each call builds a new boost view and overwrites floatView, so callers remove any earlier
     * one first, as refresh does.
     */
    public void addFloat(Context context) {
        WindowManager windowManager = getWindowManager();
        floatView = new FloatBoostView(context.getApplicationContext());
        floatParams = createLayoutParams(MODE_BOOST);
        floatView.setWindowParams(floatParams);
        try {
            windowManager.addView(floatView, floatParams);
        } catch (Exception e) {
            Logger.e(e);
        }
        if (hideView == null) {
            addHideView(context.getApplicationContext());
        }
    }

    public FloatBoostView getFloatView() {
        return floatView;
    }
}

/*
 * Window manager handed out by ContextWrapperProxy that forwards each call to the real window
 * manager of the wrapped context, looked up again on every call by the stored service name.
 * addView is the exception: it catches a BadTokenException and passes the owning ToastContext's
 * toast to its listener, so no exception reaches the caller.
 */
package com.dalvevan.cleaner.uttt.toast;

import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

class WindowManagerProxy implements WindowManager {
    final ContextWrapperProxy context;
    final String serviceName;

    WindowManagerProxy(ContextWrapperProxy context, String serviceName) {
        this.context = context;
        this.serviceName = serviceName;
    }

	@Override
	public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        try {
            WindowManager target = (WindowManager) context.getBaseContext().getSystemService(serviceName);
            target.addView(view, layoutParams);
        } catch (BadTokenException e) {
            // With no listener set, a BadTokenException is dropped without any report.
            if (context.owner.listener != null) {
                context.owner.listener.onAddViewFailed(context.owner.toast);
            }
        } catch (Throwable t) {
            // Any other failure from addView is swallowed.
        }
	}

	@Override
	public Display getDefaultDisplay() {
        return ((WindowManager)context.getBaseContext().getSystemService(serviceName)).getDefaultDisplay();
	}

	@Override
	public void removeView(View v) {
        ((WindowManager)context.getBaseContext().getSystemService(serviceName)).removeView(v);
	}

	@Override
	public void removeViewImmediate(View v) {
        ((WindowManager)context.getBaseContext().getSystemService(serviceName)).removeViewImmediate(v);
	}

	@Override
	public void updateViewLayout(View v, ViewGroup.LayoutParams params) {
        ((WindowManager)context.getBaseContext().getSystemService(serviceName)).updateViewLayout(v, params);
	}

	public android.graphics.Region getCurrentImeTouchRegion() {
        // Returns null without asking the real window manager.
        return null;
	}

	public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
        ((WindowManager)context.getBaseContext().getSystemService(serviceName)).requestAppKeyboardShortcuts(receiver, deviceId);
	}
}

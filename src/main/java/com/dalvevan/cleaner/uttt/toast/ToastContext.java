/*
 * Context given to a Toast: its application context is a ContextWrapperProxy, whose window service
 * is a WindowManagerProxy that reports a failed addView for this toast to the listener field.
 */
package com.dalvevan.cleaner.uttt.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.Toast;

final class ToastContext extends ContextWrapper {
    Toast toast;
    AddViewExceptionListener listener;

    ToastContext(Context realContext, Toast toast) {
        super(realContext);
        this.toast = toast;
    }

    @Override
    public Context getApplicationContext() {
        // Builds a new proxy on every call, each wrapping the real application context.
        return new ContextWrapperProxy(this, getBaseContext().getApplicationContext());
    }

    public interface AddViewExceptionListener {
        void onAddViewFailed(Toast toast);
    }
}

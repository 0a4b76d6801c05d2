/*
 * Wraps the real application context so that a window service request yields a WindowManagerProxy;
 * any other service name goes to the wrapped context.
 */
package com.dalvevan.cleaner.uttt.toast;

import android.content.Context;
import android.content.ContextWrapper;

class ContextWrapperProxy extends ContextWrapper {
    final ToastContext owner;

    ContextWrapperProxy(ToastContext context, Context realContext) {
        super(realContext);
        owner = context;
    }

	@Override
	public Object getSystemService(String name) {
        return Context.WINDOW_SERVICE.equals(name)
                ? new WindowManagerProxy(this, name)
                : super.getSystemService(name);
	}
}

/*
 * Small view helpers for hiding the soft keyboard, attaching a layout listener and collapsing the
 * status bar panel through reflection.
 */
package com.dalvevan.cleaner.uttt;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

import app.util.log.Logger;

public class UiUtils {

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void watchLayout(Context context, View contentView) {
		ViewTreeObserver vto = contentView.getViewTreeObserver();
		// Each call registers a new SoftInputShower, and none is removed here, so calling twice
		// adds two listeners.
		vto.addOnGlobalLayoutListener(new SoftInputShower(contentView, context));
	}

	public static void collapseStatusBar(Context context) {
		try {
			Object statusBarService = context.getSystemService("statusbar");
			if (statusBarService != null) {
				// Calls collapse up to API 16 and collapsePanels after that, looked up by name at
				// runtime. A missing method or a refused call throws and is logged, not rethrown.
				if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN){
					Method collapse = statusBarService.getClass().getMethod("collapse");
					collapse.invoke(statusBarService);
				}else{
					Method collapse = statusBarService.getClass().getMethod("collapsePanels");
					collapse.invoke(statusBarService);
				}
			}
		} catch (Exception ex) {
			Logger.logException(ex);
		}
	}

}

/*
 * Reuses one shared Toast for all messages, so a new message replaces the text and duration of the
 * previous one instead of stacking. The Toast is created by CustomToast.makeText with the context
 * of the first call. Later calls use their context only for resource lookup.
 */
package com.dalvevan.cleaner.uttt;

import android.content.Context;
import android.widget.Toast;

import com.dalvevan.cleaner.uttt.toast.CustomToast;

public class ToastUtils {

	private static Toast toast;

	public static void showToast(Context context, CharSequence text) {
		if (toast == null) {
			toast = CustomToast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static void show(Context context, CharSequence text) {
		showToast(context, text);
	}

	/**
	 * longDuration picks Toast.LENGTH_LONG over LENGTH_SHORT.
	 */
	public static void show(Context context, CharSequence text, boolean longDuration) {
		int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		if (toast == null) {
			toast = CustomToast.makeText(context, text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		toast.show();
	}

	/**
	 * resId is resolved to text here, so the int overloads all go through the CharSequence
	 * versions.
	 */
	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void show(Context context, int resId, boolean longDuration) {
		show(context, context.getString(resId), longDuration);
	}

	/**
	 * Alias of show(context, resId, longDuration), as is the three-argument showToast below.
	 */
	public static void showResource(Context context, int resId, boolean longDuration) {
		show(context, resId, longDuration);
	}

	public static void showToast(Context context, int resId, boolean longDuration) {
		show(context, resId, longDuration);
	}

}

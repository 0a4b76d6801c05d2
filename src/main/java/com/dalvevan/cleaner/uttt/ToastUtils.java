package com.dalvevan.cleaner.uttt;

import android.content.Context;
import android.widget.Toast;

import com.dalvevan.cleaner.uttt.toast.CustomToast;

public class ToastUtils {

	/**
	 * One toast is shared, so a new message replaces the one shown instead of queueing. The toast
	 * keeps the context from the first call.
	 */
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

}

/*
 * Matches the current Build.MODEL against fixed text to select model-specific behaviour, such as
 * the megapixel source used by CameraUtils.
 */
package com.dalvevan.cleaner.uttt;

import android.os.Build;
import android.text.TextUtils;

public class DeviceModelUtils {
	private static final String[] knownModels = {
			"XT1085", "A520L", "6043D", "TCL-P688L", "Orange Roya",
			"5050A", "HUAWEI P7-L09", "HUAWEI NXT-AL10", "OPPO R7s",
			"SM-N9006", "HTC D820u", "Nexus 5X", "Lenovo K50-t3s"};

	public static boolean isOppoDevice(){
		String model = getModel();
		// Matches only the all-upper or all-lower spelling of the substring, not mixed case.
		return !TextUtils.isEmpty(model) && (model.contains("OPPO") || model.contains("oppo"));
	}

	public static boolean isSpecialDevice(){
		String model = getModel();
		return !TextUtils.isEmpty(model) && "M578CA".equals(model);
	}

	private static String getModel() {
		return Build.MODEL;
	}
}

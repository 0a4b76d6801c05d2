/*
 * Gathers device facts and formats them as display text. Build fields are read directly, sizes
 * pass through FileSizeFormatter.getSizeLabel, camera text comes from CameraUtils, and results are
 * joined with localized resource strings. No state is kept between calls, so each getter reads the
 * system afresh.
 */
package com.dalvevan.cleaner.uttt;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.uttt.model.MemoryUsage;
import com.dalvevan.cleaner.uttt.model.ScoredLabel;
import com.polaris.supercleaner.R;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

import app.util.log.Logger;

public class HardwareInfo {

	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * 系统版本：Build.VERSION.RELEASE
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * @return 是否为MIUI系统
	 */
	public static boolean isMiui() {
		// Five checks on build fields run in order, and the first match returns true; the last
		// check returns its own result directly.
		String display = null;
		try {
			display = Build.DISPLAY;
		} catch (NoSuchFieldError e) {
			Logger.logError(e);
		}
		if (display != null && display.toUpperCase().contains("MIUI")) {
			return true;
		}
		if (Build.MODEL != null) {
			if (Build.MODEL.contains("MI-ONE")) {
				return true;
			}
		}
		try {
			if (Build.DEVICE != null) {
				if (Build.DEVICE.contains("mione")) {
					return true;
				}
			}
		} catch (NoSuchFieldError e) {
			Logger.logError(e);
		}


		if (Build.MANUFACTURER != null) {
			if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
				return true;
			}
		}

		if (Build.PRODUCT != null) {
			return Build.PRODUCT.contains("mione");
		}
		return false;
	}


	/**
	 * 屏幕分辨率（高x宽）
	 */
	public static String getScreenResolution(Context context) {
		// Height comes first, so a portrait screen of 1080 by 2400 pixels reads 2400x1080.
		return String.valueOf(getScreenHeight(context))
				+ "x" + getScreenWidth(context);
	}

	/**
	 * 内置存储容量与sd卡存储容量之和，按有无外置存储选择不同的文案。
	 */
	public static String getStorageInfo(Context context) {
		MemoryUsage sdcExternal = FileSizeFormatter.getSdCardUsage();
		MemoryUsage sdcInternal = FileSizeFormatter.getInternalStorageUsage(context);


		// 计算内置容量.
		long totalSized = sdcInternal.total;
		// 计算外置容量
		if (sdcExternal != null) {
			// External totals are added only when external usage is present. A null external
			// result also selects the internal-only resource string below.
			totalSized += sdcExternal.total;
		}


		// 格式化结果.
		ScoredLabel label = FileSizeFormatter.getSizeLabel(totalSized);


		// 获取结果字符串.
		String result = String.format(Locale.getDefault(), "%.1f" + label.label, label.weight);

		// 根据外置存储是否存在，决定返回结果
		if (sdcExternal != null) {
			// 外设存在.
			return context.getResources().getString(R.string.hardware_base_storage_out, result);
		} else {
			// 外设不存在.
			return context.getResources().getString(R.string.hardware_base_storage_in, result);
		}


	}


	public static String getTotalStorage(Context context) {
		// Formats the value from AppUtil.getTotalMemory and rounds it up to a whole number. For
		// example, a scaled weight of 2.7 becomes 3 followed by its label.
		long totalRam = AppUtil.getTotalMemory(context);
		ScoredLabel sl = FileSizeFormatter.getSizeLabel(totalRam);
		return String.valueOf((int) Math.ceil(sl.weight))
				+ sl.label;
	}

	/**
	 * CPU名称 + 核心数
	 */
	public static String getCpuInfo(Context context) {
		String cpuInfo = Build.HARDWARE;
		int num = getCpuCoreCount();
		// A core count of -1 means the count could not be read, and then only the hardware name is
		// returned.
		String core = num == -1 ? "" : " " + context.getResources().getString(R.string.hardware_base_cpu_core, String.valueOf(num));
		return cpuInfo + core;
	}

	public static String getRearCameraMegapixels(Context context) {
		// Each camera getter builds both slots through CameraUtils and keeps one, so both camera
		// lookups run on every call.
		return CameraUtils.getRearAndFrontMegapixels(context)[1];
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static int getCpuCoreCount() {
		int cpuCoreCount = -1;
		// API 10 and below are treated as single-core.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			cpuCoreCount = 1;
		} else {
			try {
				File directory = new File("/sys/devices/system/cpu/");
				// Counts the entries under the sysfs cpu directory that pass cpuDirFilter. A null
				// listing throws inside the try and leaves -1.
				cpuCoreCount = directory.listFiles(cpuDirFilter).length;
			} catch (Exception localException) {
			}
		}
		return cpuCoreCount;
	}

	private static final FileFilter cpuDirFilter = new CpuFileFilter();

	public static String getFrontCameraMegapixels(Context context) {
		return CameraUtils.getRearAndFrontMegapixels(context)[0];
	}

	public static int getScreenHeight(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		// Without a WindowManager, both screen getters return 0, so getScreenResolution gives 0x0.
		if (manager == null) {
			return 0;
		}
		// From API 17, getRealMetrics reports the full display including system bars; older
		// versions report the size available to the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			manager.getDefaultDisplay().getRealMetrics(metrics);
		} else {
			manager.getDefaultDisplay().getMetrics(metrics);
		}
		return metrics.heightPixels;
	}

	public static int getScreenWidth(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		if (manager == null) {
			return 0;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			manager.getDefaultDisplay().getRealMetrics(metrics);
		} else {
			manager.getDefaultDisplay().getMetrics(metrics);
		}
		return metrics.widthPixels;
	}

}

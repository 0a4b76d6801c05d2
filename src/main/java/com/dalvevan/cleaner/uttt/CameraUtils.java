/*
 * Builds a two-slot array of front and back camera resolutions as megapixel text. getCameraLayout
 * classifies the cameras through the legacy Camera API. Then getCameraMegapixels picks one source
 * per facing: empty text, the camera2 characteristics on API 21+, or the legacy picture sizes.
 * Both readers take the largest supported size, scale its pixel count to millions with one rounded
 * decimal and append a localized unit. Any exception yields null.
 */
package com.dalvevan.cleaner.uttt;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;

import com.polaris.supercleaner.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtils {
	/**
	 * getRearAndFrontMegapixels switches on the literal values 0 to 3 rather than these fields, so
	 * changing a value means changing both places.
	 */
	private static int CAMERA_NONE = 0;
	private static int CAMERA_FRONT = 1;
	private static int CAMERA_BACK = 2;
	private static int CAMERA_BOTH = 3;

	/**
	 * Classifies the cameras by facing. One back and one front camera give CAMERA_BOTH. Two back
	 * cameras give a list of size 2 with no front entry, so no branch matches and the result is
	 * CAMERA_NONE. Any Throwable from the camera calls also yields CAMERA_NONE.
	 */
	private static int getCameraLayout() {
		try {
			List<String> cameraList = new ArrayList<>();
			Camera.CameraInfo info = new Camera.CameraInfo();
			int cameraNum = Camera.getNumberOfCameras();
			if (cameraNum <= 0) {
				return CAMERA_NONE;
			}
			for (int i = 0; i < cameraNum; i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					cameraList.add("camera_front");
				} else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					cameraList.add("camera_back");
				}
			}
			if (cameraList.size() == 1 && cameraList.contains("camera_front")) {
				return CAMERA_FRONT;
			} else if (cameraList.size() == 1 && cameraList.contains("camera_back")) {
				return CAMERA_BACK;
			} else if (cameraList.size() >= 1 && cameraList.contains("camera_back")
					&& cameraList.contains("camera_front")) {
				return CAMERA_BOTH;
			} else {
				return CAMERA_NONE;
			}
		} catch (Throwable e) {
			return CAMERA_NONE;
		}
	}

	private static String getLegacyMegapixels(Context mContext, int cameraIndex) {
		try {
			Camera camera = Camera.open(cameraIndex);
			Camera.Parameters parameters = camera.getParameters();
			// The camera is released as soon as its parameters are read, so it is held only for
			// that read.
			camera.release();
			List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
			if (sizes == null) {
				return null;
			}
			long megapixels = 0;
			long temp;
			for (int i = 0; i < sizes.size(); i++) {
				temp = sizes.get(i).height * sizes.get(i).width;
				megapixels = (megapixels > temp) ? megapixels : temp;
			}
			// Example: a largest size of 4000x3000 gives 12000000 pixels, which becomes 12.0 after
			// dividing and rounding to one decimal, then a space and the unit string are appended.
			return String.valueOf(new BigDecimal(megapixels / 1000000F).setScale(1,
					BigDecimal.ROUND_HALF_UP).doubleValue()) + " "
					+ mContext.getResources().getString(R.string.hardware_base_mega_pixels);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @param cameraIndex Camera.CameraInfo.CAMERA_FACING_BACK/FRONT
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@SuppressWarnings("unchecked")
	private static String getMegapixelsApi21(Context mContext, int cameraIndex) {
		try {
			CameraManager cameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
			if (cameraManager == null) {
				return null;
			}
			// The given index is used as the camera2 camera id text, so index 0 looks up id "0".
			String cameraId = String.valueOf(cameraIndex);
			CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
			StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
			Size[] sizes = map.getOutputSizes(ImageFormat.JPEG);
			List<Size> sizeList = Arrays.asList(sizes);
			// ResolutionComparator orders sizes by area, so the maximum is the JPEG output size
			// with the most pixels. An empty or null size array throws here and ends in the catch,
			// returning null.
			Size largestResolution = Collections.max(sizeList, new ResolutionComparator());
			float megaPixels = (float) largestResolution.getWidth() * largestResolution.getHeight() / 1000000;
			return String.valueOf(new BigDecimal(megaPixels).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue())
					+ " " + mContext.getResources().getString(R.string.hardware_base_mega_pixels);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @param cameraIndex Camera.CameraInfo.CAMERA_FACING_BACK/FRONT
	 */
	private static String getCameraMegapixels(Context mContext, int cameraIndex) {
		String megapixels;
		// Empty text differs from null: null means a lookup failed, while empty means no lookup
		// was made.
		if (DeviceModelUtils.isOppoDevice()) {
			megapixels = "";
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !DeviceModelUtils.isSpecialDevice()) {
			megapixels = getMegapixelsApi21(mContext, cameraIndex);
		} else {
			megapixels = getLegacyMegapixels(mContext, cameraIndex);
		}
		return megapixels;
	}

	public static String[] getRearAndFrontMegapixels(Context mContext) {
		String[] strings = new String[2];
		// Slot 0 holds the front camera text and slot 1 the back; the slot for an absent facing
		// gets empty text.
		switch (getCameraLayout()) {
			case 0:// CAMERA_NONE
				strings[0] = "";
				strings[1] = "";
				break;

			case 1:// CAMERA_FRONT
				strings[0] = getCameraMegapixels(mContext, Camera.CameraInfo.CAMERA_FACING_FRONT);
				strings[1] = "";
				break;

			case 2:// CAMERA_BACK
				strings[0] = "";
				strings[1] = getCameraMegapixels(mContext, Camera.CameraInfo.CAMERA_FACING_BACK);
				break;

			case 3:// CAMERA_BOTH
				strings[0] = getCameraMegapixels(mContext, Camera.CameraInfo.CAMERA_FACING_FRONT);
				strings[1] = getCameraMegapixels(mContext, Camera.CameraInfo.CAMERA_FACING_BACK);
				break;
			default:
				break;
		}
		return strings;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static class ResolutionComparator implements Comparator<Size> {
		@Override
		public int compare(Size size, Size size2) {
			return compareArea(size, size2);
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public int compareArea(Size sizeA, Size sizeB) {
            /* Cast to long to avoid overflow */
			return Long.signum((long) sizeA.getWidth() * sizeA.getHeight() - (long) sizeB.getWidth() * sizeB.getHeight());
		}
	}
}

/*
 * Reads the current audio mode and switches the ringer between silent and normal. Each call
 * fetches AudioManager from the given context; when that service is missing, the setters do
 * nothing and getAudioMode reports MODE_NORMAL.
 */
package com.dalvevan.cleaner.uttt;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class AudioUtils {
	public static int getAudioMode(Context context) {
		AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return manager == null ? AudioManager.MODE_NORMAL : manager.getMode();
	}

	public static void setRingerSilent(Context context) {
		AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (manager == null) {
			return;
		}

		// on API 23+ silent mode needs notification policy access
		boolean hasPermission = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// A null NotificationManager counts as permission granted, so the silent switch is
			// still attempted.
			hasPermission = nm == null || nm.isNotificationPolicyAccessGranted();
		}

		// Without policy access the call is skipped silently, and the caller gets no signal that
		// the ringer stayed unchanged.
		if (hasPermission) {
			manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}
	}

	public static void setRingerNormal(Context context) {
		AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (manager == null) {
			return;
		}

		manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	}
}

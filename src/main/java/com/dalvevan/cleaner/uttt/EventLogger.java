/*
 * Forwards named analytics events to Firebase Analytics. A null context drops the event, and any
 * exception from the library is logged instead of thrown.
 */
package com.dalvevan.cleaner.uttt;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.log.Logger;

public class EventLogger {

	public static void logEvent2(Context context, String event) {
		if (context != null) {
			// The application context is passed in place of the caller's, with no event parameters
			// attached.
			logEventWithParams(context.getApplicationContext(), event, null);
		}
	}

	public static void logEvent(Context context, String event) {
		logEvent2(context, event);
	}

	private static void sendFirebaseEvent(Context context, String event, Bundle params) {
		try {
			FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
			analytics.logEvent(event, params);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public static void logEventWithParams(Context context, String event, Bundle params) {
		if (context != null) {
			sendFirebaseEvent(context, event, params);
		}
	}


}

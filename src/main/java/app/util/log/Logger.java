package app.util.log;

import android.util.Log;

/**
 * The app's one log helper: every level writes to logcat under the given tag, or "Cleaner".
 */
public class Logger {
    private static final String TAG = "Cleaner";

    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(Object message) {
        log(message);
    }

    public static void d(String tag, Object message) {
        log(tag, message);
    }

    public static void debug(Object message) {
        log(message);
    }

    public static void debug(String tag, Object message) {
        log(tag, message);
    }

    public static void print(String tag, Object message) {
        log(tag, message);
    }

    public static void info(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, Object message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(Object error) {
        error(error);
    }

    public static void e(String tag, Object message) {
        error(tag, message);
    }

    public static void error(Object error) {
        if (error instanceof Throwable) {
            Log.e(TAG, "", (Throwable) error);
        } else {
            Log.e(TAG, String.valueOf(error));
        }
    }

    public static void error(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(Object error) {
        error(error);
    }

    public static void logError(String tag, Object message) {
        error(tag, message);
    }

    public static void logException(Throwable throwable) {
        error(throwable);
    }
}

package com.nortevio.logutil;

/**
 * Short logging calls used across the app. log output is written only when logging was switched on
 * through setManualEnable or Logger.setEnabled; errors are always written.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";
    private static boolean manualEnable;

    public static void setManualEnable(boolean enable) {
        manualEnable = enable;
    }

    public static void log(String tag, String message) {
        if (manualEnable || Logger.isEnabled()) {
            android.util.Log.d(tag, message);
        }
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void error(String tag, String message) {
        Logger.error(tag, message);
    }

    public static void error(String message) {
        Logger.error(TAG, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Logger.error(tag, message, throwable);
    }

    public static void logException(Exception e) {
        Logger.logException(e);
    }
}

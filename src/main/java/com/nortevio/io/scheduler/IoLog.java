/*
 * Static logging switch, enabled by default, that sends messages to the Android info log under one
 * fixed tag and prints the stack traces of errors.
 */
package com.nortevio.io.scheduler;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class IoLog {

    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        IoLog.enabled = enabled;
    }

    public static void log(String message) {
        if (enabled) {
            Log.i("IO-HANDLER", message);
        }
    }

    public static void logError(Throwable throwable) {
        if (enabled) {
            ThrowableExtension.printStackTrace(throwable);
        }
    }
}

/*
 * Static logging helpers: info and debug text goes to the Android log under one fixed tag,
 * exceptions print their stack trace, and one flag gates all three.
 */
package com.lorneza.socketprovider;

import android.util.Log;

public class SocketLog {
    private static boolean enabled = true;
    public static void info(String msg) {
        if (enabled) {
            Log.i("FDZQ_SOCKET", msg);
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d("FDZQ_SOCKET", msg);
        }
    }

    public static void logException(Throwable e) {
        if (enabled) {
            e.printStackTrace();
        }
    }
}

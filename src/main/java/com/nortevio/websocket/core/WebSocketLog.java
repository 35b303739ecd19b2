package com.nortevio.websocket.core;

import android.util.Log;

/**
 * Debug log of the sockets' connection events (opened, closed, failed), under the tag WEBSOCKET.
 * Off by default; the debug environment switch turns it on.
 */
public class WebSocketLog {
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        WebSocketLog.enabled = enabled;
    }

    public static void log(String message) {
        if (enabled) {
            Log.d("WEBSOCKET", message);
        }
    }
}

package com.nortevio.socketio.handler;

/**
 * Resources class
 *
 */
public final class R {
    /**
     * string resources
     */
    public static final class string {
        public static final int app_name = 0x7f0e00a1;
    }
}

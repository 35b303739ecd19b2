/*
 * Supplies the platform id; getPlatformId returns 12 in every build.
 */
package com.sina.ggt.utils;

public class PlatformIdUtil {

    private static final int RELEASE_PLATFORM_ID = 12;

    private static final int DEBUG_PLATFORM_ID = 45;

    public static int getPlatformId() {
        return RELEASE_PLATFORM_ID;
    }
}

/*
 * Process-wide flag, true at start, that SampleCoverVideo clears when it first shows its non-wifi
 * notice.
 */
package com.sina.ggt.widget.gsyVideoSupport;

public class VideoConfig {

    private static boolean needCheckWifi = true;

    public static boolean isNeedCheckWifi() {
        return needCheckWifi;
    }

    public static void setNeedCheckWifi(boolean needCheckWifi) {
        VideoConfig.needCheckWifi = needCheckWifi;
    }
}

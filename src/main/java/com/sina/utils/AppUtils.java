package com.sina.utils;

import android.content.Context;

import com.lorneza.trade.tracking.TrackingInfo;

/**
 * The app's identity sent with the FD trade requests: package (app id), install campaign, referrer
 * and release channel, the same values the trade stack sends.
 */
public class AppUtils {
    private static final String CHANNEL = "sinagp";

    public static String getPackageName(Context context) {
        return TrackingInfo.getAppId(context);
    }

    public static String getActivityId() {
        return TrackingInfo.getActivityId();
    }

    public static String getRefferId() {
        return TrackingInfo.getReferrer();
    }

    public static String getChannelId() {
        return CHANNEL;
    }
}

package com.lorneza.trade.tracking;

import android.content.Context;

/**
 * Where the install came from, sent with requests and sign-up pages: referrer, campaign
 * (activity) id, server id and the app id.
 */
public class TrackingInfo {
    private static String referrer = "";
    private static String activityId = "";
    private static String serverId = "5000";

    public static String getReferrer() {
        return referrer;
    }

    public static String getActivityId() {
        return activityId;
    }

    public static String getServerId() {
        return serverId;
    }

    public static String getAppId(Context context) {
        return context != null ? context.getPackageName() : "";
    }
}

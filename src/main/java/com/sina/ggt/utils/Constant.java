/*
 * Holds static page addresses and news type codes. It also builds the phone-binding page address
 * from the signed-in user's unionid and token plus tracking values.
 */
package com.sina.ggt.utils;

import android.content.Context;
import android.net.Uri;

import com.lorneza.trade.tracking.TrackingInfo;
import com.sina.ggt.me.UserHelper;

public class Constant {

    //用户服务协议
    public static String getUserServiceUrl() {
        return "https://h5.portal-a.example/rjhy/xlgg-app-h5/index.html#/protocol-service";
    }

    //隐私政策声明
    public static String getUserPersonalUrl() {
        return "https://h5.portal-a.example/rjhy/xlgg-app-h5/index.html#/protocol-private";
    }

    //系统权限说明
    public static String getSystemPermissionUrl() {
        return "https://h5.portal-a.example/rjhy/xlgg-app-h5/index.html#/protocol-limit";
    }

    //免责声明
    public static String getUserDisclaimer() {
        return "https://h5.portal-a.example/rjhy/xlgg-app-h5/index.html#/protocol-disclaimer";
    }

    //开户流程说明
    public static String getOpenAccountGuide() {
        return "https://h5.portal-b.example/rjhy/xlgg-app-h5/index.html#/helps/open-account-guide";
    }

    // 绑定手机号
    public static String getBindPhone(Context context) {
        // The address stays empty when UserHelper has no user, so callers must check it before
        // loading the page.
        String url = "";
        if (UserHelper.getInstance().getUser() != null) {
            // Values are URL-encoded before they are concatenated. Parameter order is unionid,
            // reffer, activityId, serverId, then token.
            url = "https://h5.portal-b.example/rjhy/xlgg-bind-phone/index.html?unionid=" + Uri.encode(UserHelper.getInstance().getUser().unionid);
            // String.valueOf turns each tracking value into text before encoding, whatever type
            // TrackingInfo returns.
            url += "&reffer=" + Uri.encode(String.valueOf(TrackingInfo.getReferrer()));
            url += "&activityId=" + Uri.encode(String.valueOf(TrackingInfo.getActivityId()));
            url += "&serverId=" + Uri.encode(String.valueOf(TrackingInfo.getServerId()));

            url += "&token=" + Uri.encode(UserHelper.getInstance().getUser().token);
        }
        return url;
    }

    /**
     * Three distinct news type codes, numbered 1 to 3.
     */
    public static final int NEWS_TYPE_ZJYW = 1;
    public static final int NEWS_TYPE_DJJP = 2;
    public static final int NEWS_TYPE_ZXYW = 3;
}

/*
 * Keeps A-share and H-share visibility flags as booleans in a shared-preferences file and turns
 * them into access keys for requests. The save methods write the flags, the get methods read them
 * back, and accessQuery joins them into a comma-separated list led by the default key.
 */
package com.sina.ggt.live.video.adapter;

import android.content.Context;

import com.sina.ggt.utils.SharedPreferenceUtil;

public class LivePermissionUtil {

    /**
     * Preferences file shared by all four read and write methods, so renaming it drops flags
     * already saved.
     */
    private static final String SP_FILE_NAME = "live_permission";
    public static final String A_PERMISSION = "AStock";
    public static final String H_PERMISSION = "HStock";
    private static final String D_PERMISSION = "default";

    /**
     * 更新A股权限
     */
    public static void saveAPermission(Context context, boolean isVisible) {
        SharedPreferenceUtil.saveBoolean(context, SP_FILE_NAME, A_PERMISSION, isVisible);
    }

    /**
     * 更新H股权限
     */
    public static void saveHPermission(Context context, boolean isVisible) {
        SharedPreferenceUtil.saveBoolean(context, SP_FILE_NAME, H_PERMISSION, isVisible);
    }

    public static boolean getAPermission(Context context) {
        return SharedPreferenceUtil.getBoolean(context, SP_FILE_NAME, A_PERMISSION);
    }

    public static boolean getHPermission(Context context) {
        return SharedPreferenceUtil.getBoolean(context, SP_FILE_NAME, H_PERMISSION);
    }


    /**
     * 拼接请求权限key
     */
    public static String accessQuery(Context context) {
        StringBuffer access = new StringBuffer();
        // The default key always comes first: with both flags set the result is
        // "default,AStock,HStock", with neither it is just "default".
        access.append(D_PERMISSION);
        if (LivePermissionUtil.getAPermission(context)) {
            access.append(",");
            access.append(LivePermissionUtil.A_PERMISSION);
        }
        if (LivePermissionUtil.getHPermission(context)) {
            access.append(",");
            access.append(LivePermissionUtil.H_PERMISSION);
        }
        return access.toString();
    }

    /**
     * Market 1 gives "AStock", 2 gives "HStock", and any other value gives an empty string.
     */
    public static String getAccessSeries(int market) {
        StringBuffer access = new StringBuffer();
        if (market == 1) {
            access.append(LivePermissionUtil.A_PERMISSION);
        } else if (market == 2) {
            access.append(LivePermissionUtil.H_PERMISSION);
        }
        return access.toString();
    }
}

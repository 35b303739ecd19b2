/*
 * Supplies app id strings chosen by the debugMode flag, which starts false so the non-debug ids
 * are returned. It also gives a fixed timeout of 300 and the app package name, with "UNKNOW"
 * returned if the context call throws.
 */
package com.lorneza.trade.util;

import android.content.Context;

public class TradeConstants {
    private static String tag = "";
    private static boolean debugMode = false;

    public static String getAppId() {
        return debugMode ? "22000" : "10213";
    }

    public static String getSecondaryAppId() {
        return debugMode ? "22000" : "3001802";
    }

    public static long getTimeout() {
        return 300;
    }

    public static String getPackageName(Context context) {
        String packageName = "UNKNOW";
        try {
            packageName = context.getPackageName();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return packageName;
    }
}

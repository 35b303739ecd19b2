/* Stand-in for TwinklingRefreshLayout 1.0.7 (com.lcodecore:tkrefreshlayout, not served): only the members the app calls. */
package com.lcodecore.tkrefreshlayout.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String msg) {
        Log.i("TwinklingRefreshLayout", msg);
    }
}

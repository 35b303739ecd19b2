/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.utils;

import android.content.res.Resources;

public class WXViewUtils {
    /** A page length (in units of a viewport viewPortWidth wide) in screen pixels. */
    public static float getRealPxByWidth(float pxValue, int viewPortWidth) {
        if (Float.isNaN(pxValue) || viewPortWidth <= 0) {
            return pxValue;
        }
        return pxValue * Resources.getSystem().getDisplayMetrics().widthPixels / viewPortWidth;
    }
}

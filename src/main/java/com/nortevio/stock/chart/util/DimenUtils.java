/*
 * dpToPx scales dp by the display density as a float, and dp2px rounds that float to the nearest
 * whole pixel.
 */
package com.nortevio.stock.chart.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp to pixel conversion with the resources' display metrics.
 */
public class DimenUtils {

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int dp2px(Resources resources, float dp) {
        // A half pixel rounds up, so 10.5 becomes 11.
        return Math.round(dpToPx(resources, dp));
    }
}

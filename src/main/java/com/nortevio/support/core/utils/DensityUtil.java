/*
 * Converts between dp and px using the display density; the int forms add 0.5 before the cast to
 * round to the nearest pixel, and the Resources form returns the unrounded float.
 */
package com.nortevio.support.core.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px conversions, rounded to the nearest pixel for the int forms.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // With density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, so 28; for -10 dp the cast truncates
        // -27.0 to -27.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    public static float dip2px(Resources resources, float dpValue) {
        return dpValue * resources.getDisplayMetrics().density;
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Converts dimension values to pixels and reads the width of the default display. dpToPx passes
 * the current resources' display metrics to applyDimension. applyDimension multiplies the value by
 * the density factor that matches its TypedValue unit. getScreenWidth asks the window manager for
 * the default display's size.
 */
package com.lorneza.trade.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {

    public static int designWidth = 720;
    public static int designHeight = 1080;

    /**
     * Dp -> Px
     *
     * @param context context
     * @param dp dp
     * @return px
     */
    public static float dpToPx(Context context, float dp) {
        // With a density of 2.0, for example, 16 dp becomes 32.0 px.
        float res = applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return res;
    }

    public static float applyDimension(int unit, float value, DisplayMetrics metrics) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                return value * metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value * metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                // Physical units all scale by the horizontal dpi: at xdpi 320, 72 pt, 1 in and
                // 25.4 mm each give 320 px.
                return value * metrics.xdpi * (1.0f / 72);
            case TypedValue.COMPLEX_UNIT_IN:
                return value * metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return value * metrics.xdpi * (1.0f / 25.4f);
            default:
                break;
        }
        // Any unit not matched above gives 0 instead of an error.
        return 0;
    }

    /**
     * 获得屏幕宽度
     *
     * @param context context
     * @return width
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getSize fills the Point in place, and x is the width in pixels.
        display.getSize(size);
        return size.x;
    }

}

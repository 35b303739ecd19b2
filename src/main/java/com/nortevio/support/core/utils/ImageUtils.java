package com.nortevio.support.core.utils;

import android.content.Context;

/**
 * Image sizing helpers.
 */
public class ImageUtils {

    /** Width of the screen in pixels, the width images are decoded at to fill a row. */
    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}

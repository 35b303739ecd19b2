/*
 * Builds a file provider authority from the package name, e.g. "com.example.app" gives
 * "com.example.app.image.provider".
 */
package com.sina.ggt.utils;

import android.content.Context;

public class ProviderUtil {
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".image.provider";
    }
}

package com.sina.ggt.skin;

import android.content.Context;

import com.sina.ggt.skin.util.SkinUtil;

import java.io.File;

/**
 * Settings of the skin engine: a view takes part in skin changes when its layout tag carries
 * skin:enable="true" in the NAMESPACE namespace.
 */
public class SkinConfig {
    public static final String NAMESPACE = "http://schemas.android.com/android/skin";
    public static final String ATTR_SKIN_ENABLE = "enable";

    public static File getSkinCacheDir(Context context) {
        return SkinUtil.getSkinCacheDir(context);
    }
}

/*
 * Lookups of drawables, mipmaps, colour state lists, colours and strings through the current skin.
 * Each exists in two forms, one given a Context to resolve against and one without. The colour
 * state list lookups also take an extra boolean alpha flag.
 */
package com.sina.ggt.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Resources looked up through the current skin.
 */
public interface IThemeResource {
    Drawable getThemeDrawable(int id);

    Drawable getThemeDrawable(Context context, int id);

    Drawable getThemeMipmap(int id);

    Drawable getThemeMipmap(Context context, int id);

    ColorStateList getThemeColorStateList(int id);

    ColorStateList getThemeColorStateList(Context context, int id);

    ColorStateList getThemeColorStateList(int id, boolean alpha);

    ColorStateList getThemeColorStateList(Context context, int id, boolean alpha);

    int getThemeColor(int id);

    int getThemeColor(Context context, int id);

    String getThemeString(int id, Object... args);

    String getThemeString(Context context, int id, Object... args);
}

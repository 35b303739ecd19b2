/*
 * Each call looks up the named file in MODE_PRIVATE through the given Context, then reads one
 * value or writes one through a fresh editor. Every save uses apply(), which updates the in-memory
 * values at once and writes to disk in the background. A read right after a save therefore sees
 * the new value, but a process killed just after may lose it. getEditor is public so callers can
 * batch several puts into one apply or commit.
 */
package com.sina.ggt.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in a named private SharedPreferences file. The three-argument getters return null,
 * false and 0 when the key is absent.
 */
public class SharedPreferenceUtil {

    private static SharedPreferences getPreferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context, String fileName) {
        return getPreferences(context, fileName).edit();
    }

    public static String getString(Context context, String fileName, String key) {
        return getString(context, fileName, key, null);
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        return getPreferences(context, fileName).getString(key, defValue);
    }

    public static void saveString(Context context, String fileName, String key, String value) {
        // apply returns nothing, so a failed disk write is never reported to the caller.
        getEditor(context, fileName).putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String fileName, String key) {
        return getBoolean(context, fileName, key, false);
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        return getPreferences(context, fileName).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String fileName, String key, boolean value) {
        getEditor(context, fileName).putBoolean(key, value).apply();
    }

    /**
     * Unlike getString and getBoolean, this has only the four-argument form, so the caller always
     * picks the default.
     */
    public static long getLong(Context context, String fileName, String key, long defValue) {
        return getPreferences(context, fileName).getLong(key, defValue);
    }

    public static void saveLong(Context context, String fileName, String key, long value) {
        getEditor(context, fileName).putLong(key, value).apply();
    }
}

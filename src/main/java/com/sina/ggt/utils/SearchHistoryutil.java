/*
 * Keeps a list of recently searched stocks, newest first, stored as JSON under one key in a
 * shared-preferences file and cached in memory through a weak reference that the garbage collector
 * may clear at any time. getHistory serves the cached list or decodes it from preferences and
 * re-caches it. addSearchHistory edits that list and hands it to saveHistory, which rewrites the
 * whole JSON. clearHistory empties both the cache and the stored string. fixCache runs that clear
 * once, on one version name, and records it with a flag in the same file.
 */
package com.sina.ggt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorneza.data.Stock;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.BuildConfig;
import com.sina.ggt.common.GsonFactory;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchHistoryutil {

    private static final String CLEAR_VCODE = "6.5.0";
    private static final String FILE_NAME = "search_history";
    private static final String KEY_HISTORY = "key_history";
    private static final String KEY_CLEAR = "key_clear";
    /**
     * Because the reference is weak, the list survives only while something else holds it, so
     * every reader must be ready to reload from preferences.
     */
    private static WeakReference<ArrayList<Stock>> history = new WeakReference<>(null);

    public static void addSearchHistory(Context context, Stock stock) {
        // The decoded list can be null when nothing usable is stored, so a fresh list is created
        // below.
        List<Stock> history = getHistory(context);
        if (history == null) {
            history = new ArrayList<>();
        }
        // With 20 or more entries the last one is dropped before inserting. For example, 20
        // entries and a new stock give 19 and then 20 after the add, so the list stays capped at
        // 20.
        if (history.size() > 19) {
            history.remove(history.size() - 1);
        }
        // The return value is used as an index of an equal entry, with a negative value meaning
        // absent. Removing it moves a repeated search to the front instead of listing it twice.
        int i = Utils.contains(history, stock);
        if (i >= 0) {
            history.remove(i);
        }
        history.add(0, stock);
        saveHistory(context, history);
    }

    private static void saveHistory(Context context, List<Stock> stocks) {
        // The cache is replaced only when it has been collected. A list obtained from getHistory
        // is already the cached object, so the edits are visible without replacing it. The cast
        // requires an ArrayList.
        if (history.get() == null) {
            history = new WeakReference<>((ArrayList<Stock>) stocks);
        }
        SharedPreferences.Editor editor = SharedPreferenceUtil.getEditor(context, FILE_NAME);
        Gson gson = GsonFactory.get();
        Type type = new TypeToken<ArrayList<Stock>>() {
        }.getType();

        // commit writes synchronously, so the new history is on disk before this returns.
        editor.putString(KEY_HISTORY, NBSGsonInstrumentation.toJson(gson, stocks, type)).commit();
    }

    public static List<Stock> getHistory(Context context) {
        ArrayList<Stock> stocks = history.get();
        if (stocks == null) {
            Gson gson = GsonFactory.get();
            String str = SharedPreferenceUtil.getString(context, FILE_NAME, KEY_HISTORY, "");
            Type type = new TypeToken<ArrayList<Stock>>() {
            }.getType();
            // A null result is cached as null, so the next call decodes again.
            stocks = (ArrayList<Stock>) NBSGsonInstrumentation.fromJson(gson, str, type);
            history = new WeakReference<>(stocks);
        }
        return stocks;
    }

    public static void clearHistory(Context context) {
        // Dropping the cache makes the next getHistory read the emptied preference instead of a
        // stale list.
        history = new WeakReference<>((ArrayList<Stock>) null);
        SharedPreferenceUtil.getEditor(context, FILE_NAME).putString(KEY_HISTORY, "").commit();
    }

    public static void fixCache(Context context) {
        // The flag is saved only after the clear, so the wipe happens once per install running
        // exactly that version name.
        if (CLEAR_VCODE.equals(BuildConfig.VERSION_NAME) && !hasClear(context)) {
            clearHistory(context);
            saveClear(context, true);
        }
    }

    public static boolean hasClear(Context context) {
        return SharedPreferenceUtil.getBoolean(context, FILE_NAME, KEY_CLEAR, false);
    }

    /**
     * putBoolean takes a primitive, so a null argument fails with a NullPointerException when it
     * is unboxed.
     */
    public static void saveClear(Context context, Boolean bool) {
        SharedPreferenceUtil.getEditor(context, FILE_NAME).putBoolean(KEY_CLEAR, bool).commit();
    }
}

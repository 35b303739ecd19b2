/*
 * Keeps small session values in the app-private preferences file named by NAME; each save or
 * remove opens its own editor and commits it with apply, so the change is visible to reads at once
 * while the disk write happens later.
 */
package mobi.brisatia.mobile.service.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user session: small values kept across starts in the "session" preferences.
 */
public class SessionService {
    private static final String NAME = "session";
    private final SharedPreferences preferences;

    public SessionService(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Same as saveString, under a second name.
     */
    public void put(String key, String value) {
        saveString(key, value);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}

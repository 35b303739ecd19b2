/*
 * Holds one skin theme's metadata and converts it to and from a flat JSON object. toJson writes
 * the six fields under their own names and parseJson reads them back, so the two must keep the
 * same keys. A theme with an empty name or path counts as invalid, which is how the empty system
 * theme is told apart.
 */
package com.sina.ggt.skin;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SkinTheme {
    public String name;
    public String versionName;
    public String path;
    public long versionCode;
    public long appVersionCode;
    public boolean isNeedCopy = true;//是否需要拷贝到私有目录

    /**
     * isNeedCopy is not a parameter, so every constructed theme starts with it true until
     * parseJson or a caller changes it.
     */
    public SkinTheme(String name, String versionName, long versionCode, String path, long appVersionCode) {
        this.name = name;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.path = path;
        this.appVersionCode = appVersionCode;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(path);
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("versionName", versionName);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("path", path);
            jsonObject.put("isNeedCopy", isNeedCopy);
            jsonObject.put("appVersionCode", appVersionCode);
            // Any exception while building the object makes the method fall through and return
            // null instead of a string.
            return NBSJSONObjectInstrumentation.toString(jsonObject);
        } catch (Exception e) {
            //ignored
        }
        return null;
    }

    public static SkinTheme parseJson(String json) {
        try {
            SkinTheme theme = null;
            // Null, empty and a bare "{}" (after trimming) all yield null, and malformed JSON also
            // yields null through the catch. Keys missing from a valid object fall back to empty
            // strings, zero and isNeedCopy true.
            if (!TextUtils.isEmpty(json) && !"{}".equals(json.trim())) {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
                theme = new SkinTheme("", "", 0L, "", 0L);
                theme.name = jsonObject.optString("name", "");
                theme.versionName = jsonObject.optString("versionName", "");
                theme.versionCode = jsonObject.optLong("versionCode", 0);
                theme.path = jsonObject.optString("path", "");
                theme.isNeedCopy = jsonObject.optBoolean("isNeedCopy", true);
                theme.appVersionCode = jsonObject.optLong("appVersionCode", 0);
            }
            return theme;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static SkinTheme buildSystemTheme() {
        // All fields are empty or zero, so isValid() returns false for this theme.
        return new SkinTheme("", "", 0, "", 0);
    }
}

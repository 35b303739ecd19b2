/*
 * Hands a parsed Navigation to NuggetNavigationUtil with the caller's Context, passing its schema
 * string unchanged and logging the object first.
 */
package com.sina.ggt.support.webview;

import android.content.Context;

import com.nortevio.logutil.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.ggt.navigation.NuggetNavigationUtil;

import org.json.JSONException;

@NBSInstrumented
public class Navigator {
    private static final String TAG = "Navigator";

    /**
     * Reads the "name" key; if parsing fails or the key is missing, the exception is logged and
     * the empty string is returned.
     */
    private static String getTitle(String json) {
        String title = "";
        try {
            title = NBSJSONObjectInstrumentation.init(json).getString("name");
        } catch (JSONException e) {
            Logger.debug("webview navigator", e.toString());
        }

        return title;
    }

    public static void navigate(Navigation navigation, Context context) {
        Logger.debug(TAG, "navigate: " + navigation);
        // schema is null when Navigation.fromJson failed, and it is passed on as is.
        NuggetNavigationUtil.navigate(context, navigation.schema);
    }
}

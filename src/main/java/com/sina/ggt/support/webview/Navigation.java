/*
 * Parses a JSON string into a Navigation holding its "schema" value, which Navigator.navigate
 * later passes on to NuggetNavigationUtil.
 */
package com.sina.ggt.support.webview;

import com.nortevio.logutil.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;

@NBSInstrumented
public class Navigation {

    private static final String TAG = "Navigation";

    public String schema;

    public static Navigation fromJson(String json) {
        Navigation navigation = new Navigation();
        try {
            navigation.schema = NBSJSONObjectInstrumentation.init(json).getString("schema");

        } catch (JSONException e) {
            // On malformed JSON or a missing "schema" key, only the message is logged and schema
            // stays null.
            Logger.error("webview Navigation", e.getMessage());
        }
        return navigation;
    }

}

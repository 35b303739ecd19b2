/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.bridge;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.nio.charset.StandardCharsets;

/**
 * Where a page's script reaches the app: its call of a native module, the arguments a JSON array. Gives the
 * module method's result (null for a method run on the main thread).
 */
public class WXBridge {
    public Object callNativeModule(String instanceId, String module, String method, byte[] arguments, byte[] options) {
        try {
            JSONArray args = new JSONArray(arguments == null ? "[]" : new String(arguments, StandardCharsets.UTF_8));
            return WXModuleManager.callModuleMethod(instanceId, module, method, args);
        } catch (JSONException e) {
            Log.e("WXBridge", module + "." + method, e);
            return null;
        }
    }
}

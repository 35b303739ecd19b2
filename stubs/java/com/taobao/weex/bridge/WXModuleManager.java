/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered modules and their calls: each page instance gets its own object of a module on its first call,
 * serving that instance; a call runs the module's @JSMethod of that name (or alias) with the page's arguments
 * converted to its parameters, on the main thread when the method asks for it (the page gets no result then),
 * else at once, handing back what it returns.
 */
public class WXModuleManager {
    private static final String TAG = "WXModuleManager";
    private static final Map<String, Class<? extends WXModule>> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, WXModule>> INSTANCE_MODULES = new ConcurrentHashMap<>();
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (TextUtils.isEmpty(moduleName) || moduleClass == null) {
            return false;
        }
        MODULES.put(moduleName, moduleClass);
        return true;
    }

    static Object callModuleMethod(String instanceId, String moduleStr, String methodStr, JSONArray args) {
        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
        Class<? extends WXModule> moduleClass = MODULES.get(moduleStr);
        Method method = moduleClass == null ? null : findMethod(moduleClass, methodStr);
        if (instance == null || method == null) {
            Log.e(TAG, "no instance " + instanceId + " or no method " + moduleStr + "." + methodStr);
            return null;
        }
        try {
            final WXModule module = findModule(instance, instanceId, moduleStr, moduleClass);
            Class<?>[] types = method.getParameterTypes();
            final Object[] params = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                params[i] = argument(types[i], args.isNull(i) ? null : args.get(i));
            }
            if (method.getAnnotation(JSMethod.class).uiThread()) {
                final Method uiMethod = method;
                UI_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        invoke(module, uiMethod, params);
                    }
                });
                return null;
            }
            return invoke(module, method, params);
        } catch (ReflectiveOperationException | JSONException e) {
            Log.e(TAG, moduleStr + "." + methodStr, e);
            return null;
        }
    }

    public static void destroyInstanceModules(String instanceId) {
        INSTANCE_MODULES.remove(instanceId);
    }

    private static Method findMethod(Class<? extends WXModule> moduleClass, String name) {
        for (Method method : moduleClass.getMethods()) {
            JSMethod jsMethod = method.getAnnotation(JSMethod.class);
            if (jsMethod != null && name.equals("_".equals(jsMethod.alias()) ? method.getName() : jsMethod.alias())) {
                return method;
            }
        }
        return null;
    }

    private static WXModule findModule(WXSDKInstance instance, String instanceId, String moduleStr,
                                       Class<? extends WXModule> moduleClass) throws ReflectiveOperationException {
        Map<String, WXModule> modules = INSTANCE_MODULES.get(instanceId);
        if (modules == null) {
            modules = new ConcurrentHashMap<>();
            INSTANCE_MODULES.put(instanceId, modules);
        }
        WXModule module = modules.get(moduleStr);
        if (module == null) {
            module = moduleClass.newInstance();
            modules.put(moduleStr, module);
        }
        module.mWXSDKInstance = instance;
        return module;
    }

    private static Object invoke(WXModule module, Method method, Object[] params) {
        try {
            return method.invoke(module, params);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, method.getName(), e);
            return null;
        }
    }

    /** A JSON value as the parameter takes it: objects as maps, arrays as lists, a callback id as a JSCallback. */
    private static Object argument(Class<?> type, Object value) throws JSONException {
        if (type == JSCallback.class) {
            // the page's function; without a JavaScript engine its answer reaches no script
            return new JSCallback() {
                @Override
                public void invoke(Object data) {
                }

                @Override
                public void invokeAndKeepAlive(Object data) {
                }
            };
        }
        if (type == String.class) {
            return value == null ? null : value.toString();
        }
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, argument(Object.class, object.isNull(key) ? null : object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                list.add(argument(Object.class, array.isNull(i) ? null : array.get(i)));
            }
            return list;
        }
        return value;
    }
}

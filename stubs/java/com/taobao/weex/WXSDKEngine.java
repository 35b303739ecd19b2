/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The engine's set-up: the HTTP adapter it is initialised with, the host's navigation bar, and the modules,
 * components and their nodes registered by name (the type a page's script uses). Registered modules are what
 * a page's calls reach (WXBridge); components are kept for a renderer, which is not rebuilt.
 */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXComponent>> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends WXDomObject>> DOM_OBJECTS = new ConcurrentHashMap<>();
    private static boolean initialized;
    private static IWXHttpAdapter httpAdapter;
    private static IActivityNavBarSetter activityNavBarSetter;

    /** Once per process; later calls change nothing. */
    public static synchronized void initialize(Application application, InitConfig config) {
        if (initialized) {
            return;
        }
        if (config != null) {
            httpAdapter = config.getHttpAdapter();
        }
        initialized = true;
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        return WXModuleManager.registerModule(moduleName, moduleClass);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        if (TextUtils.isEmpty(type) || clazz == null) {
            return false;
        }
        COMPONENTS.put(type, clazz);
        return true;
    }

    public static boolean registerDomObject(String type, Class<? extends WXDomObject> clazz) throws WXException {
        if (TextUtils.isEmpty(type) || clazz == null) {
            return false;
        }
        DOM_OBJECTS.put(type, clazz);
        return true;
    }

    public static IWXHttpAdapter getIWXHttpAdapter() {
        return httpAdapter;
    }

    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return activityNavBarSetter;
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        activityNavBarSetter = setter;
    }
}

/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex;

import com.taobao.weex.bridge.WXModuleManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The page instances being shown, by instance id, from their render to their destruction. */
public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final Map<String, WXSDKInstance> instances = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : instances.get(instanceId);
    }

    String createInstance(WXSDKInstance instance) {
        String instanceId = String.valueOf(lastId.incrementAndGet());
        instances.put(instanceId, instance);
        return instanceId;
    }

    void destroyInstance(String instanceId) {
        instances.remove(instanceId);
        WXModuleManager.destroyInstanceModules(instanceId);
    }
}

package com.sina.ggt.support.weex;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * user module
 */
@NBSInstrumented
public class WeexUserModel extends WXModule {

    /**
     * 获取user信息
     *
     * @return map
     */
    @SuppressWarnings("rawtypes")
    @JSMethod(uiThread = false)
    public Map getUserInfo() {
        // Only user is filled; the other WeexUserInfo fields stay null when the object is turned
        // into JSON.
        WeexUserInfo weexUserInfo = new WeexUserInfo();
        weexUserInfo.user = WeexUtils.fetchBaseUserInfoFromNative();
        // Going to a JSON string and back gives Weex a plain Map. Gson decodes nested objects into
        // maps and any JSON number into Double, so an int uid comes back as a double.
        String json = WeexUtils.createUserInfoString(weexUserInfo);
        Gson gson = new Gson();
        return NBSGsonInstrumentation.fromJson(gson, json, HashMap.class);
    }

}

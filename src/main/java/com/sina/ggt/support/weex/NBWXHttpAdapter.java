package com.sina.ggt.support.weex;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.httpprovider.RetrofitFactory;
import com.taobao.weex.adapter.DefaultWXHttpAdapter;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;

@NBSInstrumented
public class NBWXHttpAdapter extends DefaultWXHttpAdapter {
    /**
     * Only a non-empty body whose Content-Type header contains application/json is parsed, into an
     * ordered string map. Any other body, including JSON that does not fit a string map, or a request
     * without headers, passes through as the raw string.
     */
    private Object converRequestBody(WXRequest wXRequest) {
        boolean contains;
        if (TextUtils.isEmpty(wXRequest.body) || wXRequest.paramMap == null) {
            contains = false;
        } else {
            String contentType = wXRequest.paramMap.get("Content-Type");
            contains = contentType != null && contentType.contains("application/json");
        }
        if (!contains) {
            return wXRequest.body;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<LinkedHashMap<String, String>>() {
        }.getType();
        try {
            return !(gson instanceof Gson) ? gson.fromJson(wXRequest.body, type) : NBSGsonInstrumentation.fromJson(gson, wXRequest.body, type);
        } catch (JsonParseException e) {
            return wXRequest.body;
        }
    }

    public void sendRequest(WXRequest wXRequest, IWXHttpAdapter.OnHttpListener onHttpListener) {
        // Headers are derived from the whole URL and the converted body. putAll lays them over the
        // script's own headers, so the derived ones win on a clash.
        HashMap header = RetrofitFactory.getHeader(wXRequest.url, converRequestBody(wXRequest));
        if (wXRequest.paramMap == null) {
            wXRequest.paramMap = header;
        } else {
            wXRequest.paramMap.putAll(header);
        }
        super.sendRequest(wXRequest, onHttpListener);
    }
}

package com.sina.ggt.support.weex;

import android.net.Uri;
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
        String str = "Content-Type";
        if (TextUtils.isEmpty(wXRequest.body) || wXRequest.paramMap == null) {
            contains = false;
        } else {
            String str2 = wXRequest.paramMap.get(str);
            contains = str2 != null && str2.contains("application/json");
        }
        if (!contains) {
            return wXRequest.body;
        }
        Gson gson = new Gson();
        String str3 = wXRequest.body;
        Type type = new TypeToken<LinkedHashMap<String, String>>() {
        }.getType();
        try {
            return !(gson instanceof Gson) ? gson.fromJson(str3, type) : NBSGsonInstrumentation.fromJson(gson, str3, type);
        } catch (JsonParseException e) {
            return wXRequest.body;
        }
    }

    public void sendRequest(WXRequest wXRequest, IWXHttpAdapter.OnHttpListener onHttpListener) {
        // Headers are derived from the URL query and the converted body. putAll lays them over the
        // script's own headers, so the derived ones win on a clash.
        HashMap header = RetrofitFactory.getHeader(Uri.parse(wXRequest.url).getQuery(), converRequestBody(wXRequest));
        if (wXRequest.paramMap == null) {
            wXRequest.paramMap = header;
        } else {
            wXRequest.paramMap.putAll(header);
        }
        super.sendRequest(wXRequest, onHttpListener);
    }
}

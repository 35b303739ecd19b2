/*
 * Computes an MD5 signature for a request. Query parameters and body text are each parsed as
 * key=value pairs or supplied as LinkedHashMaps. They are merged in insertion order, serialized to
 * JSON, followed by the comma-joined keys and the salt, then hashed to lowercase hex. The Request
 * overload extracts the raw query and body and delegates, and both getSign overloads return null
 * instead of throwing on failure.
 */
package com.sina.ggt.httpprovider.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.logutil.Logger;
import com.google.common.base.Joiner;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

@NBSInstrumented
public class HttpUtil {

    /**
     * Signs the value of url.encodedQuery() plus the body text. Returns null if the URL is null or anything
     * throws.
     */
    public static String getSign(String salt, Request request) {
        String sign = null;
        try {
            final HttpUrl url = request.url();
            if (url != null) {
                // Already percent-encoded query text, or null when the URL has no query; the
                // three-argument getSign then skips it.
                final String methodWithParams = url.encodedQuery();
                final RequestBody body = request.body();
                String httpRequest = null;
                if (body != null) {
                    httpRequest = getRequestBodyData(body);
                }
                sign = getSign(salt, methodWithParams, httpRequest);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return sign;
    }

    /**
     * Each argument may be a LinkedHashMap or a String of key=value pairs; null or empty text is
     * skipped, and any other type fails the String cast and, caught below, yields null.
     */
    public static String getSign(String salt, Object httpParam, Object httpRequestBody) {
        String sign = null;
        try {
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<>();
            String joinedParamsString = "";
            if (httpParam instanceof LinkedHashMap<?, ?>) {
                // A map passed in is used directly, so body entries are then added into the
                // caller's own map.
                paramMap = (LinkedHashMap<String, Object>) httpParam;
            } else {
                if (!TextUtils.isEmpty(((String) httpParam))) {
                    convertHttpParamToMap(paramMap, ((String) httpParam));
                }
            }
            if (httpRequestBody instanceof LinkedHashMap<?, ?>) {
                LinkedHashMap<String, Object> requestBodyMap = (LinkedHashMap<String, Object>) httpRequestBody;
                // Body keys are added after query keys, so a repeated key takes the body value but
                // keeps its first position.
                paramMap.putAll(requestBodyMap);
            } else {
                if (!TextUtils.isEmpty(((String) httpRequestBody))) {
                    convertHttpParamToMap(paramMap, ((String) httpRequestBody));

                }
            }
            // With no parameters the signed text is just "{}" plus the salt, since the key list
            // stays empty.
            String paramString = "{}";

            if (!paramMap.isEmpty()) {
                // Without this Gson would write characters such as = and & as unicode escapes,
                // changing the text being hashed.
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                paramString = NBSGsonInstrumentation.toJson(gson, paramMap);
                joinedParamsString = Joiner.on(",").join(paramMap.keySet());
            }
            // Example: query a=1&b=2 and no body give {"a":"1","b":"2"} then a,b then the salt,
            // and that whole string is hashed.
            String signStr = paramString + joinedParamsString + salt;
            sign = md5(signStr);
            Logger.debug("----","signStr: " + paramString + joinedParamsString + ", sign: " + sign);
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
            sign = null;
        }
        return sign;
    }

    public static void convertHttpParamToMap(LinkedHashMap<String, Object> paramMap, String httpParam) {
        if (!TextUtils.isEmpty(httpParam)) {
            // The dummy host turns bare query text into a URI that Uri can parse.
            httpParam = "http://127.0.0.1?" + httpParam;
            //http会把+格式化为 %20，改为%2B
            httpParam = httpParam.replaceAll("\\+", "%2B");
            Uri uri = Uri.parse(httpParam);
            Set<String> params = uri.getQueryParameterNames();
            for (String param : params) {
                // getQueryParameterNames gives each name once and getQueryParameter returns its
                // first value, so a repeated name keeps only that value; a missing value becomes
                // an empty string.
                String value = uri.getQueryParameter(param);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                paramMap.put(param, value);
            }
        }
    }

    public static String getRequestBodyData(RequestBody requestBody) throws IOException {
        final Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        String json = buffer.readString(Charset.forName("utf-8"));
        buffer.close();
        return json;
    }

    /**
     * 对字符串进行MD5加密
     */
    public static String md5(String str) {
        // Null or empty input returns "" without hashing.
        if (TextUtils.isEmpty(str))
            return "";
        String md5 = "";
        try {
            MessageDigest dig = MessageDigest.getInstance("MD5");
            // Uses the platform default charset.
            byte[] source = str.getBytes();
            byte[] digest = dig.digest(source);
            for (byte b : digest) {
                // Masking with 0xFF keeps negative bytes positive, and single digits are
                // zero-padded, giving 32 lowercase hex characters.
                String string = Integer.toHexString(b & 0xFF);
                if (string.length() == 1) {
                    string = "0" + string;
                }
                md5 += string;
            }
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
            md5 = "";
        }
        return md5;
    }
}

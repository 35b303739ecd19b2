/*
 * Builds Retrofit instances that share one lazily created OkHttpClient whose common interceptor
 * signs every outgoing request. The interceptor reads the body and hashes signKey plus sorted
 * query or body values plus a millisecond timestamp. Where needed it rebuilds the body so the sent
 * text matches the signed text. It then adds token, client and version headers from the static
 * ParameterGetter and a second sign from HttpUtil. The getHeader overloads return the same header
 * set as a map, and setParameterGetter must run before any request or getHeader call.
 */
package com.sina.ggt.httpprovider;

import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.domain.DomainConfig;
import com.nortevio.logutil.Logger;
import com.nortevio.retrofit2.RetrofitBuilder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.sina.ggt.domain.config.ServerType;
import com.sina.ggt.httpprovider.gson.GsonConverterFactory;
import com.sina.ggt.httpprovider.utils.HttpUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

@NBSInstrumented
public class RetrofitFactory {

    /**
     * Read on every intercepted request and every getHeader call without a null check.
     */
    private static ParameterGetter parameterGetter;
    /**
     * Built at most once by getOkHttpClient; volatile so a thread that sees it non-null also sees
     * the finished client.
     */
    private static volatile OkHttpClient okHttpClient;
    /**
     * Prefixed to every string handed to HttpUtil.md5, in the interceptor and in getSign alike.
     */
    public static final String signKey = "";

    private RetrofitFactory() {
    }

    public static void setParameterGetter(ParameterGetter parameterGetter) {
        RetrofitFactory.parameterGetter = parameterGetter;
    }

    private static OkHttpClient getOkHttpClient() {
        // Double-checked locking: the outer check skips the lock once the client is built, and the
        // inner one stops a thread that waited on the lock from building a second client.
        if (okHttpClient == null) {
            synchronized (RetrofitFactory.class) {
                if (okHttpClient == null) {
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            Logger.debug("", message);
                        }
                    });
                    // NONE silences the logger; since it is added after the common interceptor, a
                    // higher level would show requests with the signing headers already attached.
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                    okHttpClient = NBSOkHttp3Instrumentation.builderInit()
                            .connectTimeout(30L, TimeUnit.SECONDS)
                            .readTimeout(20L, TimeUnit.SECONDS)
                            .addInterceptor(addCommonInterceptor())
                            .addInterceptor(loggingInterceptor)
                            .build();
                }
            }
        }

        return okHttpClient;
    }

    /**
     * Each call goes through a fresh RetrofitBuilder with the base URL for the server type, but
     * all share the one client and so the same signing interceptor.
     */
    public static Retrofit createRetrofit(ServerType serverType) {
        return new RetrofitBuilder()
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .baseUrl(DomainConfig.getDomain(serverType))
                .logEnabled(Logger.isEnabled())
                .build();
    }

    private static Interceptor addCommonInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                String sign = "";
                // One timestamp per request feeds both the hash and the timestamp header, so the
                // two match.
                String timeStamp = String.valueOf(System.currentTimeMillis());
                HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder();
                Request.Builder builder = originalRequest.newBuilder();
                RequestBody body = chain.request().body();
                String oldBody = bodyToString(body);
                // A GET, a DELETE, or any request whose body text is empty (bodyToString gives an
                // empty string for a null or unreadable body) signs the URL query values: query
                // b=2&a=1 sorts to a=1, b=2 and hashes signKey + "12" + timestamp.
                if (originalRequest.method().equalsIgnoreCase("GET") || originalRequest.method().equalsIgnoreCase("DELETE") ||
                    TextUtils.isEmpty(oldBody)) {
                    sign = getSign(timeStamp, "", urlBuilder.toString());
                } else if (body != null && !TextUtils.isEmpty(oldBody)) {
                    // Only this exact content-type text is treated as JSON; a body matching none
                    // of the three checks is sent unchanged with an empty signature.
                    if (body.contentType().toString().equals("application/json; charset=UTF-8")) {
                        try {
                            // The parsed JSON is written back in compact form, and that text is
                            // both hashed and sent; if parsing throws, the error is logged, the
                            // signature stays empty and the original text is resent.
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(oldBody);
                            if (!(jsonObject instanceof JSONObject)) {
                                oldBody = jsonObject.toString();
                            } else {
                                oldBody = NBSJSONObjectInstrumentation.toString(jsonObject);
                            }
                            String tmp = oldBody + timeStamp;
                            sign = HttpUtil.md5(signKey + tmp);
                        } catch (JSONException e) {
                            Logger.logException(e);
                        }
                        builder.method(originalRequest.method(), RequestBody.create(body.contentType(), oldBody));
                    } else if (body instanceof MultipartBody) {
                        MultipartBody.Builder builder1 = new MultipartBody.Builder();
                        builder1.setType(MultipartBody.FORM);
                        MultipartBody multipartBody = (MultipartBody) body;
                        for (int i = 0; i < multipartBody.size(); i++) {
                            builder1.addPart(multipartBody.part(i));
                        }
                        builder.method(originalRequest.method(), builder1.build());
                        // getSign with an empty body and an empty URL finds no query, so the hash
                        // covers only signKey plus the timestamp and not the parts.
                        sign = getSign(timeStamp, "", "");
                    } else if (body instanceof FormBody) {
                        FormBody formBody = (FormBody) body;
                        List<String> paramterList = new ArrayList<>();
                        Map<String, String> params = new HashMap<>();
                        // Encoded names and values are used; a repeated name keeps its last value
                        // in the map but is listed twice, so that value is appended twice.
                        for (int i = 0; i < formBody.size(); i++) {
                            params.put(formBody.encodedName(i), formBody.encodedValue(i));
                            paramterList.add(formBody.encodedName(i));
                        }
                        Collections.sort(paramterList, new Comparator<String>() {
                            @Override
                            public int compare(String o1, String o2) {
                                return o1.compareTo(o2);
                            }
                        });
                        StringBuilder tmp = new StringBuilder();
                        for (int i = 0; i < paramterList.size(); i++) {
                            tmp.append(params.get(paramterList.get(i).trim()));
                        }
                        // Values join in name order and are URL-decoded only after joining: fields
                        // b=x%20y and a=1 give "1x%20y", which decodes to "1x y".
                        sign = HttpUtil.md5(signKey + URLDecoder.decode(tmp.toString()) + timeStamp);
                        FormBody.Builder builder1 = new FormBody.Builder();
                        oldBody = oldBody + (oldBody.length() > 0 ? "&" : "") + bodyToString(builder1.build());
                        builder.method(originalRequest.method(), RequestBody.create(body.contentType(), oldBody));
                    }
                }

                HttpUrl originUrl = originalRequest.url();
                if (originUrl != null) {
                    // path holds the encoded query string, not the URL path. Together with the
                    // body text from the original request, not any rebuilt one, it feeds
                    // HttpUtil.getSign for the separate sign header.
                    String path = originUrl.encodedQuery();
                    RequestBody requestBody = originalRequest.body();
                    String requestBodyData = null;
                    if (requestBody != null) {
                        requestBodyData = HttpUtil.getRequestBodyData(requestBody);
                    }

                    Request.Builder builder1 = builder.url(urlBuilder.build());
                    // The token header is always set, empty when there is no token, while
                    // authorization is added only for a non-empty token.
                    if (parameterGetter.getToken() != null && !TextUtils.isEmpty(parameterGetter.getToken())) {
                        builder1.header("token", parameterGetter.getToken());
                    } else {
                        builder1.header("token", "");
                    }
                    builder1.header("timestamp", timeStamp);
                    builder1.header("signature", sign);
                    builder1.header("clienttype", "android");
                    builder1.header("marketType", parameterGetter.getMarketType());
                    builder1.header("appVersion", parameterGetter.getAppVersion());
                    builder1.header("deviceToken", parameterGetter.getDeviceToken());
                    if (!TextUtils.isEmpty(parameterGetter.getToken())) builder1.header("authorization", parameterGetter.getToken());

                    String queryString = "";
                    // queryString is empty here, and the sign header is set only when the result
                    // is non-empty.
                    String sign1 = HttpUtil.getSign(queryString, path, requestBodyData);
                    if (!TextUtils.isEmpty(sign1)) builder1.header("sign", sign1);

                    Request newRequest = builder1.build();
                    return chain.proceed(newRequest);
                }
                return null;
            }
        };
    }

    /**
     * Body values win; otherwise the segment after the first '?' is used, so p?x=5&a=3 hashes
     * signKey + "35" + timestamp, and a URL with no query hashes only signKey + timestamp.
     */
    private static String getSign(String timeStamp, String body, String url) {
        StringBuilder source = new StringBuilder();
        if (!TextUtils.isEmpty(body)) {
            source.append(splitString(body));
        } else {
            String[] strings = url.split("[?]");
            if (strings.length > 1)
                source = splitString(strings[1]);
        }
        String md5Source = source.toString() + timeStamp;
        return HttpUtil.md5(signKey + md5Source);
    }

    private static StringBuilder splitString(String str) {
        StringBuilder source = new StringBuilder();

        // Sorting compares whole name=value pairs, so names set the order. Each pair adds only its
        // text between the first '=' and the next one, so a=1=2 adds "1", while a or a= adds
        // nothing.
        String strings[] = str.split("[&]");
        List<String> stringList = new ArrayList<>(Arrays.asList(strings));
        Collections.sort(stringList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        for (int i = 0; i < stringList.size(); i++) {
            String item = stringList.get(i);
            String[] val = item.split("[=]");
            if (val.length > 1) {
                source.append(val[1]);
            }
        }
        return source;
    }

    // 将公共参数添加到header
    public static HashMap<String, String> getHeader(Request originalRequest){
        // Stays null if the URL is missing or anything throws, such as an unset ParameterGetter.
        HashMap<String, String> header = null;
        try {
            HttpUrl originUrl = originalRequest.url();

            if (originUrl != null) {
                String path = originUrl.toString();
                RequestBody requestBody = originalRequest.body();
                String reqBodyData = null;
                if (requestBody != null) {
                    reqBodyData = HttpUtil.getRequestBodyData(requestBody);
                }
                header = getHeader(path, reqBodyData);
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }

        return header;
    }

    /**
     * The headers of a request whose body is given as text or, for a JSON body, as its parsed map
     * (Weex requests); the map is signed as its JSON text.
     */
    public static HashMap<String, String> getHeader(String path, Object reqBody) {
        // The conditional has static type String, so this resolves to the String overload rather
        // than recursing; non-String bodies become JSON through a fresh Gson.
        return getHeader(path, reqBody == null || reqBody instanceof String ? (String) reqBody : new com.google.gson.Gson().toJson(reqBody));
    }

    public static HashMap<String, String> getHeader(String path, String reqBodyData){
        HashMap<String, String> header = new HashMap<>();
        header.put("clienttype", "android");
        header.put("marketType", parameterGetter.getMarketType());
        header.put("appVersion", parameterGetter.getAppVersion());
        header.put("deviceToken", parameterGetter.getDeviceToken());
        if (!TextUtils.isEmpty(parameterGetter.getToken())) header.put("authorization", parameterGetter.getToken());

        // Uri.getQuery gives the decoded query, or null when there is none, whereas the
        // interceptor passes the encoded query.
        String queryString = Uri.parse(path).getQuery();
        String signCombineResult = HttpUtil.getSign("", queryString, reqBodyData);

        if(!TextUtils.isEmpty(signCombineResult)){
            header.put("sign", signCombineResult);
        }

        String timeStamp = String.valueOf(System.currentTimeMillis());
        // A fresh timestamp is taken on each call; a non-empty body is split into &-joined pairs
        // for the signature, and otherwise the query values of path are used.
        String sign = getSign(timeStamp, reqBodyData, path);

        header.put("timestamp", timeStamp);
        header.put("signature", sign);

        return header;
    }

    /**
     * Writes the body into an in-memory buffer and reads it back as UTF-8; null input or an
     * IOException gives an empty string.
     */
    public static String bodyToString(final RequestBody request) {
        try {
            if (request == null) {
                return "";
            }
            final Buffer buffer = new Buffer();
            request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }
}

/*
 * Builds Retrofit instances whose OkHttp clients add fixed headers to every request and, for hosts
 * with needSign set, a timestamp and an MD5 signature. selectClient chooses between two lazily
 * built clients. Both come from one base client with shared timeouts, and each adds either
 * HeaderInterceptor or SignInterceptor, then any interceptors that appInfo supplies. The signature
 * hashes a secret, the request's parameter values in sorted order and the timestamp, so the
 * timestamp is also sent as a header for the server to recompute it.
 */
package com.lorneza.httpprovider;

import android.text.TextUtils;

import com.nortevio.logutil.Logger;
import com.nortevio.retrofit2.RetrofitBuilder;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.httpprovider.adapter.PeriodTypeAdapter;
import com.lorneza.httpprovider.url.HostUrl;
import com.lorneza.httpprovider.url.UrlFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

/**
 * retrofit的工厂类
 */
@NBSInstrumented
public class RetrofitClient {

    /**
     * Carries the shared timeouts; the two clients below come from it through newBuilder, so they
     * share its connection pool and dispatcher.
     */
    private static OkHttpClient defaultClient;
    /**
     * Built on first use and reused for every signing host, so interceptors appInfo returns later
     * never reach it; plainClient is cached the same way.
     */
    private static OkHttpClient signedClient;
    private static OkHttpClient plainClient;
    /**
     * Read when a client is built and again on each request for the Device-Id and appId headers,
     * so it must be set before the first client is built.
     */
    public static HttpConfig.AppInfo appInfo;

    static {
        // Connect timeout 30 s and read timeout 20 s, inherited by both derived clients.
        defaultClient = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The protobuf converter is registered first, and Retrofit uses the first factory that accepts
     * a type, so message types go to it and the rest to Gson. Gson maps Service.PeriodType through
     * PeriodTypeAdapter. Each call builds a new Retrofit, but the OkHttp client underneath is
     * cached.
     */
    public static Retrofit buildRetrofit(HostUrl hostUrl) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Service.PeriodType.class, new PeriodTypeAdapter())
                .create();

        Retrofit retrofit = new RetrofitBuilder()
                .addConverterFactory(ProtoConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(selectClient(hostUrl))
                .baseUrl(UrlFactory.getBaseUrl(hostUrl))
                .debug(Logger.isEnabled())
                .build();

        return retrofit;
    }

    private static OkHttpClient selectClient(HostUrl hostUrl) {
        OkHttpClient client;
        if (hostUrl.needSign) {
            if (signedClient == null) {
                signedClient = buildClient(new SignInterceptor());
            }
            client = signedClient;
        } else {
            if (plainClient == null) {
                plainClient = buildClient(new HeaderInterceptor());
            }
            client = plainClient;
        }

        return client;
    }

    /**
     * The signing or header interceptor is added before the app's, so application interceptors see
     * the request with headers and signature already set; the network interceptor runs later, once
     * a connection is chosen.
     */
    private static OkHttpClient buildClient(Interceptor chainInterceptor) {
        OkHttpClient.Builder builder = defaultClient.newBuilder().addInterceptor(chainInterceptor);
        if (appInfo != null) {
            Interceptor interceptor = appInfo.getInterceptor();
            if (interceptor != null) {
                builder.addInterceptor(interceptor);
            }

            if (appInfo.getNetworkInterceptor() != null) {
                builder.addNetworkInterceptor(appInfo.getNetworkInterceptor());
            }
        }

        return builder.build();
    }

    /**
     * header() replaces any existing value with the same name, and Device-Id is left out when
     * appInfo is null.
     */
    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            HttpUrl.Builder urlBuilder =request.url().newBuilder();
            Request.Builder builder = request.newBuilder().url(urlBuilder.build());
            builder.header("clienttype", "android");
            builder.header("Accept-Language", "zh-CN");
            if (appInfo != null) {
                builder.header("Device-Id", appInfo.getUUID());
            }
            builder.header("agent", "api");
            builder.header("channel", "sinagp");

            return chain.proceed(builder.build());
        }
    }

    /**
     * Chooses what to sign from the request's shape: a JSON body, a multipart body, a form body,
     * or the URL query for GET, DELETE and empty bodies. A non-empty body of any other type leaves
     * the signature empty.
     */
    @NBSInstrumented
    private static class SignInterceptor implements Interceptor {
        // 签名密钥
        private static final String stockAppSecret = "YOUR_APP_SECRET";

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            String signature = "";
            // Millisecond timestamp, used both inside the hash and as the timestamp header.
            String timestamp = String.valueOf(System.currentTimeMillis());

            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            Request.Builder builder = request.newBuilder();
            RequestBody originBody = chain.request().body();
            String originbodyStr = bodyToString(originBody);
            // GET, DELETE and bodies whose text is empty go to the query-string signing in the
            // final else branch.
            if (!request.method().equalsIgnoreCase("GET") && !request.method().equalsIgnoreCase("DELETE") && !TextUtils.isEmpty(originbodyStr)) {
                if (originBody != null && !TextUtils.isEmpty(originbodyStr)) {
                    // Compares the content type as an exact string, so JSON sent with another
                    // spelling of the type falls through to the multipart and form checks.
                    if(originBody.contentType().toString().equals("application/json; charset=UTF-8")){
                        try {
                            // Re-serializes the JSON and hashes secret + that text + timestamp; if
                            // parsing fails, the raw body text is hashed instead.
                            JSONObject object = NBSJSONObjectInstrumentation.init(originbodyStr);
                            if(!(object instanceof JSONObject)){
                                originbodyStr = object.toString();
                            }else{
                                originbodyStr = NBSJSONObjectInstrumentation.toString(object);
                            }
                            signature = md5Hex(stockAppSecret + originbodyStr + timestamp);
                        } catch (JSONException e) {
                            Logger.logException(e);
                            signature = md5Hex(stockAppSecret + originbodyStr + timestamp);
                        }
                        // The body is rebuilt from the exact text that was hashed, so the server
                        // can hash the same bytes.
                        RequestBody newBody = RequestBody.create(originBody.contentType(), originbodyStr);
                        builder.method(request.method(), newBody);
                    } else if (originBody instanceof MultipartBody) {
                        MultipartBody multipartBody = (MultipartBody) originBody;
                        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                        multipartBuilder.setType(MultipartBody.FORM);
                        for (int mC = 0; mC < multipartBody.size(); mC++) {
                            MultipartBody.Part part = multipartBody.part(mC);
                            multipartBuilder.addPart(part);
                        }
                        MultipartBody newMultipartBody = multipartBuilder.build();
                        builder.method(request.method(), newMultipartBody);
                        signature = signGetRequest(timestamp, "", "");
                    } else if (originBody instanceof FormBody) {
                        FormBody formBody = (FormBody) originBody;
                        Map<String, String> sortMap = new HashMap<>();
                        List<String> keyList = new ArrayList<>();
                        for (int mC = 0; mC < formBody.size(); mC++) {
                            // A repeated name keeps its last value in the map but appears twice in
                            // keyList, so that value is appended twice.
                            sortMap.put(formBody.encodedName(mC), formBody.encodedValue(mC));
                            keyList.add(formBody.encodedName(mC));
                        }
                        // 对key值按字符串顺序进行排序
                        Collections.sort(keyList, new Comparator<String>() {
                            public int compare(String param1, String param2) {
                                return param1.compareTo(param2);
                            }
                        });
                        StringBuilder queryBuilder = new StringBuilder();
                        for (int mC = 0; mC < keyList.size(); mC++) {
                            queryBuilder.append(sortMap.get((keyList.get(mC).trim())));
                        }
                        signature = md5Hex(stockAppSecret + URLDecoder.decode(queryBuilder.toString()) + timestamp);
                        FormBody.Builder formBuilder = new FormBody.Builder();
                        // The new body is the original encoded form text followed by "&" and the
                        // text of an empty FormBody, under the original content type.
                        String oldContent = originbodyStr;
                        if (oldContent.length() > 0) {
                            oldContent = oldContent + "&";
                        }
                        oldContent = oldContent + bodyToString(formBuilder.build());
                        RequestBody newBody = RequestBody.create(originBody.contentType(), oldContent);
                        builder.method(request.method(), newBody);
                    }
                }
            } else {
                // Hashes the URL's query values; a URL with no query gives secret + timestamp.
                signature = signGetRequest(timestamp, "", urlBuilder.toString());
            }
            builder = builder.url(urlBuilder.build());

            // Device-Id and appId read appInfo without a null check, so HttpConfig.setAppInfo must
            // run before any signed request.
            builder.header("timestamp", timestamp);
            builder.header("signature", signature);
            builder.header("clienttype", "android");
            builder.header("Accept-Language", "zh-CN");
            builder.header("Device-Id", appInfo.getUUID());
            builder.header("agent", "api");
            builder.header("channel", "sinagp");
            builder.header("appId", appInfo.packageName());
            builder.header("serverId", "5000");
            return chain.proceed(builder.build());
        }


        /**
         * With empty originContent, takes the text after the '?' in url; e.g. "?symbol=1&a=x"
         * sorts "a=x" before "symbol=1" and gives "x1".
         */
        private static String signGetRequest(String timestamp, String originContent, String url) {
            StringBuilder requestStr = new StringBuilder();
            if (!TextUtils.isEmpty(originContent)) {
                requestStr.append(sortedQueryValues(originContent));
            } else {
                String[] urlArray = url.split("[?]");
                if (urlArray.length > 1) {
                    requestStr = sortedQueryValues(urlArray[1]);
                }

            }
            String newContent = stockAppSecret + requestStr.toString() + timestamp;
            String signature = md5Hex(newContent);
            return signature;
        }

        /**
         * Sorts whole key=value strings, so order is by key and then by value text. Each value is
         * the text after the first '=' up to any second '=', and a pair with no value adds
         * nothing. Values stay URL-encoded here, unlike in the form branch.
         */
        private static StringBuilder sortedQueryValues(String content) {
            StringBuilder valuesBuilder = new StringBuilder();
            String[] valuesArray = content.split("[&]");
            List<String> valuesList = new ArrayList<>(Arrays.asList(valuesArray));
            Collections.sort(valuesList, new Comparator<String>() {
                public int compare(String param1, String param2) {
                    return param1.compareTo(param2);
                }
            });

            for (int i = 0; i < valuesList.size(); i++) {
                String[] queryArray = valuesList.get(i).split("[=]");
                if (1 < queryArray.length) {
                    valuesBuilder.append(queryArray[1]);
                }
            }

            return valuesBuilder;
        }

        /**
         * Writes the body into an okio Buffer and reads it back as UTF-8; null gives "" and an
         * IOException gives the fixed text "did not work".
         */
        public static String bodyToString(final RequestBody request) {
            try {
                final RequestBody copy = request;
                if(copy == null){
                    return "";
                }
                final Buffer buffer = new Buffer();
                copy.writeTo(buffer);
                return buffer.readUtf8();
            }
            catch (IOException e) {
                return "did not work";
            }
        }

        /**
         * Returns the MD5 digest as 32 lowercase hex characters, zero-padding single-digit bytes
         * (e.g. byte 0x0a becomes "0a"). Empty input returns "" without hashing, and getBytes uses
         * the platform default charset.
         */
        public static String md5Hex(String content) {
            String signString = "";
            if (TextUtils.isEmpty(content)) {
                return signString;
            }
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] origin = digest.digest(content.getBytes());
                for (byte b : origin) {
                    int integer = b & 0xff;
                    String hex = Integer.toHexString(integer);
                    if (hex.length() == 1)
                        signString += "0" + hex;
                    else {
                        signString += hex;
                    }
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return signString;
        }
    }
}

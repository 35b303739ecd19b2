/*
 * Builds and shares the app's two OkHttp clients, and offers helpers that wrap files, images, JSON
 * and text as request bodies. createInstance must run first, because getInstance, the header
 * interceptor and the disk cache all read the context and cache directory it stores, and they
 * throw IllegalArgumentException until it has run. okHttpClient lazily builds one client with a 50
 * MB disk cache plus cache and logging interceptors, and one client without them. Both clients
 * pass each request through the header interceptor. That interceptor signs the request by hashing
 * signKey, the sorted parameter values and a millisecond timestamp, then adds the stored user's
 * token and the device and tracking headers.
 */
package com.lorneza.trade.core.api.rx;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nortevio.logutil.LogUtil;
import com.lorneza.trade.StockCache;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.tracking.TrackingInfo;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.httpprovider.utils.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.DeviceInfo;

import okhttp3.CacheControl;
import okhttp3.CertificatePinner;
import okhttp3.Cache;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ApiRetrofit {
    /**
     * Set by createInstance and read by getInstance; stays null until the first createInstance
     * call.
     */
    private static ApiRetrofit apiRetrofit;
    /**
     * Built on the first okHttpClient(true) call and reused after that; null before then, which
     * getCacheSize and clearCache check for.
     */
    private static OkHttpClient cacheClient;
    /**
     * Built on the first okHttpClient(false) call and reused after that.
     */
    private static OkHttpClient httpClient;
    private static final String TAG = "RxApiRequest";
    /**
     * Parent directory for the "http" subdirectory that holds the disk cache.
     */
    private File cacheRootDir;
    private Context context;
    private static final String KEY_USER_INFO = "user_info";
    private static final String SP_FILE = "UserHelper";
    //对于需要签名的接口的key
    public static final String signKey = "YOUR_SIGN_KEY";


    private ApiRetrofit() {
    }

    /**
     * Keeps the application context rather than the caller's component, because the instance lives
     * in a static field for the whole process.
     */
    private void init(Context context, File cacheRootDir) {
        this.context = context.getApplicationContext();
        this.cacheRootDir = cacheRootDir;
    }


    /**
     * Each call replaces the stored instance. A cache client that was already built keeps its old
     * cache directory, because getCache runs only when that client is first created.
     */
    public static ApiRetrofit createInstance(Context context, File cacheRootDir) {
        if (context == null || cacheRootDir == null) {
            throw new IllegalArgumentException("Arguments context and cacheRootDir must not be null");
        }
        apiRetrofit = new ApiRetrofit();
        apiRetrofit.init(context, cacheRootDir);
        return apiRetrofit;
    }

    /**
     * Throws IllegalArgumentException through getInstance if createInstance has not run; the
     * interceptors call this on every request.
     */
    public static Context getContext() {
        return getInstance().context;
    }

    /**
     * Returns null until okHttpClient(false) has built the client.
     */
    public static OkHttpClient getHttpClient() {
        return httpClient;
    }
    /**
     * Returns null until okHttpClient(true) has built the client.
     */
    public static OkHttpClient getCacheClient() {
        return cacheClient;
    }

    public static ApiRetrofit getInstance() {
        if (apiRetrofit == null) {
            throw new IllegalArgumentException("Please invoke createInstance first");
        }
        return apiRetrofit;
    }

    /**
     * Wraps the file as an octet-stream body; OkHttp reads the file only when the body is written,
     * so a missing file fails at send time, not here.
     */
    public static RequestBody fromFile( String filePath) {
        File file = new File(filePath);
        return RequestBody.create(MediaType.parse("application/octet-stream"), file);
    }

    /**
     * Builds a form-data part named by key, with the file's own name as the filename.
     */
    public static MultipartBody.Part fromFile(String key, String filePath) {
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return MultipartBody.Part.createFormData(key, file.getName(), requestFile);
    }

    public static MultipartBody.Part fromVideo(String key, String filePath){
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("video/mp4"), file);
        return MultipartBody.Part.createFormData(key, file.getName(), requestFile);
    }

    public static MultipartBody.Part fromImage(String key,String filePath){
        File file = new File(filePath);
        // The suffix check is done on the lower-cased path, so "A.PNG" is sent as image/png, and
        // any other suffix is labelled image/jpg.
        RequestBody requestFile = RequestBody.create(filePath.toLowerCase().endsWith("png") ? MediaType.parse("image/png") : MediaType.parse("image/jpg"), file);
        return MultipartBody.Part.createFormData(key, file.getName(), requestFile);
    }

    public static MultipartBody.Part fromImage(String key,byte[] bs,String type,String fileName){
        // The type is compared exactly and case-sensitively: "png" gives image/png, while "PNG" or
        // "webp" gives image/jpg.
        RequestBody requestFile = RequestBody.create("png".equals(type) ? MediaType.parse("image/png") : MediaType.parse("image/jpg"), bs);
        return MultipartBody.Part.createFormData(key, fileName, requestFile);
    }

    /**
     * OkHttp adds "; charset=utf-8" to a media type that has none, so these bodies match the JSON
     * content-type test in the header interceptor.
     */
    public static RequestBody fromJson(String json){
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    public static RequestBody fromString(String string){
        return RequestBody.create(MediaType.parse("text/plain"), string);
    }

    static OkHttpClient okHttpClient(boolean cache) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // The level is NONE, so this interceptor writes nothing.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        if (cache) {
            // The client is built once and then shared; later calls return the same instance
            // whatever timeouts or interceptors they might expect.
            if(cacheClient == null){
                // The cache interceptor is added twice. As an application interceptor it switches
                // to cache-only when the device is offline, before the cache is consulted. As a
                // network interceptor it rewrites Cache-Control on server responses before the
                // cache stores them.
                cacheClient = NBSOkHttp3Instrumentation.builderInit()
                        .retryOnConnectionFailure(true)
                        .followRedirects(true)
                        .cache(getCache())
                        .readTimeout(20L, TimeUnit.SECONDS)
                        .connectTimeout(20L, TimeUnit.SECONDS)
                        .writeTimeout(20L, TimeUnit.SECONDS)
                        .addInterceptor(getHeaderInterceptor())
                        .addInterceptor(getCacheInterceptor())
                        .addNetworkInterceptor(getCacheInterceptor())
                        .addNetworkInterceptor(httpLoggingInterceptor)
                        .addNetworkInterceptor(getCustomLoggingInterceptor())
                        .build();
            }
            return cacheClient;
        } else {
            if(httpClient == null){
                // Unlike the cache client, this one has no disk cache, no cache rewriting and no
                // custom request log.
                httpClient = NBSOkHttp3Instrumentation.builderInit()
                        .retryOnConnectionFailure(true)
                        .followRedirects(true)
                        .readTimeout(20L, TimeUnit.SECONDS)
                        .connectTimeout(20L, TimeUnit.SECONDS)
                        .writeTimeout(20L, TimeUnit.SECONDS)
                        .addInterceptor(getHeaderInterceptor())
                        .addNetworkInterceptor(httpLoggingInterceptor)
                        .build();
            }
            return httpClient;
        }
    }

    /**
     * Reports the cache's size in bytes. Returns 0 when the cache client has not been built or the
     * size cannot be read.
     */
    public static long getCacheSize() {
        if (cacheClient != null) {
            if (cacheClient.cache() != null) {
                try {
                    return cacheClient.cache().size();
                } catch (IOException e) {
                    Log.e(TAG, "getCacheSize", e);
                }
            }
        }
        return 0L;
    }

    /**
     * Removes every stored response. Does nothing if the cache client has not been built yet.
     */
    public static void clearCache() {
        if (cacheClient != null) {
            if (cacheClient.cache() != null) {
                try {
                    cacheClient.cache().evictAll();
                } catch (IOException e) {
                    Log.e(TAG, "clearCache", e);
                }
            }
        }
    }

    private static Interceptor getHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // Stays empty when a non-empty body matches none of the branches below.
                String sign = "";
                // The same millisecond string is hashed and sent in the timestamp header, so the
                // receiver can recompute the signature.
                String timestamp = String.valueOf(System.currentTimeMillis());
                HttpUrl.Builder builder = originalRequest.url().newBuilder();
                Request.Builder build = originalRequest.newBuilder();
                RequestBody body = chain.request().body();
                // The body is serialized once here, both to choose the branch and to sign it. A
                // null body becomes "", which leads to the URL branch.
                String body2String = bodyToString(body);
                // GET, DELETE and empty bodies are signed from the URL query. For example,
                // "…?b=2&a=1" sorts to "a=1","b=2", which gives md5(signKey + "12" + timestamp).
                if (originalRequest.method().equalsIgnoreCase("GET") || originalRequest.method().equalsIgnoreCase("DELETE") || TextUtils.isEmpty(body2String)) {
                    sign = getSign(timestamp, "", builder.toString());
                } else if (body != null && !TextUtils.isEmpty(body2String)) {
                    // The content type must equal this string, ignoring case. A body that matches none of
                    // these branches is sent unchanged, with an empty signature.
                    if (body.contentType().toString().equalsIgnoreCase("application/json; charset=UTF-8")) {
                        try {
                            Object json = NBSJSONObjectInstrumentation.init(body2String);
                            if (!(json instanceof JSONObject)) {
                                json = json.toString();
                            } else {
                                json = NBSJSONObjectInstrumentation.toString((JSONObject) json);
                            }
                            // The re-serialized text is both hashed and sent, so the signed string
                            // and the body bytes always agree. If parsing fails, the original text
                            // is signed and re-sent.
                            body2String = json.toString();
                            sign = HttpUtil.md5(signKey + body2String + timestamp);
                        } catch (JSONException e) {
                            LogUtil.logException(e);
                            sign = HttpUtil.md5(signKey + body2String + timestamp);
                        }
                        // Sends the signed text with the original content type and method, so the
                        // body that goes out matches the signed string.
                        build.method(originalRequest.method(), RequestBody.create(body.contentType(), body2String));
                    } else if (body instanceof MultipartBody) {
                        // The parts are copied into a new form-data body, which gets its own
                        // boundary.
                        MultipartBody.Builder newRequestBody = new MultipartBody.Builder();
                        newRequestBody.setType(MultipartBody.FORM);

                        MultipartBody multipartBody = (MultipartBody) body;
                        for (int i = 0; i < multipartBody.size(); i++) {
                            newRequestBody.addPart(multipartBody.part(i));
                        }
                        build.method(originalRequest.method(), newRequestBody.build());
                        // With empty body and URL, getSign hashes only signKey + timestamp, so
                        // multipart requests are signed without their fields.
                        sign = getSign(timestamp, "", "");
                    } else if (body instanceof FormBody) {
                        FormBody formBody = (FormBody) body;
                        List<String> keys = new ArrayList<>();
                        Map<String, String> map = new HashMap<>();
                        // Names and values are taken in their encoded form. The map keeps only the
                        // last value of a repeated name, but the name is listed once per
                        // occurrence, so that last value is appended once for each occurrence.
                        for (int i = 0; i < formBody.size(); i++) {
                            String key = formBody.encodedName(i);
                            String value = formBody.encodedValue(i);
                            map.put(key, value);
                            keys.add(key);
                        }

                        // Sorts by natural string order, in which uppercase comes before
                        // lowercase. Fields "b=2&a=1" and "a=1&b=2" both give "12".
                        Collections.sort(keys, new Comparator<String>() {
                            @Override
                            public int compare(String o1, String o2) {
                                return o1.compareTo(o2);
                            }
                        });
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < keys.size(); i++) {
                            sb.append(map.get(keys.get(i)));
                        }
                        // The values are decoded after they are joined, so "%20" becomes a space
                        // and URLDecoder also turns '+' into a space before hashing.
                        sign = HttpUtil.md5(signKey + URLDecoder.decode(sb.toString()) + timestamp);
                        RequestBody newFormBody = new FormBody.Builder().build();
                        body2String += ((body2String.length() > 0) ? "&" : "") + bodyToString(newFormBody);
                        build.method(originalRequest.method(), RequestBody.create(body.contentType(), body2String));

                    }
                }
                // Reuses the original URL unchanged; only the headers, and the body in the
                // branches above, differ from the incoming request.
                Request.Builder requestBuilder = build.url(builder.build());
                requestBuilder.header("timestamp", timestamp);
                requestBuilder.header("signature", sign);
                // The user is read from preferences on every request. If no user is stored, Gson
                // turns the empty string into null; then, as for the logged-out user that a logout
                // stores (no token), an empty token header is sent.
                SharedPreferences sharedPreferences = TradeAccountManager.getInstance().getPreferences(SP_FILE);
                String localUser = sharedPreferences.getString(KEY_USER_INFO, "");
                Gson gson = GsonFactory.get();
                User user;
                if (!(gson instanceof Gson)) {
                    user = gson.fromJson(localUser, User.class);
                }else {
                    user = NBSGsonInstrumentation.fromJson(gson,localUser,User.class);
                }
                // The token header is sent on every request, empty when there is no stored user or
                // token.
                if (user != null && user.token != null) {
                    requestBuilder.header("token", user.token);
                } else {
                    requestBuilder.header("token", "");
                }
                // OkHttp's header() replaces any earlier value of the same name, matching names
                // case-insensitively. So the later calls for Version, Agent/agent and
                // Accept-Language decide what is sent.
                requestBuilder.header("clienttype", "android");
                requestBuilder.header("Version", DeviceInfo.getAppVersion(getContext()));
                requestBuilder.header("Agent", DeviceInfo.getOS());
                requestBuilder.header("Accept-Language", "zh-CN");
                // The device id is stored once per install and reused, so every request from this
                // install sends the same value.
                requestBuilder.header("Device-Id", getUUID(getContext()));
                requestBuilder.header("Version", DeviceInfo.getAppVersion(StockCache.getInstance().getContext()));
                requestBuilder.header("Agent", DeviceInfo.getOS());
                requestBuilder.header("agent", "api");
                requestBuilder.header("channel", "sinagp");
                requestBuilder.header("Accept-Language", "zh-CN");
                requestBuilder.header("appId", TrackingInfo.getAppId(StockCache.getInstance().getContext()));
                requestBuilder.header("serverId", "5000");
                requestBuilder.header("appVersion", DeviceInfo.getAppVersion(StockCache.getInstance().getContext()));
                requestBuilder.header("osname", DeviceInfo.getOS());
                requestBuilder.header("activityId", TrackingInfo.getActivityId());
                requestBuilder.header("reffer", TrackingInfo.getReferrer());
                Request request = requestBuilder.build();
                // Because this runs as an application interceptor on both clients, the signed
                // headers are in place before caching and network interceptors see the request.
                return chain.proceed(request);
            }
        };
    }

    /**
     * Signs either a body string or the URL's query, never both. A non-empty body wins and the URL
     * is then ignored. With neither, the result is md5(signKey + timestamp).
     */
    private static String getSign(String timestamp, String body, String url) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(body)) {
            sb.append(splitString(body));
        } else {
            // Only the text between the first '?' and the next one is used; a URL without '?'
            // gives one element and adds nothing.
            String[] urls = url.split("[?]");
            if (urls.length > 1) {
                sb = splitString(urls[1]);
            }
        }
        return HttpUtil.md5(signKey + sb.toString() + timestamp);
    }

    /**
     * Sorts the whole "name=value" strings, not just the names, and joins only the values. For
     * example "b=2&a=1" gives "12", "k=x=y" gives "x", and "k" or "k=" adds nothing.
     */
    private static StringBuilder splitString(String str) {
        StringBuilder sb = new StringBuilder();
        String[] result = str.split("[&]");
        ArrayList<String> array = new ArrayList<String>(Arrays.asList(result));
        Collections.sort(array, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        for (int i = 0; i < array.size(); i++) {
            String[] value = array.get(i).split("[=]");
            if (value.length > 1) {
                sb.append(value[1]);
            }

        }
        return sb;
    }

    /**
     * Returns the id stored in the "UUID" preferences file, creating and saving one on the first
     * call.
     */
    public static String getUUID(Context context) {
        SharedPreferences mShare = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
        String uuid = mShare.getString("UUID", null);

        if (uuid == null) {
            SharedPreferences.Editor editor = mShare.edit();
            // 32 hex characters followed by the digits of System.nanoTime.
            String random = UUID.randomUUID().toString().replace("-", "");
            uuid = random + System.nanoTime();
            editor.putString("UUID", uuid);
            // commit writes synchronously, so the id is on disk before it is returned.
            editor.commit();
        }
        return uuid;
    }

    /**
     * Reads the whole body into memory as UTF-8 text; a null body gives "".
     */
    public static String bodyToString(final RequestBody request) {
        try {
            if (request == null) {
                return "";
            }
            final Buffer buffer = new Buffer();
            request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            // On an IOException it returns fixed non-empty text instead of throwing, so callers
            // treat the body as present and non-empty.
            return "did not work";
        }
    }

    private static Interceptor getCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // When the device is offline, the request asks for a cached copy only. If there is
                // none, OkHttp answers with an unsuccessful 504, which is passed through below
                // unchanged.
                if (!DeviceInfo.isConnection(getContext())) {
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                }
                Response originalResponse = chain.proceed(request);
                // Unsuccessful responses keep the server's own cache headers.
                if (originalResponse.isSuccessful()) {
                    if (DeviceInfo.isConnection(getContext())) {
                        // Fresh for 1800 s when the cache level is above zero, otherwise for 300
                        // s.
                        int maxAge = StockCache.getInstance().getCacheLevel() > 0 ? 60 * 30 : 60 * 5;
                        return originalResponse.newBuilder()
                                .removeHeader("Pragma")
                                .removeHeader("Cache-Control")
                                .header("Cache-Control", "public, max-age=" + maxAge)
                                .build();
                    } else {
                        // 60 × 60 × 24 = 86400 s, so cached copies up to one day stale are
                        // accepted.
                        int maxStale = 60 * 60 * 24;
                        return originalResponse.newBuilder()
                                .removeHeader("Pragma")
                                .removeHeader("Cache-Control")
                                .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                                .build();
                    }
                } else {
                    return originalResponse;
                }
            }
        };
    }

    /**
     * Added as a network interceptor, so it logs the final URL and the headers that the header
     * interceptor set.
     */
    private static Interceptor getCustomLoggingInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Measures from before the request is sent until the response headers return, so
                // the "idle" figure includes network time.
                long startTime = System.currentTimeMillis();
                Request request = chain.request();
                StringBuilder sb = new StringBuilder();
                // the token header value is masked so it does not end up in the log
                sb.append("url:").append(request.url().url())
                        .append("\nmethod:").append(request.method())
                        .append("\nheader:\n").append(request.headers().toString().replaceAll("(?im)^token:.*$", "token: ***"));

                // Form fields are logged by their decoded names and values; multipart parts are
                // logged by their toString text.
                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    if (body.size() > 0) {
                        for (int i = 0; i < body.size(); i++) {
                            sb.append("\n" + body.name(i) + "=" + body.value(i));
                        }
                    }
                } else if (request.body() instanceof MultipartBody) {
                    MultipartBody body = (MultipartBody) request.body();
                    if (body.size() > 0) {
                        for (int i = 0; i < body.size(); i++) {
                            sb.append("\n" + body.part(i));

                        }
                    }
                }

                Response response = chain.proceed(request);
                sb.append("\nsuccess:").append(response.isSuccessful())
                        .append(",code:" + response.code())
                        .append(",idle:" + (System.currentTimeMillis() - startTime) + "ms")
                        .append(",message:").append(response.message())
                        .append(",cache:" + response.cacheResponse());
                // Logs at error level, whatever the outcome of the request.
                Log.e(TAG, sb.toString());
                return response;
            }

        };
    }
    /**
     * Local HTTP cache, limited to 50 MB.
     *
     * @return Cache
     */
    private static Cache getCache() {
        // Stores at most 1024 × 1024 × 50 bytes in cacheRootDir/http. It goes through getInstance,
        // so it throws if createInstance has not run.
        return new Cache(new File(getInstance().cacheRootDir, "http"), 1024 * 1024 * 50);
    }

    private static Interceptor getHttpLoggingInterceptor() {

        /**
         * 日志拦截器
         */
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        //Log.LEVEL:NONE BASIC BODY
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return httpLoggingInterceptor;
    }

    private static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String host, SSLSession session) {
                HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                boolean result = hv.verify(host, session);
                LogUtil.log(TAG, "HostnameVerifier " + result + ":" + host);
                return result;
            }
        };
    }

    private static CertificatePinner getCertificatePinner() {
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        return builder.build();
    }

    
    private static CacheControl getCacheControl(boolean isNetworkAvailable) {
        CacheControl.Builder builder = new CacheControl.Builder();
        if (!isNetworkAvailable) {
            builder.onlyIfCached();
            builder.maxStale(3600, TimeUnit.SECONDS);
        } else {
            builder.maxAge(60, TimeUnit.SECONDS);
            builder.minFresh(1, TimeUnit.SECONDS);
        }
        return builder.build();
    }

    private static SSLSocketFactory getUnSafeSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            // Create an ssl socket factory backed by the platform's default trust managers
            final SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(TAG, "getUnsafeOkHttpClient" + e);
        } catch (KeyManagementException e) {
            LogUtil.error(TAG, "getUnsafeOkHttpClient" + e);
        }
        return ssfFactory;


    }
}

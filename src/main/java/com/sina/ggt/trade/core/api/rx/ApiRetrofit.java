/*
 * Process-wide HTTP setup: a lazily created singleton keeps the application context and cache
 * directory. okHttpClient builds and memoizes two OkHttp clients, one plain and one backed by a
 * disk cache. createInstance must run before any client is used, because the interceptors and the
 * cache read context and cacheRootDir from the singleton. Both clients add device and app headers
 * and log each network exchange. The cached one also rewrites Cache-Control so responses are
 * reused, and forces cache reads when offline. The static from* helpers build request bodies and
 * multipart parts for uploads.
 */
package com.sina.ggt.trade.core.api.rx;

import android.content.Context;

import com.sina.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.DeviceInfo;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.CertificatePinner;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

public class ApiRetrofit {
    private static final String TAG = "RxApiRequest";
    /**
     * Built on the first okHttpClient(false) call and null until then, which getHttpClient returns
     * as is.
     */
    private static OkHttpClient httpClient;
    /**
     * Built on the first okHttpClient(true) call and null until then, as getCacheClient shows.
     */
    private static OkHttpClient cacheClient;
    private Context context;
    private File cacheRootDir;


    private ApiRetrofit() {
    }

    /**
     * Validates both arguments, then initializes the one shared instance. A second call replaces
     * context and directory, but a cache client already built keeps the cache directory it was
     * built with.
     */
    public static ApiRetrofit createInstance(Context context, File cacheRootDir) {
        if (context == null || cacheRootDir == null) {
            throw new IllegalArgumentException("Arguments context and cacheRootDir must not be null");
        }
        RetrofitHolder.INSTANCE.init(context, cacheRootDir);
        return RetrofitHolder.INSTANCE;
    }

    /**
     * Raw upload body for the whole file, typed application/octet-stream; the file is read when
     * the request body is written, not here.
     */
    public static RequestBody fromFile(String filePath) {
        return RequestBody.create(MediaType.parse("application/octet-stream"), new File(filePath));
    }

    /**
     * Multipart form field whose file name is the last path segment; for example,
     * "/sdcard/a/report.pdf" gives "report.pdf".
     */
    public static MultipartBody.Part fromFile(String name, String filePath) {
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData(name, file.getName(), fileBody);
        return part;
    }

    public static MultipartBody.Part fromImage(String name, String imageFullPath) {
        File file = new File(imageFullPath);
        // The type is chosen by suffix after lowercasing: "x.PNG" becomes image/png, while any
        // other suffix, such as "x.gif", is labelled image/jpg.
        RequestBody imageBody = RequestBody.create(imageFullPath.toLowerCase().endsWith("png") ? MediaType.parse("image/png") : MediaType.parse("image/jpg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData(name, file.getName(), imageBody);
        return part;
    }

    public static MultipartBody.Part fromImage(String name, byte[] bytes, String extension, String fileName) {
        // Unlike the path variant, this check is case-sensitive, so an extension of "PNG" is sent
        // as image/jpg.
        RequestBody imageBody = RequestBody.create("png".equals(extension) ? MediaType.parse("image/png") : MediaType.parse("image/jpg"), bytes);
        MultipartBody.Part part = MultipartBody.Part.createFormData(name, fileName, imageBody);
        return part;
    }

    public static RequestBody fromJson(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    public static RequestBody fromString(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    public static MultipartBody.Part fromVideo(String name, String videoFullPath) {
        File file = new File(videoFullPath);
        RequestBody videoBody = RequestBody.create(MediaType.parse("video/mp4"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData(name, file.getName(), videoBody);
        return part;
    }

    private static Cache getCache() {
        // Disk cache under cacheRootDir/http, capped at 10 * 1024 * 1024 = 10485760 bytes. It is
        // called only inside okHttpClient's null check, so one Cache is created for the cached
        // client.
        return new Cache(new File(RetrofitHolder.INSTANCE.cacheRootDir, "http"), 10 * 1024 * 1024);//10Mb
    }

    public static OkHttpClient getCacheClient() {
        return cacheClient;
    }

    private static CacheControl getCacheControl(boolean isNetEnable) {
        CacheControl.Builder tBuilder = new CacheControl.Builder();
        if (!isNetEnable) {
            tBuilder.noStore();
            tBuilder.maxStale(3600, TimeUnit.SECONDS);
        } else {
            tBuilder.maxAge(60, TimeUnit.SECONDS);
            tBuilder.minFresh(1, TimeUnit.SECONDS);
        }
        return tBuilder.build();
    }

    private static Interceptor getCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // When offline, the request is forced to read the cache, so a stored response is
                // served without touching the network; if nothing is stored, OkHttp answers with
                // 504.
                if (!DeviceInfo.isConnection(RetrofitHolder.INSTANCE.context)) {
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                }
                Response originalResponse = chain.proceed(request);
                if (DeviceInfo.isConnection(RetrofitHolder.INSTANCE.context)) {
                    // 有网络时 设置缓存超时时间max-age
                    int maxAge = 5 * 60;
                    String cacheControl = "public, max-age=" + maxAge;
                    return originalResponse.newBuilder().removeHeader("Pragma").removeHeader("Cache-Control").header("Cache-Control", cacheControl).build();
                } else {
                    // 无网络时，设置超时为8小时
                    int maxStale = 60 * 60 * 8;
                    String cacheControl = "public, only-if-cached, max-stale=" + maxStale;
                    return originalResponse.newBuilder().removeHeader("Pragma").removeHeader("Cache-Control").header("Cache-Control", cacheControl).build();
                }
            }
        };
    }

    private static CertificatePinner getCertificatePinner() {
        return new CertificatePinner.Builder().build();
    }

    public static Context getContext() {
        return RetrofitHolder.INSTANCE.context;
    }

    private static Interceptor getCustomLoggingInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Timing covers a single network attempt, because this is added as a network
                // interceptor; for example, t1=1000 and t2=1250 log idle:250ms.
                long t1 = System.currentTimeMillis();
                Request request = chain.request();

                StringBuilder sb = new StringBuilder();
                sb.append("url:").append(request.url().url())
                        .append("\nmethod:").append(request.method())
                        .append("\nheader:\n").append(request.headers().toString());
                // Form fields are logged as name=value pairs and multipart parts by their
                // toString; other body types add nothing here.
                if (request.body() instanceof FormBody) {
                    FormBody reqBody = (FormBody) request.body();
                    if (reqBody.size() > 0) {
                        for (int i = 0; i < reqBody.size(); i++) {
                            sb.append("\n" + reqBody.name(i) + "=" + reqBody.value(i));
                        }
                    }
                } else if (request.body() instanceof MultipartBody) {
                    MultipartBody reqBody = (MultipartBody) request.body();
                    if (reqBody.size() > 0) {
                        for (int i = 0; i < reqBody.size(); i++) {
                            sb.append("\n" + reqBody.part(i));
                        }
                    }
                }

                Response response = chain.proceed(request);

                long t2 = System.currentTimeMillis();
                sb.append("\nsuccess:").append(response.isSuccessful()).append(",code:" + response.code()).append(",idle:" + (t2 - t1) + "ms")
                        .append(",message:").append(response.message()).append(",cache:" + response.cacheResponse());

                Log.d(TAG, sb.toString());
                return response;
            }
        };
    }

    private static Interceptor getHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                String agent = request.header("Agent");
                // A request already carrying Agent equal to the OS string is sent unchanged, which
                // keeps these headers from being added twice. addHeader appends rather than
                // replaces, so a request with any other Agent value ends up with two Agent
                // headers.
                if (DeviceInfo.getOS().equals(agent)) {
                    return chain.proceed(request);
                } else {
                    // Version and appVersion carry the same value, and Agent and osname carry the
                    // same OS string. The context is read from the singleton on every request.
                    Request.Builder builder = request.newBuilder().addHeader("Version", DeviceInfo.getAppVersion(RetrofitHolder.INSTANCE.context)).addHeader("Agent", DeviceInfo.getOS()).addHeader("Accept-Language", "zh-CN").addHeader("appId", AppUtils.getPackageName(RetrofitHolder.INSTANCE.context)).addHeader("serverId", "5000").addHeader("appVersion", DeviceInfo.getAppVersion(RetrofitHolder.INSTANCE.context)).addHeader("osname", DeviceInfo.getOS()).addHeader("net", DeviceInfo.getNetworkClassName(RetrofitHolder.INSTANCE.context)).addHeader("activityId", AppUtils.getActivityId()).addHeader("reffer", AppUtils.getRefferId()).addHeader("channel", AppUtils.getChannelId());
                    request = builder.build();

                }
                return chain.proceed(request);
            }
        };
    }

    private static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                boolean result = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                Log.d(TAG, "HostnameVerifier " + result + ":" + hostname);
                return result;
            }
        };
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    private static Interceptor getHttpLoggingInterceptor() {
        okhttp3.logging.HttpLoggingInterceptor httpLoggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(TAG, message);
            }
        });
        httpLoggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }

    public static ApiRetrofit getInstance() {
        return RetrofitHolder.INSTANCE;
    }

    private void init(Context context, File cacheRootDir) {
        // Stores the application context, so the singleton does not keep a reference to whichever
        // component was passed in.
        this.context = context.getApplicationContext();
        this.cacheRootDir = cacheRootDir;
    }

    /**
     * synchronized so that concurrent first calls build each client once. Later calls return the
     * memoized client, so builder settings here take effect only on the first build.
     */
    static synchronized OkHttpClient okHttpClient(boolean isCache) {
        if (isCache) {
            if (cacheClient == null) {
                // Interceptor order: the header interceptor runs first, then cache rewriting
                // around the cache layer, then on the network side cache rewriting followed by
                // logging. The client retries on connection failure, follows redirects, and uses
                // 20-second read, connect and write timeouts.
                cacheClient = new OkHttpClient.Builder().retryOnConnectionFailure(true).followRedirects(true).cache(getCache()).readTimeout(20, TimeUnit.SECONDS).connectTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).addInterceptor(getHeaderInterceptor()).addInterceptor(getCacheInterceptor()).addNetworkInterceptor(getCacheInterceptor()).addNetworkInterceptor(getCustomLoggingInterceptor()).build();
            }
            return cacheClient;
        } else {
            if (httpClient == null) {
                // Same settings as the cached client, without the disk cache and cache
                // interceptors.
                httpClient = new OkHttpClient.Builder().retryOnConnectionFailure(true).followRedirects(true).readTimeout(20, TimeUnit.SECONDS).connectTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).addInterceptor(getHeaderInterceptor()).addNetworkInterceptor(getCustomLoggingInterceptor()).build();
            }
            return httpClient;
        }
    }

    /**
     * Holder idiom: INSTANCE is created when RetrofitHolder is first touched, and JVM class
     * initialization runs that once even under concurrent first access.
     */
    private static final class RetrofitHolder {
        private final static ApiRetrofit INSTANCE = new ApiRetrofit();
    }
}

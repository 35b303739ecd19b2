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

import okhttp3.ac;
import okhttp3.ad;
import okhttp3.ae;
import okhttp3.c;
import okhttp3.d;
import okhttp3.g;
import okhttp3.r;
import okhttp3.v;
import okhttp3.w;
import okhttp3.x;
import okhttp3.y;

/**
 * Process-wide singleton. createInstance must run before any client is built, because the
 * interceptors and getCache read context and cacheRootDir from the holder instance.
 */
public class ApiRetrofit {
    private static final String TAG = "RxApiRequest";
    private static y httpClient;
    private static y cacheClient;
    private Context context;
    private File cacheRootDir;


    private ApiRetrofit() {
    }

    /**
     * Calling this again reinitialises the same instance. The application context is kept, not the
     * caller's context, so an Activity is not retained.
     */
    public static ApiRetrofit createInstance(Context context, File cacheRootDir) {
        if (context == null || cacheRootDir == null) {
            throw new IllegalArgumentException("Arguments context and cacheRootDir must not be null");
        }
        RetrofitHolder.INSTANCE.init(context, cacheRootDir);
        return RetrofitHolder.INSTANCE;
    }

    public static ad fromFile(String filePath) {
        return ad.create(w.a("application/octet-stream"), new File(filePath));
    }

    public static x.b_2 fromFile(String name, String filePath) {
        File file = new File(filePath);
        ad fileBody = ad.create(w.a("application/octet-stream"), file);
        x.b_2 part = x.b_2.a(name, file.getName(), fileBody);
        return part;
    }

    /**
     * The type is picked by a case-insensitive "png" suffix. Anything else, for example "a.gif",
     * is sent as image/jpg.
     */
    public static x.b_2 fromImage(String name, String imageFullPath) {
        File file = new File(imageFullPath);
        ad imageBody = ad.create(imageFullPath.toLowerCase().endsWith("png") ? w.a("image/png") : w.a("image/jpg"), file);
        x.b_2 part = x.b_2.a(name, file.getName(), imageBody);
        return part;
    }

    /**
     * The extension is compared exactly, so "PNG" or ".png" is sent as image/jpg.
     */
    public static x.b_2 fromImage(String name, byte[] bytes, String extension, String fileName) {
        ad imageBody = ad.create("png".equals(extension) ? w.a("image/png") : w.a("image/jpg"), bytes);
        x.b_2 part = x.b_2.a(name, fileName, imageBody);
        return part;
    }

    public static ad fromJson(String json) {
        return ad.create(w.a("application/json"), json);
    }

    public static ad fromString(String value) {
        return ad.create(w.a("text/plain"), value);
    }

    /**
     * Always labelled video/mp4, whatever the file's extension.
     */
    public static x.b_2 fromVideo(String name, String videoFullPath) {
        File file = new File(videoFullPath);
        ad videoBody = ad.create(w.a("video/mp4"), file);
        x.b_2 part = x.b_2.a(name, file.getName(), videoBody);
        return part;
    }

    private static c getCache() {
        // The directory is cacheRootDir/http. Before createInstance, cacheRootDir is null.
        return new c(new File(RetrofitHolder.INSTANCE.cacheRootDir, "http"), 10 * 1024 * 1024);//10Mb
    }

    public static y getCacheClient() {
        return cacheClient;
    }

    private static d getCacheControl(boolean isNetEnable) {
        d.a_2 tBuilder = new d.a_2();
        if (!isNetEnable) {
            tBuilder.b();
            tBuilder.b(3600, TimeUnit.SECONDS);
        } else {
            tBuilder.a(60, TimeUnit.SECONDS);
            tBuilder.c(1, TimeUnit.SECONDS);
        }
        return tBuilder.c();
    }

    private static v getCacheInterceptor() {
        return new v() {
            @Override
            public ae intercept(v.a_2 chain) throws IOException {
                ac request = chain.a();
                // When offline, the request is rebuilt with a preset before it goes on.
                if (!DeviceInfo.isConnection(RetrofitHolder.INSTANCE.context)) {
                    request = request.f().a(d.b).b();
                }
                ae originalResponse = chain.a(request);
                if (DeviceInfo.isConnection(RetrofitHolder.INSTANCE.context)) {
                    // 有网络时 设置缓存超时时间max-age
                    int maxAge = 5 * 60;
                    String cacheControl = "public, max-age=" + maxAge;
                    return originalResponse.i().b("Pragma").b("Cache-Control").a("Cache-Control", cacheControl).a();
                } else {
                    // 无网络时，设置超时为8小时
                    int maxStale = 60 * 60 * 8;
                    String cacheControl = "public, only-if-cached, max-stale=" + maxStale;
                    return originalResponse.i().b("Pragma").b("Cache-Control").a("Cache-Control", cacheControl).a();
                }
            }
        };
    }

    private static g getCertificatePinner() {
        return new g.a_2().a();
    }

    public static Context getContext() {
        return RetrofitHolder.INSTANCE.context;
    }

    private static v getCustomLoggingInterceptor() {
        return new v() {
            @Override
            public ae intercept(v.a_2 chain) throws IOException {
                // The elapsed time covers everything downstream of this interceptor.
                long t1 = System.currentTimeMillis();
                ac request = chain.a();

                StringBuilder sb = new StringBuilder();
                sb.append("url:").append(request.a().a())
                        .append("\nmethod:").append(request.b())
                        .append("\nheader:\n").append(request.c().toString());
                // Body fields are listed only for these two body types. Other bodies are logged
                // without content.
                if (request.d() instanceof r) {
                    r reqBody = (r) request.d();
                    if (reqBody.a() > 0) {
                        for (int i = 0; i < reqBody.a(); i++) {
                            sb.append("\n" + reqBody.b(i) + "=" + reqBody.d(i));
                        }
                    }
                } else if (request.d() instanceof x) {
                    x reqBody = (x) request.d();
                    if (reqBody.a() > 0) {
                        for (int i = 0; i < reqBody.a(); i++) {
                            sb.append("\n" + reqBody.a(i));
                        }
                    }
                }

                ae response = chain.a(request);

                long t2 = System.currentTimeMillis();
                sb.append("\nsuccess:").append(response.d()).append(",code:" + response.c()).append(",idle:" + (t2 - t1) + "ms")
                        .append(",message:").append(response.e()).append(",cache:" + response.k());

                Log.d(TAG, sb.toString());
                return response;
            }
        };
    }

    private static v getHeaderInterceptor() {
        return new v() {
            @Override
            public ae intercept(v.a_2 chain) throws IOException {
                ac request = chain.a();

                String agent = request.a("Agent");
                // A request whose Agent header already equals DeviceInfo.getOS() is passed on
                // unchanged. Otherwise the fixed headers below are added first.
                if (DeviceInfo.getOS().equals(agent)) {
                    return chain.a(request);
                } else {
                    // Version and appVersion carry the same value, and serverId is fixed at
                    // "5000".
                    ac.a_2 builder = request.f().b("Version", DeviceInfo.getAppVersion(RetrofitHolder.INSTANCE.context)).b("Agent", DeviceInfo.getOS()).b("Accept-Language", "zh-CN").b("appId", AppUtils.getPackageName(RetrofitHolder.INSTANCE.context)).b("serverId", "5000").b("appVersion", DeviceInfo.getAppVersion(RetrofitHolder.INSTANCE.context)).b("osname", DeviceInfo.getOS()).b("net", DeviceInfo.getNetworkClassName(RetrofitHolder.INSTANCE.context)).b("activityId", AppUtils.getActivityId()).b("reffer", AppUtils.getRefferId()).b("channel", AppUtils.getChannelId());
                    request = builder.b();

                }
                return chain.a(request);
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

    public static y getHttpClient() {
        return httpClient;
    }

    private static v getHttpLoggingInterceptor() {
        okhttp3.a.a_2 httpLoggingInterceptor = new okhttp3.a.a_2(new okhttp3.a.a_2.b_2() {
            @Override
            public void log(String message) {
                Log.d(TAG, message);
            }
        });
        httpLoggingInterceptor.a(okhttp3.a.a_2.a_3.NONE);
        return httpLoggingInterceptor;
    }

    public static ApiRetrofit getInstance() {
        return RetrofitHolder.INSTANCE;
    }

    private void init(Context context, File cacheRootDir) {
        this.context = context.getApplicationContext();
        this.cacheRootDir = cacheRootDir;
    }

    /**
     * Each flavour is built on first use and then reused, so later changes to context or
     * cacheRootDir do not reach an existing client. Both flavours share the 20-second settings and
     * the header and logging interceptors.
     */
    static y okHttpClient(boolean isCache) {
        if (isCache) {
            if (cacheClient == null) {
                // The cache interceptor is registered twice, through both a(...) and b(...).
                cacheClient = new y.a_2().c(true).b(true).a(getCache()).b(20, TimeUnit.SECONDS).a(20, TimeUnit.SECONDS).c(20, TimeUnit.SECONDS).a(getHeaderInterceptor()).a(getCacheInterceptor()).b(getCacheInterceptor()).b(getCustomLoggingInterceptor()).c();
            }
            return cacheClient;
        } else {
            if (httpClient == null) {
                httpClient = new y.a_2().c(true).b(true).b(20, TimeUnit.SECONDS).a(20, TimeUnit.SECONDS).c(20, TimeUnit.SECONDS).a(getHeaderInterceptor()).b(getCustomLoggingInterceptor()).c();
            }
            return httpClient;
        }
    }

    /**
     * The holder is initialised on first access, and JVM class initialisation guarantees a single
     * INSTANCE.
     */
    private static final class RetrofitHolder {
        private final static ApiRetrofit INSTANCE = new ApiRetrofit();
    }
}

/*
 * Lets the app supply its device ID, package name and optional OkHttp interceptors; setAppInfo
 * stores them in RetrofitClient.appInfo, where client building and signed requests read them.
 */
package com.lorneza.httpprovider;

import okhttp3.Interceptor;

public class HttpConfig {
    public static void setAppInfo(AppInfo appInfo) {
        RetrofitClient.appInfo = appInfo;
    }

    public static abstract class AppInfo {
        /**
         * 返回本设备对应APP的独立ID
         */
        abstract public String getUUID();

        abstract public String packageName();

        public Interceptor getInterceptor() {
            return null;
        }

        public Interceptor getNetworkInterceptor() {
            return null;
        }
    }
}

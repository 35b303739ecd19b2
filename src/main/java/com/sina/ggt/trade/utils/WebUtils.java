/*
 * Static helpers for in-app web pages. Three string parsers split a URL into scheme, path and
 * query parameters using plain index and split calls. Two setup helpers configure a WebView's
 * storage and copy OkHttp cookies into the WebView cookie store.
 */
package com.sina.ggt.trade.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;

public class WebUtils {

    private WebUtils() {
    }

    /**
     * 获得url参数列表
     */
    public static HashMap<String, String> getParams(String url) {
        HashMap<String, String> paramsMap = new HashMap<>();
        String decodeUrl = url;
        // Only %22 is decoded, to a double quote; every other escape stays as it is. A url without
        // "?" gives an empty map.
        if (decodeUrl.contains("%22")) {
            decodeUrl = decodeUrl.replace("%22", "\"");
        }
        if (decodeUrl.contains("?")) {
            String queryString = decodeUrl.substring(decodeUrl.indexOf("?") + 1);
            // Pairs split on "&" and then on "=": "a=1&b" gives a→1 and b→"", "a=1=2" keeps only
            // "1", and a repeated key keeps its last value.
            String[] params = queryString.split("&");
            for (String param : params) {
                String[] item = param.split("=");
                paramsMap.put(item[0], item.length > 1 ? item[1] : "");
            }
        }
        return paramsMap;
    }


    /**
     * 根据完整url地址获得路径
     */
    public static String getPath(String url) {
        String result = null;
        if (url != null && url.contains("://")) {
            int start = url.indexOf("://") + 3;
            int end;
            if (url.contains("?")) {
                end = url.indexOf("?");
            } else {
                end = url.length();
            }
            result = url.substring(start, end);
        }
        return result;
    }

    /**
     * 根据完整url地址获得scheme值
     */
    public static String getScheme(String url) {
        String result = null;
        if (url != null && url.contains("://")) {
            int end = url.indexOf("://");
            result = url.substring(0, end);
        }
        return result;
    }

    //设置缓存
    public static void setWebViewCache(WebView webView, String cachePath) {
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDatabasePath(cachePath);
        // The database and the app cache share cachePath.
        webView.getSettings().setAppCachePath(cachePath);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
    }

    public static void syncCookie(Context context, List<Cookie> cookies) {
        // createInstance must run before CookieSyncManager.getInstance is called below. Each
        // cookie is stored under its own domain as "name=value; domain=..." and synced right away.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        for (Cookie cookie : cookies) {
            String cookieString = cookie.name() + "=" + cookie.value() + ";    domain=" + cookie.domain();
            cookieManager.setCookie(cookie.domain(), cookieString);
            CookieSyncManager.getInstance().sync();
        }
    }
}

/*
 * Configures WebView settings and takes apart URL strings. initSettings sets text size, zoom,
 * viewport, JavaScript, storage, mixed-content and user-agent options. configCache points the
 * database and application cache at a given directory and turns them on.
 * removeJavascriptInterfaces drops three named bridge objects. The remaining methods split a URL
 * by plain substring search for '?', '&', '=' and '://', without full URL decoding.
 */
package com.lorneza.trade.util;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;

public class WebViewUtils {

    /**
     * 初始化WebView配置
     */
    public static void initSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setTextZoom(100); // 文字不随系统字体缩放
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setSupportZoom(true); //支持缩放
        settings.setBuiltInZoomControls(false); // 不使用内置的缩放控件
        // Together with overview mode, a wide viewport lets a page lay out at its declared width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setJavaScriptEnabled(true);  // 支持javascript
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSavePassword(false); // 关闭记住密码
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Keeps remote debugging of page contents off; the call exists from KitKat on.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, compatibility mode lets a secure page load some insecure content,
            // such as images.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Appends a fixed token to the current user agent, so each call adds it again.
        settings.setUserAgentString(settings.getUserAgentString() + " fdzq");

    }

    public static void removeJavascriptInterfaces(WebView webView) {
        // Only these three names are removed; interfaces added elsewhere stay in place.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");
    }

    public static void configCache(WebView webView, String path){
        //设置渲染优先级
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置 缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置数据库路径
        webView.getSettings().setDatabasePath(path);
        // 设置 Application Caches 缓存目录
        webView.getSettings().setAppCachePath(path);
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webView.getSettings().setDatabaseEnabled(true);
        // 开启 Application Caches 功能
        webView.getSettings().setAppCacheEnabled(true);
        // 50 * 1024 * 1024 is 52,428,800 bytes.
        webView.getSettings().setAppCacheMaxSize(50*1024*1024);

    }

    public static HashMap<String, String> parseQueryParams(String url) {
        HashMap<String, String> params = new HashMap<>();

        // Only %22 is decoded, to a double quote; every other escape stays encoded in keys and
        // values.
        if(url.contains("%22")){
            url=url.replace("%22","\"");
        }

        if (url.contains("?")) {
            // Everything after the first '?' is parsed, so a fragment stays attached to the last
            // value.
            String paramsStr = url.substring(url.indexOf("?") + 1);
            String[] paramsArr = paramsStr.split("&");
            for (String pair : paramsArr) {
                if (pair.isEmpty()) {
                    continue;
                }
                // The -1 limit keeps an empty value, so 'b=' maps b to an empty string. A repeated
                // key keeps its last value: '?a=1&&a=2' gives {a=2}, and the empty pair is
                // skipped.
                String[] split = pair.split("=", -1);
                params.put(split[0], split[1]);
            }
        }
        return params;
    }


    public static String getHost(String url) {
        if(url==null){
            return null;
        }
        if (!url.contains("://")) {
            return null;
        }

        if (url.contains("?")) {
            return url.substring(url.indexOf("://")+3, url.indexOf("?"));
        }
        return url.substring(url.indexOf("://")+3, url.length());
    }

    public static String getScheme(String url){
        if(url==null){
            return null;
        }

        if (!url.contains("://")) {
            return null;
        }
        return url.substring(0, url.indexOf("://"));
    }
}

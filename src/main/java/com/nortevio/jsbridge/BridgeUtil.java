package com.nortevio.jsbridge;

import android.webkit.WebView;

import com.nortevio.logutil.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Helpers of the bridge: the page-side script shipped in assets and the URL form used by pages
 * that cannot reach the JavaScript interface.
 */
public class BridgeUtil {
    /** Scheme of the URLs a page loads to hand a message to native code (SDK below 17). */
    public static final String YTX_SCHEME = "ytx_yy://";
    /** Page-side script that sets up window.WebViewJavascriptBridge. */
    public static final String LOCAL_JS_FILE = "WebViewJavascriptBridge.js";
    /** Name of the JavaScript interface object the page posts its messages to. */
    public static final String JS_INTERFACE_NAME = "ytxNativeBridge";
    static final String JS_HANDLE_MESSAGE_FROM_JAVA = "WebViewJavascriptBridge._handleMessageFromNative('%s');";

    private static String localJs;

    /**
     * The message JSON that follows the scheme, e.g. "ytx_yy://{...}" gives "{...}".
     */
    public static String getDataFromUrl(String url) {
        if (url == null || !url.startsWith(YTX_SCHEME)) {
            return null;
        }
        return url.substring(YTX_SCHEME.length());
    }

    /**
     * Runs the local bridge script in the page. The script does nothing when the page already has
     * the bridge, so calling it again is harmless.
     */
    public static void webViewLoadLocalJs(WebView view) {
        String js = assetFile2Str(view, LOCAL_JS_FILE);
        if (js != null) {
            view.loadUrl("javascript:" + js);
        }
    }

    private static synchronized String assetFile2Str(WebView view, String fileName) {
        if (localJs == null) {
            InputStream in = null;
            try {
                in = view.getContext().getAssets().open(fileName);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                localJs = out.toString("UTF-8");
            } catch (Exception e) {
                Logger.error("load " + fileName + " failed: " + e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        return localJs;
    }

    /**
     * Makes a JSON text safe to put between single quotes in a script.
     */
    static String escapeForJs(String json) {
        return json.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
}

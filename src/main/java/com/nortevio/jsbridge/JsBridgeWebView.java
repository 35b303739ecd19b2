/*
 * A WebView that owns one WebViewJavascriptBridge, created by every constructor, and forwards
 * handler registration, message sending and release to it.
 */
package com.nortevio.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class JsBridgeWebView extends WebView {


    private WebViewJavascriptBridge bridge;

    public WebViewJavascriptBridge getBridge() {
        return bridge;
    }

    public JsBridgeWebView(Context context) {
        super(context);

        init();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        bridge = new WebViewJavascriptBridge(this);
    }

    public void registerHandler(String handlerName, JsBridge.BridgeHandler handler) {
        bridge.registerHandler(handlerName,handler);
    }

    public void registerDefaultHandler(JsBridge.BridgeHandler handler) {
        bridge.registerDefaultHandler(handler);
    }

    public void send(String data) {
        send(data, null);
    }

    /**
     * Passes the data in the first argument slot with null last, whereas callHandler puts the
     * handler name first and the data last.
     */
    public void send(String data, ResponseCallback responseCallback) {
        bridge.sendMessage(data, responseCallback,null);
    }

    public void callHandler(String handlerName, ResponseCallback callBack, String data) {
        bridge.sendMessage(handlerName,callBack,data);
    }

    /**
     * Clears the bridge but keeps the reference, so later calls still reach the same cleared
     * bridge object.
     */
    public void release() {
        bridge.clear();
    }
}

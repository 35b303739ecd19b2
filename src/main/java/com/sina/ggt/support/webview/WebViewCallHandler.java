/*
 * Wraps a JsBridgeWebView so native code can call JavaScript bridge handlers by name. handler
 * switches on JSBridgeHandlerType, but its only branch is default, so every type falls through
 * with no effect.
 */
package com.sina.ggt.support.webview;

import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.jsbridge.ResponseCallback;

class WebViewCallHandler {
    private static final String TAG = "WebViewCallHandler";
    private JsBridgeWebView webView;

    public WebViewCallHandler(JsBridgeWebView webView) {
        this.webView = webView;
    }

    public void handler(JSBridgeHandlerType type, String data) {
        switch (type) {
            default:
                break;
        }
    }

    /**
     * Calls the bridge with data as the first argument and the type's handler name last. The
     * callback body is empty, so any reply is dropped.
     */
    private void injectUserInfo(JSBridgeHandlerType type, String data) {
        webView.callHandler(data, new ResponseCallback() {
            @Override
            public void callback(String data) {
            }
        }, type.getHandlerName());
    }
}

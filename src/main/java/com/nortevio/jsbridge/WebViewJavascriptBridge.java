package com.nortevio.jsbridge;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native end of the bridge of one WebView. Messages are BridgeMessage JSON: the page posts them to
 * the JavaScript interface (or, below SDK 17, loads them as ytx_yy:// URLs); native messages are
 * run in the page through WebViewJavascriptBridge._handleMessageFromNative. Messages sent before
 * the page has loaded wait until pageLoadFinish.
 */
public class WebViewJavascriptBridge {

    /**
     * Lets a native handler answer the page's call.
     */
    public interface JavaScriptCallback {
        void callback(String data);
    }

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, JsBridge.BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    private JsBridge.BridgeHandler defaultHandler;
    private List<BridgeMessage> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public WebViewJavascriptBridge(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, BridgeUtil.JS_INTERFACE_NAME);
        }
    }

    public void registerHandler(String handlerName, JsBridge.BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void registerDefaultHandler(JsBridge.BridgeHandler handler) {
        defaultHandler = handler;
    }

    /**
     * Sends data to the page handler named handlerName (the page's default handler when null);
     * responseCallback, if given, gets the page's answer.
     */
    public void sendMessage(String data, ResponseCallback responseCallback, String handlerName) {
        BridgeMessage message = new BridgeMessage();
        message.setData(data);
        message.setHandlerName(handlerName);
        if (responseCallback != null) {
            String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, responseCallback);
            message.setCallbackId(callbackId);
        }
        queueMessage(message);
    }

    private void queueMessage(BridgeMessage message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(BridgeMessage message) {
        final String js = String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA,
                BridgeUtil.escapeForJs(message.toJson()));
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(js, null);
                } else {
                    webView.loadUrl("javascript:" + js);
                }
            }
        });
    }

    /**
     * The page has loaded (and the script is in place): messages held back until now go out.
     */
    public void pageLoadFinish() {
        if (startupMessages != null) {
            List<BridgeMessage> messages = startupMessages;
            startupMessages = null;
            for (BridgeMessage message : messages) {
                dispatchMessage(message);
            }
        }
    }

    /**
     * Entry of the page's messages. Runs the work on the main thread, where handlers touch views.
     */
    @JavascriptInterface
    public void _handleMessageFromJs(final String json) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                handleMessage(json);
            }
        });
    }

    private void handleMessage(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        BridgeMessage message = BridgeMessage.fromJson(json);
        String responseId = message.getResponseId();
        if (!TextUtils.isEmpty(responseId)) {
            // The page answers a message sent from here.
            ResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(message.getResponseData());
            }
            return;
        }
        final String callbackId = message.getCallbackId();
        JavaScriptCallback jsCallback = new JavaScriptCallback() {
            @Override
            public void callback(String data) {
                if (!TextUtils.isEmpty(callbackId)) {
                    BridgeMessage response = new BridgeMessage();
                    response.setResponseId(callbackId);
                    response.setResponseData(data);
                    queueMessage(response);
                }
            }
        };
        JsBridge.BridgeHandler handler = null;
        if (!TextUtils.isEmpty(message.getHandlerName())) {
            handler = messageHandlers.get(message.getHandlerName());
        }
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(message.getData(), jsCallback);
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Forgets handlers, pending answers and held-back messages.
     */
    public void clear() {
        messageHandlers.clear();
        responseCallbacks.clear();
        defaultHandler = null;
        if (startupMessages != null) {
            startupMessages.clear();
        }
    }
}

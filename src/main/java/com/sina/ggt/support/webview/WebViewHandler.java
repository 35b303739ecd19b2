/*
 * Answers calls for one JS bridge name per instance: handler switches on the type fixed at
 * construction and sends the call's data to navigation, action, share or app-launch code, or
 * finishes the host activity. Helpers that need an activity get it from the fragment and return
 * when it is null. After the switch, a listener is notified for every type when the fragment
 * implements WebViewHandlerListener.
 */
package com.sina.ggt.support.webview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nortevio.jsbridge.JsBridge;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.jsbridge.WebViewJavascriptBridge;
import com.nortevio.support.core.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.R;
import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.support.sharesdk.ShareFragment;
import com.sina.ggt.support.webview.data.Share;

/**
 * 处理H5的请求
 */
@NBSInstrumented
public class WebViewHandler implements JsBridge.BridgeHandler {

    private static final String TAG = "WebViewHandler";

    /**
     * Fixed at construction; selects the branch taken in handler.
     */
    private JSBridgeHandlerType type;
    private WebViewFragment fragment;
    /**
     * Non-null only when the fragment implements WebViewHandlerListener.
     */
    private WebViewHandlerListener listener;

    interface WebViewHandlerListener {
        void onHandle(JSBridgeHandlerType type);
    }

    public WebViewHandler(WebViewFragment fragment, JsBridgeWebView webView, JSBridgeHandlerType type) {
        this.fragment = fragment;
        this.type = type;
        // The listener is the fragment itself, so it exists only when the fragment class
        // implements the interface.
        if (fragment instanceof WebViewHandlerListener) {
            this.listener = (WebViewHandlerListener) fragment;
        }
    }

    @Override
    public void handler(String data, WebViewJavascriptBridge.JavaScriptCallback jsCallback) {
        switch (type) {
            case NAVIGATE:
                handleNavigate(data, jsCallback);
                break;
            case ANALYTICS:
                handleAnalytics(data);
                break;
            case DESTROY:
                handlerDestroy();
                break;
            case SHARE:
                // Empty share payloads are skipped; otherwise the JSON is parsed into Share with
                // the app's shared Gson instance.
                if (!TextUtils.isEmpty(data)) {
                    Share share = NBSGsonInstrumentation.fromJson(GsonFactory.get(), data, Share.class);
                    handlerShare(share);
                }
                break;
            case ACTION:
                handleAction(data, jsCallback);
                break;
            case WECHAT:
                handleWechat();
                break;
            default:
                break;
        }
        // Runs for every type, including calls whose helper returned early.
        if (listener != null) {
            listener.onHandle(type);
        }
    }

    /**
     * 打开微信
     */
    private void handleWechat() {
        FragmentActivity context = fragment.getActivity();
        if (context == null) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        // PackageManager returns null when the package is not installed or has no launcher
        // activity, which leads to the install hint.
        Intent it = packageManager.getLaunchIntentForPackage("com.tencent.mm");
        if (it == null) {
            ToastUtil.show(context, R.string.install_wechat_hint);
        } else {
            it.setAction(Intent.ACTION_MAIN);
            it.addCategory(Intent.CATEGORY_LAUNCHER);
            // The flag starts the other app in its own task.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }

    }

    private void handleAction(String data, WebViewJavascriptBridge.JavaScriptCallback jsCallback) {
        FragmentActivity context = fragment.getActivity();
        if (context == null) {
            return;
        }
        // Parsing and execution are delegated to ActionInfo and Actor, with the activity as
        // context.
        ActionInfo info = ActionInfo.fromJson(data);
        Actor.act(info, context);
    }

    /**
     * 处理统计请求（空实现）
     *
     * @param data
     */
    private void handleAnalytics(String data) {

    }

    /**
     * 处理分享请求
     *
     * @param share
     */
    private void handlerShare(Share share) {
        FragmentActivity context = fragment.getActivity();
        if (share == null || context == null) {
            return;
        }
        // Uses the activity's fragment manager, unlike the fragment's own share method, which uses
        // its child manager.
        ShareFragment.show(context.getSupportFragmentManager(), share);
    }

    /**
     * 处理销毁WebView请求
     */
    private void handlerDestroy() {
        FragmentActivity context = fragment.getActivity();
        if (context != null) {
            // A DESTROY call closes the whole host activity, not just the page.
            context.finish();
        }
    }

    /**
     * 处理跳转
     *
     * @param data
     * @param jsCallback
     */
    private void handleNavigate(String data, WebViewJavascriptBridge.JavaScriptCallback jsCallback) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Parses the navigation data and hands it to Navigator only while the fragment has an
            // activity.
            Navigator.navigate(Navigation.fromJson(data), activity);
        }

    }

    /**
     * After this call the fragment is null, so handler must not be called again for types that
     * read it.
     */
    public void release() {
        fragment = null;
        listener = null;
    }
}

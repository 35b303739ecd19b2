/*
 * Sends URLs that a WebView is about to load to registered scheme actions, and supplies WebView
 * and Chrome clients that wire page loading to a WebViewJavascriptBridge. A process-wide singleton
 * keeps an ordered set of actions, and handle gives the URL to the first action that accepts it.
 * The built-in dial and PDF actions join the set only when initAppVersion is called, so until then
 * handle returns false unless addSchemeAction was used. Both clients inject the local bridge
 * script.
 */
package com.nortevio.jsbridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nortevio.logutil.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.concurrent.CopyOnWriteArraySet;

public class JsBridge {

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static JsBridge getInstance() {
        if (instance == null) {
            synchronized (JsBridge.class) {
                if (instance == null) {
                    instance = new JsBridge();
                }
            }
        }
        return instance;
    }

    private static volatile JsBridge instance = null;
    private String appVersion;
    private CopyOnWriteArraySet<SchemeAction> schemeActions = new CopyOnWriteArraySet<>();

    private TelSchemeAction telSchemeAction = new TelSchemeAction();

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Registers the tel action and then the PDF action; the set ignores repeats, so calling this
     * again does not add them twice.
     */
    public void initAppVersion(String appVersion) {
        this.appVersion = appVersion;
        schemeActions.add(telSchemeAction);
        schemeActions.add(pdfSchemeAction);
    }


    /**
     * Iterates in insertion order and stops at the first match, so an action added before
     * initAppVersion takes precedence over the built-in ones.
     */
    public boolean handle(Context context, String url) {
        for (SchemeAction action : schemeActions) {
            if (action != null && action.isProcess(url)) {
                return action.doAction(context, url);
            }
        }
        return false;
    }


    private PdfSchemeAction pdfSchemeAction = new PdfSchemeAction();

    public void addSchemeAction(SchemeAction schemeAction) {
        schemeActions.add(schemeAction);
    }

    public static interface SchemeAction {
        boolean isProcess(String url);

        boolean doAction(Context context, String url);
    }

    public static class PdfSchemeAction implements SchemeAction {
        /**
         * Case-insensitive suffix test, so a path ending in .PDF matches, but a.pdf?x=1 does not
         * because of the query string.
         */
        protected boolean isPdfUrl(String url) {
            return url.toLowerCase().endsWith(".pdf");
        }

        @Override
        public boolean isProcess(String url) {
            return isPdfUrl(url);
        }

        /**
         * Tries a viewer for the PDF MIME type and falls back to a plain view intent for the URL,
         * logging if no activity is found. It reports the URL as handled in every case, so the
         * WebView never loads it.
         */
        @Override
        public boolean doAction(Context context, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse(url), "application/pdf");
            try {
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (ActivityNotFoundException e) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                    Logger.info("no activity to view url = " + url);
                }
            }
            return true;
        }
    }

    public static class TelSchemeAction implements SchemeAction {

        @Override
        public boolean isProcess(String url) {
            // Case-sensitive prefix test; ACTION_DIAL opens the dialer with the number but does
            // not place the call.
            return url.startsWith("tel:");
        }

        @Override
        public boolean doAction(Context context, String url) {
            try {
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Logger.info("no activity to dial url = " + url);
            }
            return true;
        }
    }

    @NBSInstrumented
    public static class BridgeWebViewClient extends NBSWebViewClient {


        public BridgeWebViewClient(WebViewJavascriptBridge webViewBridge) {
            bridge = webViewBridge;
        }

        protected WebViewJavascriptBridge bridge;

        /**
         * Scheme actions are checked first. On SDK 17 and above every other URL goes to the parent
         * client; on older versions the URL is decoded and the bridge scheme is passed to the
         * bridge instead of being loaded.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (getInstance().handle(view.getContext(), url)) {
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                url = Uri.decode(url);
                Logger.info("shouldOverrideUrlLoading, url = " + url);
                if (url.startsWith("ytx_yy://")) { //如果是返回数据
                    bridge._handleMessageFromJs(BridgeUtil.getDataFromUrl(url));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Injects the local bridge script on every finished page before telling the bridge the
            // page has loaded.
            super.onPageFinished(view, url);
            BridgeUtil.webViewLoadLocalJs(view);
            bridge.pageLoadFinish();
        }


    }

    public static class BridgeWebChromeClient extends WebChromeClient {


        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Logger.debug("console-" + consoleMessage.message() + ", line: " + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }


        /**
         * Injects the local bridge script once, as soon as the page progress reaches 60 (SDK 17 and above).
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && newProgress >= 60) {
                if (!mIsInjectedJS) {
                    mIsInjectedJS = true;
                    BridgeUtil.webViewLoadLocalJs(view);
                }
            }
        }

        /**
         * Set once and never reset, so one client instance injects the script at most once, even
         * across later page loads.
         */
        private boolean mIsInjectedJS = false;


    }


    /**
     * Implemented by native code for each handler name; it receives the message data and a
     * callback object.
     */
    public interface BridgeHandler {
        void handler(String data, WebViewJavascriptBridge.JavaScriptCallback callback);
    }


}

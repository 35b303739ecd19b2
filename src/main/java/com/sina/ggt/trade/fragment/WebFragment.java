/*
 * Shows one web page in a WebView. onCreate reads the "url" and "title" arguments, and
 * onActivityCreated then binds the views, configures the WebView with its callbacks, and finally
 * sets cookies for the page's host before loading it. During a load, onPageStarted,
 * onProgressChanged and onPageFinished drive the progress bar. An error flag held inside the
 * WebViewClient decides whether onPageFinished shows the error text or the page content. When the
 * device is offline, the PromptView shows a disconnected prompt, and tapping it retries with the
 * WebView's current URL or, failing that, the argument URL.
 */
package com.sina.ggt.trade.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorneza.trade.view.PromptView;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.dialog.CommonAlertDialog;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.utils.UrlUtils;

public class WebFragment extends BaseFragment {

    public static final String TAG = "WebFragment";

    /**
     * Both are set only from the fragment arguments in onCreate and stay null when no arguments
     * were given.
     */
    private String mUrl = null;
    private String mTitle = null;
    private WebView mWebView = null;
    private ProgressBar mProgressBar = null;
    private PromptView mPromptView = null;
    /**
     * Neither flag is assigned anywhere else in this class, so the defaults hold: the detail-page
     * branch in shouldOverrideUrlLoading is never taken, and the WebView keeps the height from its
     * layout.
     */
    private boolean mOverrideUrl = true;
    private boolean mWrapContent = false;

    /**
     * Must run before initViews and initData, because both dereference these three fields without
     * null checks.
     */
    protected void findViews(View view) {
        mPromptView = (PromptView) view.findViewById(R.id.promptView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mWebView = (WebView) view.findViewById(R.id.webView);
    }

    protected void initData(Bundle savedInstanceState) {

        // Cookies are written before loadUrl so that the very first request already carries them.
        // Each cookie is scoped to the host taken from mUrl, for example "token=" followed by the
        // user token.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String host = UrlUtils.getHost(mUrl);
        cookieManager.setCookie(host, "appVersion=" + DeviceInfo.getAppVersion(getContext()));
        cookieManager.setCookie(host, "token=" + AccountVerify.getInstance(getActivity()).getUserToken());
        cookieManager.setCookie(host, "tradeToken=" + AccountVerify.getInstance(getActivity()).getTradeToken());
        cookieManager.setCookie(host, "broker=" + AccountVerify.getInstance(getActivity()).getUser().getBroker());

        // When offline the page is not requested at all; the prompt click listener set up in
        // initViews performs the retry later.
        if (DeviceInfo.isConnection(getContext())) {
            mWebView.loadUrl(mUrl);
        } else {
            mPromptView.showPrompt(R.string.view_disconnected, R.mipmap.ic_view_disconnected);
        }
    }

    protected void initViews(Bundle savedInstanceState) {

        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        // Only the height changes, so the WebView grows with its page instead of filling the
        // height given by the layout.
        if (mWrapContent) {
            ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mWebView.setLayoutParams(layoutParams);
        }
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setSavePassword(false);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.setBackgroundColor(getResources().getColor(R.color.common_fragment_background));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Replaces the default user agent entirely, so every page sees exactly "android ggt".
        mWebView.getSettings().setUserAgentString("android ggt");
        mWebView.setWebViewClient(new WebViewClient() {
            // Shared between the callbacks below: onReceivedError sets it, onPageStarted clears
            // it, and onPageFinished reads it to choose between the error prompt and the content.
            boolean mWebError = false;
            String mWebErrorStr;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished " + mWebError + ",error=" + mWebErrorStr + ",url=" + url);
                // Each UI update in these callbacks is skipped when isEnable() returns false.
                if (isEnable()) {
                    mProgressBar.setVisibility(View.GONE);
                    if (mWebError) {
                        mPromptView.showPrompt(mWebErrorStr);
                    } else {
                        mPromptView.showContent();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "onPageStarted: url " + url);
                // Cleared on every start so that an error from an earlier load is not shown for
                // this one.
                mWebError = false;
                if (isEnable()) {
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isEnable()) {
                    // Returning true tells the WebView not to load the URL itself, so matching
                    // detail links are dropped here.
                    if (!mOverrideUrl && null != url && url.contains(".lorneza.com/detail.html?")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        return true;
                    }
                    mProgressBar.setProgress(0);
                    // The URL is lowercased so the host match ignores case; pages from that host
                    // get a white background instead of the fragment colour.
                    if (null != url && url.toLowerCase().contains("www.sec.gov")) {
                        mWebView.setBackgroundColor(Color.WHITE);
                    }

                    Log.d(TAG, "shouldOverrideUrlLoading: url " + url);
                }
                // The default result lets the WebView load the URL in place.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The description is kept so that onPageFinished for the same load can display it.
                mWebError = true;
                this.mWebErrorStr = description;
                Log.d(TAG, "errorCode=" + errorCode + ",description=" + description);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                if (isEnable()) {
                    final CommonAlertDialog dialog = CommonAlertDialog.creatDialog(getActivity());
                    dialog.setTitle(R.string.common_dialog_title);
                    dialog.setMessage(message);
                    dialog.setLeftButtonInfo(getString(R.string.common_dialog_cancel), new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v) {
                            result.cancel();
                        }
                    });
                    dialog.setRightButtonInfo(getString(R.string.common_dialog_confirm), new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v) {
                            result.confirm();
                        }
                    });
                    // Dismissal by back press or outside touch is turned off, so only the cancel
                    // and confirm buttons settle the JsResult.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                } else {
                    result.cancel();
                }
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (isEnable()) {
                    // A page title is used only when no title argument was given, so the argument
                    // title always wins.
                    if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(mTitle)) {
                        setTitle(title);
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (isEnable()) {
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        mPromptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("setOnPromptClickListener");
                // Retry: offline keeps the disconnected prompt; online hides it and reloads.
                if (!DeviceInfo.isConnection(getActivity())) {
                    mPromptView.showPrompt(R.string.view_disconnected, R.mipmap.ic_view_disconnected);
                } else {
                    mPromptView.showContent();
                    // getUrl() prefers the page the user last navigated to. It is null when
                    // nothing has loaded yet, for example when the fragment started offline, so
                    // mUrl is used instead.
                    mWebView.loadUrl(mWebView.getUrl() != null ? mWebView.getUrl() : mUrl);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the callbacks are attached in initViews before initData calls
        // loadUrl, so events from the first load are not missed.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString("url");
            mTitle = bundle.getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroyView();
        mWebView.destroy();
    }
}

/*
 * Shows a web page inside a JS-bridge WebView that sits in a scroll view, with a progress/error
 * overlay above it. The presenter asks for the page through loadPage, and onErrorClick asks
 * through the same path. loadUrl builds the URL with session query parameters and loads it.
 * WebViewClient callbacks switch progressContent between progress, content and error states. Pages
 * can call the registered navigate handler to open screens in the app. Views are bound in
 * onViewCreated before init runs, and they are released and unbound in onDestroy.
 */
package com.sina.ggt.quote.select.hotselect;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.jsbridge.JsBridge;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.jsbridge.WebViewJavascriptBridge;
import com.nortevio.logutil.Logger;
import com.nortevio.mvp.framework.model.RxModel;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.domain.config.PagePath;
import com.sina.ggt.domain.config.PageType;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.webview.FluentUrl;
import com.sina.ggt.support.webview.JSBridgeHandlerType;
import com.sina.ggt.support.webview.Navigation;
import com.sina.ggt.support.webview.Navigator;
import com.sina.ggt.support.webview.PageUtil;
import com.sina.ggt.widget.ProgressContent;

public class HotSelectFragment extends NBLazyFragment<HotSelectPresenter> implements HotSelectView, ProgressContent.OnProgressItemClickListener {

    private static final String TAG = "HotSelectFragment";

    /**
     * Filled by ButterKnife.bind and set back to null by unbind, so it is usable only between
     * onViewCreated and unbind.
     */
    @BindView(R.id.web_view)
    JsBridgeWebView bridgeWebView;

    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    @BindView(R.id.ns_content)
    NestedScrollView nestedScrollView;

    /**
     * Holds the result of the last ButterKnife.bind. A non-null value on entry to onViewCreated
     * means an earlier view was bound and must be torn down first.
     */
    private Unbinder bind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_select, container, false);
        return view;
    }

    @Override
    public HotSelectPresenter createPresenter() {
        return new HotSelectPresenter(new RxModel(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a second onViewCreated, the previously bound WebView is released and destroyed before
        // its fields are cleared. Failures are only logged, so rebinding still goes ahead.
        if (bind != null) {
            try {
                bridgeWebView.release();
                bridgeWebView.destroy();
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
            bind.unbind();
        }
        // Binding must come before init(), which reads all three bound fields.
        bind = ButterKnife.bind(this, view);
        init();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Resets the scroll position to the top only while the fragment is visible. A hint change
        // on a hidden fragment leaves the scroll position as it is.
        if (isVisible()) {
            nestedScrollView.scrollTo(0, 0);
        }
    }

    private void loadUrl() {
        // The URL is rebuilt on every call, so a reload after an error picks up the current token,
        // environment, user id and app version.
        String url = new FluentUrl(getActivity(), PageUtil.getPageUrl(PageType.STOCKS, PagePath.HOT_SELECT))
                .withToken()
                .withEvn()
                .withUserId()
                .withAppVersion(false)
                .toUrl();
        bridgeWebView.loadUrl(url);
    }

    private void init() {

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //手动设置 webview 高度为屏幕宽度的2.32倍
        ViewGroup.LayoutParams layoutParams = bridgeWebView.getLayoutParams();
        LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) layoutParams;
        // The height is the screen width times 2.32, rounded to the nearest pixel. For example, a
        // width of 1080 gives 2505.6 + 0.5 = 2506.1, which truncates to 2506. The cast above
        // requires the WebView's parent to be a LinearLayout.
        linearLayout.height = (int) (dm.widthPixels * 2.32 + 0.5);
        bridgeWebView.setLayoutParams(linearLayout);

        progressContent.setProgressItemClickListener(this);

        WebSettings webSettings = bridgeWebView.getSettings();
        // The marker is appended with no separator, directly after the default user-agent string.
        String userAgent = webSettings.getUserAgentString() + "Nugget";
        // 设置User-Agent标示
        webSettings.setUserAgentString(userAgent);

        // Extends the bridge's own client, and each override calls super first so the bridge's
        // page handling still runs.
        bridgeWebView.setWebViewClient(new JsBridge.BridgeWebViewClient(bridgeWebView.getBridge()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.debug(TAG, "onPageStarted");
                // Each new page load puts the overlay back into the progress state.
                progressContent.showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.debug(TAG, "onPageFinished: ");
                progressContent.showContent();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.debug(TAG, "onError" + errorCode + " " + description);
                if(progressContent != null){
                    // The null check covers errors that arrive after unbind has cleared the field.
                    progressContent.showError();
                }
            }
        });
        bridgeWebView.registerHandler(JSBridgeHandlerType.NAVIGATE.getHandlerName(), new JsBridge.BridgeHandler() {
            @Override
            public void handler(String data, WebViewJavascriptBridge.JavaScriptCallback callBack) {
                // The page sends navigation targets as JSON. They are parsed into a Navigation and
                // opened from the host activity.
                Navigation navigation = Navigation.fromJson(data);
                Navigator.navigate(navigation, getActivity());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both Exceptions and Errors from the WebView cleanup are caught and logged, so unbind
        // below still runs.
        super.onDestroy();
        try {
            bridgeWebView.release();
            bridgeWebView.destroy();
            bridgeWebView.clearCache(false);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } catch (Error e) {
            Logger.error(e.getMessage());
        }
        // Clears all bound fields. This must happen once per bind, because a second unbind throws
        // IllegalStateException.
        bind.unbind();
    }

    @Override
    public void onErrorClick() {
        // Retrying reloads the whole page from a freshly built URL.
        loadUrl();
    }

    @Override
    public void loadPage() {
        // Called by HotSelectPresenter when it is notified that the user can see the fragment.
        loadUrl();
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        // Adds a page title to the screen-view tracking event built by the base class.
        return super.buildTrackViewScreen().withTitle("选股-热度选股");
    }

}

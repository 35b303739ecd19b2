/*
 * Hosts a JS-bridge web view that shows pages described by IWebData entries, kept as a stack so
 * that nextPage pushes a new page and prePage pops back to the previous one. onViewCreated reads
 * the first entry from the fragment arguments, registers bridge handlers and installs the chrome
 * and web clients. onResume registers with EventBus and, when allowed, calls load, which rebuilds
 * the URL from the current entry. The clients drive the progress, error and content states, send
 * matching URLs to a new activity, route file choosers to an image picker that answers in
 * onActivityResult, and swap the page for a full-screen video container. Bridge calls and EventBus
 * events come back through nextPage, reload and the H5 input flag, which onHandleBack checks.
 */
package com.sina.ggt.support.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.image.file.selector.ImageFileActivity;
import com.nortevio.jsbridge.JsBridge;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.logutil.Logger;
import com.nortevio.support.core.utils.ToastUtil;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.NBBaseFragment;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.LoginStatusChangedEvent;
import com.sina.ggt.eventbus.NeedLoginEvent;
import com.sina.ggt.eventbus.RiskAccessSuccessEvent;
import com.sina.ggt.eventbus.WebViewEvent;
import com.sina.ggt.sensorsdata.SensorsDataConstant;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.support.sharesdk.ShareFragment;
import com.sina.ggt.support.webview.data.IWebData;
import com.sina.ggt.support.webview.data.Share;
import com.sina.ggt.support.webview.data.WebViewData;
import com.sina.ggt.widget.ProgressContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Implements the progress widget's click listener so that tapping the error state retries through
 * onErrorClick.
 */
public class WebViewFragment extends NBBaseFragment implements ProgressContent.OnProgressItemClickListener {

    /**
     * Fragments matched by plain substring containment in isContainsStockDetailUrl; a URL
     * containing any one of them opens in a new activity instead of loading in place.
     */
    public static final String ACTION_STOCK_URI = ".lorneza.com/detail.html?";
    public static final String ACTION_STOCK_MODULE_URI = ".lorneza.com/app-h5/module";
    public static final String ACTION_REPORT_URI = ".lorneza.com/report-detail.html?";//研报
    public static final String ACTION_REPORT_URI2 = "/stockweb/stock/announcement/detail?";
    /**
     * Since contains is used, this matches anywhere in the URL, not only at its end.
     */
    public static final String ACTION_REPORT_URI3 = ".pdf";

    private static final String TAG = "WebViewFragment";
    public static final String ARGUMENTS_WEB_DATA = "web_data";
    /**
     * Shared by both file-chooser paths; onActivityResult answers whichever callback is pending.
     */
    private static final int REQUEST_CODE_UPLOAD_FILE = 10;

    /**
     * Static, so setting it affects every instance; onViewCreated reads it to enable WebView
     * content debugging on KitKat and later.
     */
    public static boolean debug = false;

    @BindView(R.id.progressContent)
    ProgressContent progressContent;

    @BindView(R.id.web_view)
    JsBridgeWebView webView;

    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.videoContainer)
    FrameLayout mVideoContainer;

    /**
     * Pending single-Uri upload callback from openFileChooser; it is answered once and then
     * cleared.
     */
    private ValueCallback<Uri> filePathCallback4_;
    /**
     * Pending multi-Uri callback from onShowFileChooser, used on Lollipop and later.
     */
    private ValueCallback<Uri[]> filePathCallback_5_0;

    /**
     * Analytics properties taken from the first entry; sensorTrack removes the page-title key from
     * this same map, so later calls find no title and skip tracking until the map is read again.
     */
    private Map<String, Object> sensorData;

    /**
     * Set by WebViewEvent input actions and cleared by hideInput; while it is true, the back key
     * closes the H5 input instead of navigating.
     */
    private boolean isH5InputOpen;

    /**
     * The current entry; nextPage and prePage keep it equal to the last element of webDatas.
     */
    private IWebData web;
    /**
     * Stack of visited entries; the bottom one comes from the fragment arguments.
     */
    private List<IWebData> webDatas = new ArrayList<>();

    /**
     * Set by reload and not cleared in this class; once it is true, onHandleBack returns false and
     * the host handles back.
     */
    private boolean isReload;

    /**
     * Needs a non-null url; for example "/files/a.pdf?v=2" matches through the ".pdf" fragment.
     */
    private boolean isContainsStockDetailUrl(String url) {
        return url.contains(ACTION_STOCK_URI) ||
                url.contains(ACTION_STOCK_MODULE_URI) ||
                url.contains(ACTION_REPORT_URI) ||
                url.contains(ACTION_REPORT_URI2) ||
                url.contains(ACTION_REPORT_URI3);
    }

    /**
     * Stores the entry as a Parcelable argument so that it survives fragment recreation;
     * onViewCreated reads it back under ARGUMENTS_WEB_DATA.
     */
    public static WebViewFragment build(IWebData webData) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENTS_WEB_DATA, webData);
        fragment.setArguments(args);
        return fragment;
    }

    public IWebData getWebData() {
        // Top of the stack, or null before onViewCreated pushes the first entry.
        return webDatas.isEmpty() ? null : webDatas.get(webDatas.size() - 1);
    }

    private void pushWebData(IWebData web) {
        webDatas.add(web);
    }

    private void getSensorData() {
        // Reads from web, so web must already be assigned; only onViewCreated calls it, right
        // after reading the argument.
        sensorData = web.getSensorData();
    }

    public WebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        // The annotated view fields must be bound here, before onViewCreated and the clients use
        // them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments must be non-null, which holds when the fragment was created through build.
        web = getArguments().getParcelable(ARGUMENTS_WEB_DATA);

        // With no entry, only a toast is shown: no handlers, clients or stack entry are set up,
        // and onResume skips loading because web stays null.
        if (web == null) {
            ToastUtil.show(getActivity(), R.string.invalid_url);
        } else {
            progressContent.setProgressItemClickListener(this);
            getSensorData();
            // Seeds the stack so that getWebData, nextPage and prePage see the starting page.
            pushWebData(web);
            bindHandlers();
            initView();

            if (debug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_UPLOAD_FILE) {
            String filePath = null;
            if (resultCode == Activity.RESULT_OK) {
                // The intent is read only on RESULT_OK; otherwise filePath stays null and the
                // pending callback is answered with null, so the request still completes.
                filePath = data.getStringExtra("file_result");
            }

            if (filePathCallback_5_0 != null) {
                if (TextUtils.isEmpty(filePath)) {
                    filePathCallback_5_0.onReceiveValue(null);
                } else {
                    filePathCallback_5_0.onReceiveValue(new Uri[]{Uri.fromFile(new File(filePath))});
                }
                // Cleared after answering so that a later result is not delivered to a finished
                // request.
                this.filePathCallback_5_0 = null;
            }

            if (filePathCallback4_ != null) {
                if (TextUtils.isEmpty(filePath)) {
                    filePathCallback4_.onReceiveValue(null);
                } else {
                    filePathCallback4_.onReceiveValue(Uri.fromFile(new File(filePath)));
                }
                this.filePathCallback4_ = null;
            }
        }
    }

    //初始化WebView
    private void initView() {
        // Read before any change so that the custom tokens are appended to the platform default;
        // the result is the default string plus " Nugget android ggt newbee".
        String defaultUA = webView.getSettings().getUserAgentString();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setUserAgentString(new StringBuffer(defaultUA)
                .append(" Nugget")
                .append(" android ggt")
                .append(" newbee")
                .toString());

        webView.setWebChromeClient(new JsBridge.BridgeWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Sets the host title bar only when the entry asks for H5 titles, the host is a
                // WebViewActivity, and the title is not part of the current URL, which skips
                // titles that are just the address.
                if (web != null && web.isShowH5Title() && !WebViewFragment.this.webView.getUrl().contains(title)
                        && getActivity() != null && getActivity() instanceof WebViewActivity) {
                    ((WebViewActivity) getActivity()).titleBar.setTitle(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Hands the player view to the fragment's video container; the callback is kept so
                // that WebView can be notified on exit.
                showFullScreenVideo(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                hideFullScreenVideoView();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Handled here only on Lollipop and later: the callback is stored and the image
                // picker is opened, and returning true means the callback will be answered later
                // in onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    WebViewFragment.this.filePathCallback_5_0 = filePathCallback;
                    Intent intent = new Intent(getActivity(), ImageFileActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_UPLOAD_FILE);
                    return true;
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            // Keeps the single-Uri callback form and opens the same picker with the same request
            // code, so onActivityResult answers both forms.
            protected void openFileChooser(ValueCallback<Uri> uploadFile) {
                filePathCallback4_ = uploadFile;
                Intent intent = new Intent(getActivity(), ImageFileActivity.class);
                startActivityForResult(intent, REQUEST_CODE_UPLOAD_FILE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Logger.debug(TAG, "onProgressChanged: " + newProgress);
                // The bar shows progress from 0 to 100 while it is visible between page start and
                // finish.
                pb.setProgress(newProgress);
            }
        });

        webView.setWebViewClient(new JsBridge.BridgeWebViewClient(webView.getBridge()) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching URLs open in a new web activity and return true, so the current page
                // stays. The new title is the current entry's title plus a fixed suffix, or empty
                // when that title is empty.
                if (getActivity() != null && isContainsStockDetailUrl(url)) {
                    startActivity(WebViewActivityUtil.buildIntent(getActivity(), url,
                            TextUtils.isEmpty(web.getTitle()) ? "" : web.getTitle() + "详情"));
                    return true;
                }
                // Other URLs get the bridge client's default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start switches to the progress state; onPageFinished then shows
                // content, and onReceivedError shows the error view, which onErrorClick can retry.
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showContent();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showError();
            }
        });
    }

    /**
     * Set while a full-screen custom view is shown; hideFullScreenVideoView uses it to notify
     * WebView.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    // 显示视频
    private void showFullScreenVideo(View view, WebChromeClient.CustomViewCallback callback) {
        // Flips the orientation instead of forcing landscape, so entering from landscape switches
        // to portrait; hideFullScreenVideoView flips it back.
        toggleFullScreen();
        webView.setVisibility(View.GONE);
        mVideoContainer.setVisibility(View.VISIBLE);
        // The container's visibility set just above is what isInFullScreenVideoMode reads as the
        // full-screen flag.
        mVideoContainer.addView(view);
        this.mCustomViewCallback = callback;

        if (getActivity() != null && getActivity() instanceof WebViewActivity) {
            ((WebViewActivity) getActivity()).titleBar.setVisibility(View.GONE);
        }
    }

    // 隐藏视频
    private void hideFullScreenVideoView() {
        // Flips the orientation back before the page is restored.
        toggleFullScreen();
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
        }
        webView.setVisibility(View.VISIBLE);
        // Removing the player view and hiding the container ends full-screen mode as
        // isInFullScreenVideoMode sees it.
        mVideoContainer.removeAllViews();
        mVideoContainer.setVisibility(View.GONE);

        if (getActivity() != null && getActivity() instanceof WebViewActivity) {
            ((WebViewActivity) getActivity()).titleBar.setVisibility(View.VISIBLE);
        }
    }

    //判断是否处于全屏播放状态
    private boolean isInFullScreenVideoMode() {
        // Container visibility is the only full-screen state this class keeps.
        return mVideoContainer.getVisibility() == View.VISIBLE;
    }

    //切换播放状态
    private void toggleFullScreen() {
        // Decides from the current configuration, so two calls return to the start, for example
        // portrait to landscape to portrait; it needs an attached activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // Guarded because EventBus throws when the same subscriber registers twice, and onResume
        // runs on every return to the fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Loads when nothing is loaded yet or the entry allows reloading; otherwise returning to
        // the fragment keeps the current page. Analytics are tracked with each such load.
        if (web != null && (TextUtils.isEmpty(webView.getUrl()) || web.canReload())) {
            load();
            sensorTrack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration made in onResume.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        try {
            if (webView != null) {
                // Detached from its parent before destruction so that the view tree does not keep
                // a destroyed WebView.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }

                webView.removeAllViews();
                // The bridge view's own release runs before the platform destroy.
                webView.release();
                webView.clearCache(false);
                webView.destroy();
                // Nulled so that reload's null check skips loading after teardown.
                webView = null;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } catch (Error e) {
            Logger.error(e.getMessage());
        }
    }

    /*
     * 拼接url
     */
    private void load() {
        // Rebuilt from the current entry on every call, so nextPage, prePage, reload and retries
        // only need web set beforehand.
        FluentUrl url = new FluentUrl(getActivity(), web.getUrl())
                .withEvn()
                .withUserId()
                .withAppVersion(false);

        // Token and skin parameters are added only when the entry asks for them; a themed entry
        // also gets the themed background before loading.
        if (web.isNeedWithToken()) {
            url.withToken();
        }
        if (web.hasTheme()) {
            webView.setBackgroundColor(getThemeColor(R.color.ggt_bg_white));
            url.withSkinType(SkinManager.getInstance().getCurrentSkin());
        }

        String loadUrl = url.toUrl();
        webView.loadUrl(loadUrl);
    }

    protected void reload() {
        if (webView != null) {
            // Marking a reload changes how onHandleBack treats the back key from then on.
            isReload = true;
            load();
        }
    }

    private void showError() {
        if (progressContent != null) {
            progressContent.showError();
        }
        pb.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressContent.showProgress();
        pb.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        progressContent.showContent();
        pb.setVisibility(View.GONE);
        // An entry whose share is flagged immediately opens the share sheet after each finished
        // page load.
        if (web.getShare() != null && web.getShare().immediately) {
            share();
        }
    }

    private void share() {
        Share shareData = web.getShare();
        if (shareData != null) {
            // Uses the child fragment manager, so the sheet belongs to this fragment.
            ShareFragment.show(getChildFragmentManager(), shareData);
        }
    }

    /**
     * One WebViewHandler per bridge name; each instance acts only on the type it was built with.
     */
    private void bindHandlers() {
        webView.registerHandler(JSBridgeHandlerType.NAVIGATE.getHandlerName(), new WebViewHandler(this, webView, JSBridgeHandlerType.NAVIGATE));
        webView.registerHandler(JSBridgeHandlerType.ANALYTICS.getHandlerName(), new WebViewHandler(this, webView, JSBridgeHandlerType.ANALYTICS));
        webView.registerHandler(JSBridgeHandlerType.SHARE.getHandlerName(), new WebViewHandler(this, webView, JSBridgeHandlerType.SHARE));
        webView.registerHandler(JSBridgeHandlerType.DESTROY.getHandlerName(), new WebViewHandler(this, webView, JSBridgeHandlerType.DESTROY));
        webView.registerHandler(JSBridgeHandlerType.ACTION.getHandlerName(), new WebViewHandler(this, webView, JSBridgeHandlerType.ACTION));
        webView.registerHandler(JSBridgeHandlerType.WECHAT.getHandlerName(), new WebViewHandler(this, webView, JSBridgeHandlerType.WECHAT));
    }

    private void sensorTrack() {
        // Tracks only when the map holds a non-null title. The title is removed so it is sent as
        // the title and not as a property, and later calls find no title.
        if (sensorData != null && sensorData.size() > 0 && sensorData.get(SensorsDataConstant.KEY_PAGE_TITLE) != null) {
            try {
                String pageTitle = (String) sensorData.remove(SensorsDataConstant.KEY_PAGE_TITLE);
                new SensorsDataHelper.SensorsDataBuilder("$AppViewScreen")
                        .withTitle(pageTitle)
                        .withMap(sensorData)
                        .withParam("h5", 1)
                        .track();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void nextPage(IWebData web) {
        // Ignores null and any entry whose URL equals the top entry's, so the same link twice does
        // not stack duplicates. The top entry and its URL must be non-null, which needs
        // onViewCreated to have pushed one.
        if (web == null || web.getUrl().equals(getWebData().getUrl())) {
            return;
        }

        // Pushes the entry and makes it current before load, since load reads web.
        webDatas.add(web);
        this.web = web;
        load();

        if (getActivity() != null && getActivity() instanceof WebViewActivity) {
            ((WebViewActivity) getActivity()).updateWebData(this.web);
        }
    }

    protected boolean prePage() {
        // With one entry or none there is nothing to pop: a WebViewActivity host is finished, and
        // false tells the caller that back was not handled. With [A, B], B is popped, A is loaded
        // and true is returned.
        if (webDatas == null || webDatas.size() <= 1) {
            if (getActivity() instanceof WebViewActivity) {
                getActivity().finish();
            }
            return false;
        }

        webDatas.remove(webDatas.size() - 1);
        web = webDatas.get(webDatas.size() - 1);
        // A null entry under the popped one finishes the host in the same way.
        if (web == null) {
            if (getActivity() instanceof WebViewActivity) {
                getActivity().finish();
            }
            return false;
        }

        load();
        if (getActivity() != null && getActivity() instanceof WebViewActivity) {
            ((WebViewActivity) getActivity()).updateWebData(web);
        }
        return true;
    }

    @Override
    public boolean onHandleBack() {
        // Checked in priority order: close the H5 input, leave full-screen video, stop after a
        // reload, use WebView history if the entry allows it, and finally pop the entry stack.
        if (isH5InputOpen) {
            hideInput();
            return true;
        } else if (isInFullScreenVideoMode()) {
            hideFullScreenVideoView();
            return true;
        } else if (isReload) {
            return false;
        } else if (webView.canGoBack() && web.canUsePageHistory()) {
            webView.goBack();
            return true;
        } else {
            return prePage();
        }
    }

    @Subscribe
    public void onRiskAccessSuccess(RiskAccessSuccessEvent event) {
        // Only WebViewData entries are changed; with history turned off, back skips WebView
        // history and pops the entry stack.
        if (web != null && web instanceof WebViewData) {
            ((WebViewData) web).setUsePageHistory(false);
        }
    }

    @Subscribe
    public void onNeedLogin(NeedLoginEvent event) {
        // Casts to NBBaseActivity, so the host must be one.
        if (getActivity() != null) {
            ((NBBaseActivity) getActivity()).showLogin();
        }
    }

    @Subscribe
    public void onLoginStatusChangedEvent(LoginStatusChangedEvent event) {
        // load adds the user id and token, so a reload rebuilds the URL for the new login state.
        reload();
    }

    /**
     * Delivered on the main thread. Only input actions change the flag: an "open" value of 1 marks
     * the input open and any other value closed, while a missing or bad field is logged and the
     * flag is left as is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(WebViewEvent e) {
        ActionInfo info = e.getActoionInfo();
        if (info != null && info.type == Action.input) {
            try {
                isH5InputOpen = info.data.getInt("open") == 1;
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorClick() {
        // Retries the current entry from the error view.
        if (web != null) {
            load();
        }

    }

    public void hideInput() {
        // The flag is cleared first so that the data sent tells the page to close its input.
        isH5InputOpen = false;
        webView.callHandler(Actor.createInputData(isH5InputOpen), null, JSBridgeHandlerType.ACTION.getHandlerName());
    }
}

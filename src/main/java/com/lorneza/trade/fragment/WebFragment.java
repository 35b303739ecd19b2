/*
 * Shows a web page in a WebView, taking the URL, the title and the share settings from the
 * fragment arguments, and adds a JavaScript bridge, custom URL handling, a progress bar, an error
 * prompt and image upload. onCreate reads the arguments, then onActivityCreated runs findViews,
 * initViews and initData in that order, so the views exist before the clients are attached and the
 * page is loaded. When the page opens a file chooser, the chrome client stores a ValueCallback and
 * starts request 100. onActivityResult then resolves an image path, compresses the file when it is
 * larger than maxUploadSizeKb, and answers whichever callback is pending. Requests 200, 201 and
 * 202 hand their results back to page JavaScript through javascript: URLs. Back and up navigation
 * walk the WebView history before popping the fragment or finishing a DynamicActivity host.
 */
package com.lorneza.trade.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.nortevio.logutil.Logger;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeManager;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.activity.DynamicActivity;
import com.lorneza.trade.bridge.WebBridge;
import com.lorneza.trade.util.ImageUtils;
import com.lorneza.trade.util.WebUrls;
import com.lorneza.trade.util.WebViewUtils;
import com.lorneza.trade.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.base.CustomFragmentActivityDelegate;
import mobi.brisatia.mobile.base.FragmentInfo;
import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.utils.StorageUtils;
import mobi.brisatia.mobile.utils.UrlUtils;

import org.json.JSONObject;

@NBSInstrumented
public class WebFragment extends BaseTradeContentFragment {
    private TradeAccountManager accountManager;
    /**
     * Enables the share menu item, together with a non-null title that does not contain the news
     * report string; see onMenuActionCreated.
     */
    private boolean shareEnabled;
    private PromptView promptView;
    private WebView webView;
    /**
     * The first page to load. Its host scopes the cookies set in initData, and the retry click
     * falls back to it when the WebView has no current URL.
     */
    private String webUrl;
    /**
     * When non-empty, this fixes the action bar title, and page titles reported by onReceivedTitle
     * are ignored.
     */
    private String webTitle;
    /**
     * share() replaces each of these with a default when it is empty: the page title, a default
     * text, or the current WebView URL.
     */
    private String shareTitle, shareContent, shareUrl;
    private int shareIcon;
    /**
     * Threshold in kilobytes. A chosen image above it is recompressed in compressImageUri.
     * initData lowers it to 1000 for two specific start URLs.
     */
    private int maxUploadSizeKb = 5000;//最大上传大小限制
    /**
     * Reset every time createFileChooserIntent runs. onActivityResult reads it when the result
     * intent is null, which it treats as a camera capture written to this path.
     */
    private String cameraImagePath;
    /**
     * Only one of these two callbacks is expected to be pending: the single-Uri form from the
     * openFileChooser overloads or the array form from onShowFileChooser. Each is cleared once it
     * is answered.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;
    private ProgressBar progressBar;
    private Bundle arguments;

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    public boolean isCleanStack() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = TradeAccountManager.fromContext(getActivity());
        // With no arguments, every field keeps its default and webUrl stays null.
        arguments = getArguments();
        if (arguments != null) {
            webUrl = arguments.getString("web_url");
            webTitle = arguments.getString("web_title");
            shareEnabled = arguments.getBoolean("web_shared", false);
            shareTitle = arguments.getString("share_title");
            // The default is "", so share() falls back to the default share text instead of
            // handling null.
            shareContent = arguments.getString("share_content", "");
            shareUrl = arguments.getString("share_url");
            shareIcon = arguments.getInt("share_icon");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must come first because initViews and initData dereference promptView,
        // progressBar and webView.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        promptView = (PromptView) view.findViewById(R.id.promptView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        webView = (WebView) view.findViewById(R.id.webView);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        if (!TextUtils.isEmpty(webTitle)) {
            setTitle(webTitle);
        }

        // Stops the WebView from offering to save form passwords.
        webView.getSettings().setSavePassword(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setBackgroundColor(getThemeColor(R.color.ggt_trade_common_color_background));
        WebViewUtils.initSettings(webView);
        WebViewUtils.configCache(webView, TradeManager.getInstance().getCacheDirectory(getActivity().getApplicationContext()).getAbsolutePath());
        // Removes existing JavaScript interfaces before the bridge is registered as "fdzq", the
        // same name as the custom URL scheme handled below.
        WebViewUtils.removeJavascriptInterfaces(webView);
        webView.addJavascriptInterface(new WebBridge(this), "fdzq");

        /**
         * 用来监听webview的加载状态，覆写shouldOverrideUrlLoading时可解析js命令
         */
        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {
            // Per-navigation error state. onPageStarted resets it, onReceivedError sets it, and
            // onPageFinished reads it to choose between content and prompt.
            boolean hasError;
            int errorCode;
            String errorDescription;//错误提示

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each special case is guarded by isEnable(). When it returns false, the URL goes
                // straight to the default handling at the end.
                if (isEnable()) {
                    // Returning true drops favicon requests, so the WebView never loads them.
                    if (url != null && url.toLowerCase().contains("favicon.ico")) {
                        return true;
                    }
                    // Rewrites PDF links to the viewer URL. The pdfViewerPath check stops a URL
                    // already under the viewer path from being wrapped again, so a/b.pdf is
                    // wrapped once, not in a loop.
                    if (url != null && url.toLowerCase().endsWith(".pdf") && !url.contains(WebUrls.pdfViewerPath)) {
                        Logger.debug(TAG, "toPdfViewerUrl=" + WebUrls.getPdfViewerUrl(url));
                        view.loadUrl(WebUrls.getPdfViewerUrl(url));
                        return true;
                    }
                    progressBar.setProgress(0);
                    // Pages from this host get a white background in place of the theme colour.
                    if (url != null && url.toLowerCase().contains("www.sec.gov")) {
                        webView.setBackgroundColor(Color.WHITE);
                    }
                    Logger.debug(TAG, "url " + url);
                    // For the custom scheme, the host is the command and the query string gives
                    // its parameters. Only "user/login" is dispatched, but every fdzq URL is
                    // consumed, including unknown commands and ones with no host.
                    if ("fdzq".equals(WebViewUtils.getScheme(url))) {
                        String host = WebViewUtils.getHost(url);
                        if (host != null) {
                            HashMap<String, String> commandParams = WebViewUtils.parseQueryParams(url);
                            Logger.debug(TAG, "parser commandParams  " + commandParams);
                            if ("user/login".equals(host)) {
                                handleLogin(commandParams.get("callback"));
                            }
                        }
                        return true;
                    } else if (url != null && url.startsWith("tel:")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Logger.error(TAG, "ActivityNotFoundException android.intent.action.DIAL", e);
                        }
                        return true;
                    } else if (url != null && url.startsWith("weixin:")) {
                        openWeChat();
                        return true;
                    } else {
                        Logger.debug(TAG, "do nothing  " + url);
                    }
                }
                // Ordinary URLs, and every URL while isEnable() is false, fall through to the
                // superclass handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.debug(TAG, "onPageStarted url=" + url);
                // Clears the previous page's error so that a successful reload shows content
                // again.
                errorCode = 0;
                errorDescription = "";
                hasError = false;
                if (isEnable()) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.VISIBLE);
                    promptView.showContent();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.debug(TAG, "onPageFinished " + hasError + ",error= ," +
                        "code = " + errorCode + errorDescription + ",url=" + url);
                if (isEnable()) {
                    progressBar.setVisibility(View.GONE);
                    if (hasError) {
                        // Hides the WebView under the error prompt. The retry click makes it
                        // visible again.
                        webView.setVisibility(View.GONE);
                        // -1 is WebViewClient.ERROR_UNKNOWN. That code, or a description
                        // containing "unknown", shows the disconnected prompt; any other error
                        // shows its raw description.
                        if (errorCode == -1 || errorDescription.contains("unknown")) {
                            promptView.showPrompt(R.string.view_disconnected, R.mipmap.ggt_trade_ic_view_disconnected);
                        } else {
                            promptView.showPrompt(errorDescription);
                        }
                    } else {
                        promptView.showContent();
                    }
                }

            }

            @Override
            public void onReceivedError(WebView view, int errCode, String description, String failingUrl) {
                super.onReceivedError(view, errCode, description, failingUrl);
                // Only records the error here. The display is deferred to onPageFinished, which
                // runs after it for the same navigation.
                hasError = true;
                errorDescription = description;
                errorCode = errCode;
                Logger.debug(TAG, "errorCode=" + errorCode + ",description=" + description);
            }
        });

        /**
         * 用来检测加载进度
         */
        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (isEnable()) {
                    // newProgress runs from 0 to 100 and matches the bar's range, which
                    // onPageStarted reset to 0.
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {

                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                //设置默认title
                if (isEnable() && !TextUtils.isEmpty(title) && TextUtils.isEmpty(webTitle)) {
                    setTitle(title);
                }
            }

            /**
             * 打开文件选择
             */
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                // These overloads carry no @Override because they are not part of the public
                // WebChromeClient API. Older WebView versions call them by name, while
                // onShowFileChooser is the public hook.
                if (isEnable()) {
                    // acceptType is ignored by every overload; the chooser always offers gallery
                    // and camera.
                    openFileChooser(uploadFile, "");
                }
            }

            /**
             * 打开文件选择
             */
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                if (isEnable()) {
                    filePathCallback = uploadFile;
                    // Request code 100 is the one onActivityResult matches to answer
                    // filePathCallback.
                    startActivityForResult(createFileChooserIntent(), 100);
                }
            }

            /**
             * 打开文件选择
             */
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                if (isEnable()) {
                    filePathCallback = uploadFile;
                    startActivityForResult(createFileChooserIntent(), 100);
                }
            }

            /**
             * 打开文件选择，支持多选回调
             */
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbacks,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                if (isEnable()) {
                    // Stores the array callback for onActivityResult. Returning true tells the
                    // WebView that the fragment will answer it.
                    WebFragment.this.filePathCallbacks = filePathCallbacks;
                    startActivityForResult(createFileChooserIntent(), 100);
                }
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }
        });

        // Retry: when offline it shows the disconnected prompt again. Otherwise it reloads the
        // current URL, or webUrl if nothing has loaded yet, for example after initData skipped
        // loading while offline.
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug("setOnPromptClickListener");
                if (!DeviceInfo.isConnection(getActionBarActivity())) {
                    promptView.showPrompt(R.string.view_disconnected, R.mipmap.ggt_trade_ic_view_disconnected);
                } else {
                    promptView.showContent();
                    if (!webView.isShown()) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    webView.loadUrl(webView.getUrl() == null ? webUrl : webView.getUrl());
                }

            }
        });
        // Close button: it finishes a DynamicActivity host outright, and in other hosts it pops
        // the back stack. onDestroyView clears it again.
        getCustomActionBar().setLeftMenu(17, R.string.action_menu_close, R.drawable
                .actionbar_clear_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof DynamicActivity) {
                    getActivity().finish();
                } else {
                    popBackStack();
                }
            }
        });
    }

    private void handleLogin(String callback) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Logger.debug("url:" + webUrl);

        // Cookies are set for the host of webUrl before loadUrl, so the first request already
        // carries the app version, token, colour preference and broker.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(UrlUtils.getHost(webUrl), "appVersion=" + DeviceInfo.getAppVersion(getContext()));
        cookieManager.setCookie(UrlUtils.getHost(webUrl), "token=" + TradeAccountManager.getInstance().getFdToken2());
        //app内红涨绿跌
        cookieManager.setCookie(UrlUtils.getHost(webUrl), "preferGreenUptrendRedDowntrend=false");
        // The broker cookie is set only when a user is logged in.
        if (TradeAccountManager.getInstance().getUser() != null) {
            cookieManager.setCookie(UrlUtils.getHost(webUrl), "broker=" + TradeAccountManager.getInstance().getUser().getBroker());
        }
        // When offline, nothing is loaded; the prompt's retry click performs the first load later.
        if (DeviceInfo.isConnection(getActionBarActivity())) {
            webView.loadUrl(webUrl);
        } else {
            promptView.showPrompt(R.string.view_disconnected, R.mipmap.ggt_trade_ic_view_disconnected);
        }
        // These two start URLs cut the upload limit to 1000 KB. It is only read in
        // compressImageUri, so setting it after loadUrl still applies to every upload.
        if ("https://dev-open.broker.example/".equals(webUrl)
                || "http://open.broker.example/".equals(webUrl)) {
            maxUploadSizeKb = 1000;
        }
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        // Id 1 is the one onMenuActionSelected maps to share(). Report pages never get the item,
        // even with sharing enabled.
        if (webTitle != null && !webTitle.contains(getResources().getString(R.string.news_tab_report)) && shareEnabled) {
            actionMenu.addMenu(1, R.string.action_menu_shared, R.mipmap.ic_stock_share, 1);
        }
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem actionMenuItem) {
        switch (actionMenuItem.getId()) {
            case 1:
                if (isEnable()) {
                    share();
                }
                break;
        }
        // The superclass still sees every item, including the handled share item.
        return super.onMenuActionSelected(actionMenuItem);
    }

    public void share() {
        // Each value falls back when empty. For example, with no share_url argument, the link
        // shared is whatever page the WebView is currently showing.
        if (isEnable()) {
            TradeNavigation.share2(getActivity(), TextUtils.isEmpty(shareTitle) ? webView.getTitle() : shareTitle,
                    TextUtils.isEmpty(shareContent) ? getString(R.string.adviser_article_share_content) : shareContent,
                    TextUtils.isEmpty(shareUrl) ? webView.getUrl() : shareUrl, null);
        }
    }

    /**
     * Launches the launcher activity of the component's package as a new task. If the app is
     * missing, ActivityNotFoundException is caught and shown as a toast. Request code 0 is not
     * handled in onActivityResult.
     */
    private void openWeChat() {
        try {
            ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "ActivityNotFoundException", e);
            showToast(R.string.common_activity_not_found);
        }
    }

    /**
     * Creates the intent for choosing a file.
     */
    public Intent createFileChooserIntent() {
        // Returns null when no installed activity handles either the pick or the capture intent.
        Intent chooserIntent = null;
        List<Intent> chooserIntents = new ArrayList<>();

        //相册
        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        //相机
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra("return-data", true);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator +
                "browser-photos");
        cameraDataDir.mkdirs();
        // The file name comes from the current time, so each chooser gets a new path, and only the
        // most recent one is remembered.
        cameraImagePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));

        // Builds one package-pinned copy per resolving app, gallery apps first, then camera apps,
        // all in one list.
        chooserIntents = buildPackageIntents(getActivity(), chooserIntents,
                pickIntent);
        chooserIntents = buildPackageIntents(getActivity(), chooserIntents,
                takePictureIntent);
        if (chooserIntents.size() > 0) {
            // The last entry becomes the chooser's main target and the rest become extra initial
            // intents. With gallery apps A and B and camera C, the list is A, B, C: C is the
            // target, and A and B are shown alongside it.
            chooserIntent = Intent.createChooser(chooserIntents.remove(chooserIntents.size() - 1),
                    "选择");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, chooserIntents
                    .toArray(new Parcelable[]{}));

        }

        return chooserIntent;
    }

    private List<Intent> buildPackageIntents(Context context, List<Intent> intentList,
                                             Intent target) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> info = packageManager.queryIntentActivities(target, 0);
        for (ResolveInfo resolveInfo : info) {
            String packageName = resolveInfo.activityInfo.packageName;
            // Copying the target keeps its action, data and extras, including EXTRA_OUTPUT, so
            // every camera copy writes to cameraImagePath.
            Intent newIntent = new Intent(target);
            newIntent.setPackage(packageName);
            intentList.add(newIntent);
        }
        return intentList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = null;
                // A null result intent is taken as a camera capture, since the photo was written
                // to the EXTRA_OUTPUT path rather than returned.
                if (intent == null) {
                    if (!TextUtils.isEmpty(cameraImagePath)) {
                        uri = compressImageUri(cameraImagePath);
                    }
                } else {
                    // A picked image arrives as a content Uri, so it is turned into a file path
                    // before it can be checked for size.
                    String filePath = ImageUtils.getRealPathFromUri(getActivity(), intent.getData());
                    if (!TextUtils.isEmpty(filePath)) {
                        uri = compressImageUri(filePath);
                    }
                }
                if (uri != null) {
                    // Asks the media scanner to index the file so it shows up in galleries.
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
                Logger.error(TAG, "image upload " + filePathCallback + "/uri=" + uri);
                // The single-Uri callback is checked first. Each callback is nulled after use so
                // that a later result cannot reach a stale one. On success, the array form
                // receives a one-element array, or null if no Uri was resolved.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(uri);
                    filePathCallback = null;
                } else if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(uri != null ? new Uri[]{uri} : null);
                    filePathCallbacks = null;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //取消选择
                if (filePathCallbacks != null) {
                    // On cancel, the array form receives an empty array and the single form
                    // receives null, so the page's pending chooser is released either way.
                    filePathCallbacks.onReceiveValue(new Uri[]{});
                    filePathCallbacks = null;
                } else if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        } else if (requestCode == 200) {
            if (intent != null) {
                try {
                    // The result is a JSON string whose "callback" field names a page function.
                    // The whole string is passed back to it as one single-quoted argument.
                    String result = intent.getStringExtra("result");
                    if (!TextUtils.isEmpty(result)) {
                        String callback = NBSJSONObjectInstrumentation.init(result).getString("callback");
                        webView.loadUrl("javascript:" + callback + "('" + result + "')");
                    }
                } catch (Exception e) {
                }
            }
        } else if (requestCode == 201 || requestCode == 202) {
            if (intent != null) {
                sendIdCardImage(intent);
            }
        }
    }

    private void sendIdCardImage(Intent data) {
        try {
            // The image bytes are Base64-encoded without line breaks, wrapped as {"idcardImg":
            // ...} and passed to the page function named by the "callback" extra.
            byte[] compressBitmap = data.getByteArrayExtra("idcardImg");
            String callback = data.getStringExtra("callback");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("idcardImg", Base64.encodeToString(compressBitmap, Base64.NO_WRAP));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("javascript:")
                    .append(callback).append("('")
                    .append(NBSJSONObjectInstrumentation.toString(jsonObject))
                    .append("')");
            webView.loadUrl(stringBuilder.toString());
        } catch (Exception e) {
        }
    }

    private Uri compressImageUri(final String filePath) {
        Uri uri = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                // Worked case: a 6,000,000-byte file is 5859 KB, which is above 5000, so a copy
                // with the same file name is made in the external cache dir with a target of
                // 5000*1024 bytes. An existing copy of that name is reused without recompressing.
                if ((file.length() / 1024L) > maxUploadSizeKb) {
                    String compressFileDir = StorageUtils.getExternalCacheDir(getActivity()).getAbsolutePath();
                    String compressFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                    file = new File(compressFileDir + File.separator + compressFileName);
                    if (!file.exists()) {
                        Bitmap bitmap = ImageUtils.loadCompressedBitmap(filePath, maxUploadSizeKb * 1024);
                        if (bitmap != null) {
                            ImageUtils.saveImage(compressFileDir, compressFileName, bitmap);
                        }
                    }
                    uri = Uri.fromFile(file);
                } else {
                    uri = Uri.fromFile(file);
                }
            }
            // uri stays null only when the file did not exist, and then a Uri for the given path
            // is returned anyway.
            if (uri == null) {
                uri = Uri.fromFile(new File(filePath));
            }
        } catch (Exception e) {
            Logger.error(TAG, "getCompressImageUri ", e);
        }
        return uri;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Timers are paused only once the whole app has left the foreground. pauseTimers acts
            // on every WebView in the process, so pausing it on an in-app switch would stall other
            // pages.
            boolean foreground = DeviceInfo.isForegroundApplication(getContext().getPackageName(), getContext());
            if (!foreground) {
                webView.pauseTimers();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Resumes timers on every resume, whether or not onPause paused them.
            webView.resumeTimers();
        }
    }

    @Override
    public void onDestroyView() {
        Logger.error(TAG, "on destroy view");
        getCustomActionBar().clearLeftMenu();
        if (webView != null) {
            // Loads a blank page and clears history, then detaches the view before destroying it.
            // Nulling the field makes the null checks in onPause, onResume and the back handlers
            // skip the destroyed view.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null) {
            WebBackForwardList historyList = webView.copyBackForwardList();
            // Steps back through the WebView history first. With none left, a DynamicActivity host
            // pops or finishes; any other host gets the default back handling.
            if (historyList != null && historyList.getSize() > 0 && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else if (getActivity() instanceof DynamicActivity) {
                popFragmentOrFinish();
                return true;
            }
        }
        return super.onBackPressed();
    }

    private void popFragmentOrFinish() {
        if (getActivity() instanceof DynamicActivity) {
            boolean canPop;
            // A nested fragment pops its parent's custom back stack; a top-level one pops the
            // activity's stack.
            BaseFragment parentFragment = (BaseFragment) getParentFragment();
            if (parentFragment != null) {
                canPop = parentFragment.getCustomFragmentManager().popBackStack();
            } else {
                if (getActivity() == null) {
                    throw new IllegalStateException(
                            "getActivity is null");
                }
                canPop = ((CustomFragmentActivityDelegate) getActivity()).getCustomFragmentManager()
                        .popBackStack();
            }
            // When there was nothing to pop, the host activity is finished instead.
            if (!canPop) {
                getActivity().finish();
            }
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        if (webView != null) {
            WebBackForwardList historyList = webView.copyBackForwardList();
            // Same order as onBackPressed: history first, then pop or finish in DynamicActivity,
            // then the default.
            if (historyList != null && historyList.getSize() > 0 && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            if (getActivity() instanceof DynamicActivity) {
                popFragmentOrFinish();
                return true;
            }
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public CharSequence getTitle() {
        // Returns the argument title, not the page title set by onReceivedTitle, and may be null.
        return webTitle;

    }

    public void loadUrlOnUiThread(final String url) {
        // WebView methods must run on the UI thread, so callers on other threads post loads
        // through here. This needs the fragment to be attached, because getActivity() is
        // dereferenced.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }
}

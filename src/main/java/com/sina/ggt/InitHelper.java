/*
 * Runs the app-wide set-up as one fixed sequence from initSDKofApplication and keeps the
 * Application for getApplication. Preferences and skin come first, then analytics, the HTTP
 * parameters, notifications, the JS bridge version, Weex and the router, then the quote socket
 * server and listener, the trade library and finally the live-room connection. The HTTP and
 * live-room callbacks look up the token, user and device id when they are called rather than at
 * set-up.
 */
package com.sina.ggt;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belromex.weex.component.richtextview.RichTextDomObject;
import com.belromex.weex.component.richtextview.WXRichText;
import com.belromex.weex.component.richtextview.YtxRichText;
import com.belromex.weex.module.DialogModule;
import com.belromex.weex.nwb.component.NWBRefresh;
import com.lorneza.httpprovider.HttpConfig;
import com.lorneza.socketprovider.SocketManager;
import com.lorneza.trade.TradeManager;
import com.nortevio.ngt.quotation.socket.QuotationWebSocket;
import com.nortevio.domain.DomainConfig;
import com.nortevio.jsbridge.JsBridge;
import com.nortevio.notification.NotificationCenter;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.ParameterGetter;
import com.sina.ggt.domain.config.ServerType;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.mqttprovider.live.LiveConnectionManager;
import com.sina.ggt.notification.CommonHandler;
import com.sina.ggt.notification.ForegroundHandler;
import com.sina.ggt.notification.NuggetNotificationReceiver;
import com.sina.ggt.quote.SinaQuotationListener;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.support.fdzq.FdMessageListener;
import com.sina.ggt.support.fdzq.NBTradeNavigator;
import com.sina.ggt.support.fdzq.TradeHelper;
import com.sina.ggt.support.weex.NBEnvMoudle;
import com.sina.ggt.support.weex.NBShareModule;
import com.sina.ggt.support.weex.NBWXHttpAdapter;
import com.sina.ggt.support.weex.NWBSensorsModule;
import com.sina.ggt.support.weex.UserOptionalModule;
import com.sina.ggt.support.weex.WeexActivityNavBarSetter;
import com.sina.ggt.support.weex.WeexTabBarModule;
import com.sina.ggt.support.weex.WeexUserModel;
import com.sina.ggt.trade.TradeInitHelper;
import com.sina.ggt.utils.Utils;
import com.sina.utils.SPUtil;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import mobi.brisatia.mobile.CoreApplication;

/**
 * Sets up, once per process start, the app-wide helpers the screens read from: shared
 * preferences, the skin engine, analytics, the HTTP headers, the notification handlers, the quote
 * socket's server (res/values/settings.xml), the trade
 * library (with the app's navigator and session) and the live-room MQTT connection. Called by
 * NBApplication.onCreate.
 */
public class InitHelper {
    /**
     * Built eagerly; application stays null until initSDKofApplication runs, and getApplication
     * returns that null before then.
     */
    private static final InitHelper INSTANCE = new InitHelper();
    private Application application;

    public static InitHelper getInstance() {
        return INSTANCE;
    }

    public void initSDKofApplication(Application application) {
        // Stored before any step, so getApplication already returns it while the steps below run.
        this.application = application;
        SPUtil.getInstance().init(application);
        SkinManager.getInstance().init(application);
        SensorsDataHelper.init(application, BuildConfig.FLAVOR, null);
        SensorsDataHelper.enableAutoTrack(application);
        initHttp(application);
        NotificationCenter.getInstance().setReceiver(new NuggetNotificationReceiver());
        NotificationCenter.getInstance().registerHandler(new CommonHandler(application));
        NotificationCenter.getInstance().registerHandler(new ForegroundHandler(application));
        // The JS bridge gets the same VERSION_NAME that getAppVersion sends with HTTP requests.
        JsBridge.getInstance().initAppVersion(BuildConfig.VERSION_NAME);
        initWeex(application);
        ARouter.init(application);
        // The host is a string resource and the port an integer resource read with getInteger, so
        // the port must be declared as an integer, or the lookup throws.
        SocketManager.getInstance().setServer(application.getString(R.string.quote_socket_host),
                application.getResources().getInteger(R.integer.quote_socket_port));
        QuotationWebSocket.getInstance().addListener(new SinaQuotationListener());
        TradeManager.getInstance().init(application, new FdMessageListener(), new NBTradeNavigator(), TradeHelper.getInstance());
        // The cast requires the process's Application to be a CoreApplication; any other class
        // throws ClassCastException here.
        TradeInitHelper.init((CoreApplication) application);
        // Runs last, after the quote socket and trade library are configured.
        initLiveConnection(application);
    }

    /**
     * The Weex engine with the app's HTTP adapter and navigation bar, and the app's modules and components by
     * their class names (EnvModule and ShareModule through the app's NBEnvMoudle and NBShareModule).
     */
    private void initWeex(Application application) {
        // The HTTP adapter travels in the InitConfig given to initialize, which runs before any
        // module or component registration.
        WXSDKEngine.initialize(application, new InitConfig.Builder().setHttpAdapter(new NBWXHttpAdapter()).build());
        WXSDKEngine.setActivityNavBarSetter(new WeexActivityNavBarSetter());
        // One try covers every registration: if one throws WXException, the ones after it in this
        // block are skipped and the failure is only printed, not rethrown, so start-up continues.
        try {
            WXSDKEngine.registerModule("UserOptionalModule", UserOptionalModule.class);
            WXSDKEngine.registerModule("WeexTabBarModule", WeexTabBarModule.class);
            WXSDKEngine.registerModule("NWBSensorsModule", NWBSensorsModule.class);
            WXSDKEngine.registerModule("WeexUserModel", WeexUserModel.class);
            WXSDKEngine.registerModule("EnvModule", NBEnvMoudle.class);
            WXSDKEngine.registerModule("ShareModule", NBShareModule.class);
            WXSDKEngine.registerModule("DialogModule", DialogModule.class);
            // YtxRichText gets a component and a DOM object under the same name; the two below get
            // a component only.
            WXSDKEngine.registerComponent("YtxRichText", YtxRichText.class);
            WXSDKEngine.registerDomObject("YtxRichText", RichTextDomObject.class);
            WXSDKEngine.registerComponent("WXRichText", WXRichText.class);
            WXSDKEngine.registerComponent("NWBRefresh", NWBRefresh.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    private void initLiveConnection(Application application) {
        // The MQTT domain is looked up once, here; the anonymous bridge supplies the user id and
        // receives room info.
        LiveConnectionManager.getInstance().init(application, DomainConfig.getDomain(ServerType.MQTT), new LiveConnectionManager.AppBridger() {
            @Override
            public String getUId() {
                // Reads the user on each call, so the id follows login and logout; with no user
                // the result is the empty string, not null.
                return UserHelper.getInstance().getUser() == null ? "" : UserHelper.getInstance().getUser().uid;
            }

            /**
             * Room info also reaches every live-room listener; the app keeps nothing of its own.
             */
            @Override
            public void onLiveRoomInfo(NewLiveRoom liveInfoModel) {
            }
        });
        // Connects right after init, whether or not a user is logged in.
        LiveConnectionManager.getInstance().connect();
    }

    /**
     * The common request headers of the app's APIs, and the app identity the quote APIs sign with.
     */
    private void initHttp(final Application application) {
        // The getters keep no copies: each call reads the current token or device id, and the app
        // version from BuildConfig.
        HttpApiFactory.init(new ParameterGetter() {
            @Override
            public String getToken() {
                return UserHelper.getInstance().getToken();
            }

            @Override
            public String getMarketType() {
                // Market type is always the empty string here.
                return "";
            }

            @Override
            public String getAppVersion() {
                return BuildConfig.VERSION_NAME;
            }

            @Override
            public String getDeviceToken() {
                // Device token here and getUUID below both ask Utils.getUUID with the same
                // Application.
                return Utils.getUUID(application);
            }
        });
        HttpConfig.setAppInfo(new HttpConfig.AppInfo() {
            @Override
            public String getUUID() {
                return Utils.getUUID(application);
            }

            @Override
            public String packageName() {
                return application.getPackageName();
            }
        });
    }

    /**
     * Called before the feedback screen opens; the feedback SDK stand-in needs no set-up.
     */
    public void initFeedBack() {
    }

    public Application getApplication() {
        return application;
    }
}

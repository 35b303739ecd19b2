package com.sina.ggt;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import butterknife.internal.DebouncingOnClickListener;

import com.activeandroid.ActiveAndroid;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.db.StockCache;
import com.lorneza.socketprovider.SocketManager;
import com.nortevio.ngt.quotation.socket.QuotationWebSocket;
import com.nortevio.stock.chart.data.ChartDataManager;
import com.nortevio.stock.chart.util.LruCache;
import com.sina.ggt.mqttprovider.live.LiveConnectionManager;
import com.sina.ggt.mqttprovider.mqtt.ConnectionStatus;
import com.sina.ggt.provider.DatabaseContentProvider;

import org.eclipse.paho.android.service.MqttService;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.functions.Action0;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as it starts, with what Robolectric lacks: binding Paho's MqttService (which the start's
 * LiveConnectionManager.connect does) hands over the service's binder, as the device does; ARouter finds its
 * route tables; the stand-in servers answer; the database provider of the manifest is up (Robolectric creates no
 * providers), with a new database each test; an activity is held in the orientation its manifest entry declares
 * (Robolectric's activity reports none); and each test starts as a fresh process.
 */
public class TestNBApplication extends NBApplication {
    @Override
    public void onCreate() {
        resetClickDebounce();
        dropLastTestsAnswers();
        resetEventBus();
        resetQuoteSocket();
        resetQuotationWebSocket();
        resetStockCache();
        resetChartData();
        resetTradeReLogin();
        closeLiveConnection();
        seedRouteTables();
        resetRouter();
        startStandInServers();
        holdDeclaredOrientations();
        Robolectric.setupContentProvider(DatabaseContentProvider.class);
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, MqttService.class), service.onBind(new Intent()));
        super.onCreate();
    }

    /**
     * The process ends: ActiveAndroid keeps the database in static fields, so the next test opens its own; the main
     * thread's hand-overs are Rx's own again (the next test may run another Application).
     */
    @Override
    public void onTerminate() {
        ActiveAndroid.dispose();
        RxAndroidPlugins.getInstance().reset();
        super.onTerminate();
    }

    /** As a device does: each activity starts in its manifest's screenOrientation. */
    private void holdDeclaredOrientations() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                try {
                    int declared = getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation;
                    if (declared != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) activity.setRequestedOrientation(declared);
                } catch (PackageManager.NameNotFoundException e) {
                    // an activity the manifest does not name (a test's host) declares nothing
                }
            }

            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** The servers the app's hosts stand for (stubs/server), up before the app's first request. */
    private static void startStandInServers() {
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A fresh process: an answer to the last test's requests that was still on its way dies with that test's app (handed
     * to the main thread after the test, it ran in the next one: a login's user sync logged its user in there again).
     * A hand-over to the main thread runs only in the app that subscribed to it.
     */
    private void dropLastTestsAnswers() {
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Action0 onSchedule(Action0 action) {
                return () -> {
                    if (RuntimeEnvironment.getApplication() == TestNBApplication.this) action.call();
                };
            }
        });
    }

    /**
     * A fresh process: a new default EventBus (an earlier test may have left it subscribers, or a hand-over to the
     * main thread that Robolectric dropped with the looper's messages, after which it delivers nothing there).
     */
    private static void resetEventBus() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh process: no stocks cached yet (the quotes of an earlier test's stocks would show in their place). */
    private static void resetStockCache() {
        try {
            Field instance = StockCache.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh process: ARouter is not set up yet (it would start its routes from the last test's Application). */
    private static void resetRouter() {
        try {
            for (String type : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field init = Class.forName(type).getDeclaredField("hasInit");
                init.setAccessible(true);
                init.setBoolean(null, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A fresh process: no chart data managers (a query of the last test's, its answer dropped with that test's
     * looper, would keep the same query of the next test from running).
     */
    private static void resetChartData() {
        try {
            Field cache = ChartDataManager.class.getDeclaredField("cache");
            cache.setAccessible(true);
            ((LruCache<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A fresh process: no trade re-login under way or counted (one of the last test's, its answer dropped with that
     * test's looper, or its count past the limit, would keep a login's re-login from running), and no trade tab
     * recorded (the last test's 今日委托 opened the next test's trade tab on it, its 持仓 hidden).
     */
    private static void resetTradeReLogin() {
        try {
            Field inProgress = TradeAccountManager.class.getDeclaredField("reLoginInProgress");
            inProgress.setAccessible(true);
            inProgress.setBoolean(TradeAccountManager.getInstance(), false);
            Field count = TradeAccountManager.class.getDeclaredField("reLoginCount");
            count.setAccessible(true);
            count.setInt(TradeAccountManager.getInstance(), 0);
            TradeAccountManager.getInstance().setMode(0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A fresh process: a new quote socket manager. The last test's one is closed as the user closes it (no reconnect
     * of it then races the new connection for the shared manager state).
     */
    private static void resetQuoteSocket() {
        try {
            Field instance = SocketManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            SocketManager old = (SocketManager) instance.get(null);
            if (old != null) {
                old.disconnect();
            }
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A fresh process: the quotation websocket is closed and holds none of the last test's subscriptions or listeners
     * (the stand-in pushed the last test's list every 3 seconds on that connection: a chart of the same stock took a
     * live quote between two reads).
     */
    private static void resetQuotationWebSocket() {
        QuotationWebSocket socket = QuotationWebSocket.getInstance();
        socket.disconnect();
        socket.clearListeners();
        socket.subscribedSymbols.retainAll(Collections.singleton("tzymsg_status"));
    }

    /**
     * A fresh process: the last test's live-room MQTT client is closed (it reconnected beside the new one, and its
     * messages reached the shared LiveConnectionManager's listeners).
     */
    private static void closeLiveConnection() {
        try {
            boolean[] closed = {false};
            LiveConnectionManager.getInstance().addConnectionListener(status -> closed[0] |= status == ConnectionStatus.DISCONNECTED);
            LiveConnectionManager.getInstance().disconnect();
            // the broker's answer lets go of the last test's service binding (Connection.disconnect): here, while this
            // test's context stands, not in the next test's start
            for (long end = System.currentTimeMillis() + 2000; !closed[0] && System.currentTimeMillis() < end; Thread.sleep(10)) {
                ShadowLooper.idleMainLooper();
            }
        } catch (RuntimeException | InterruptedException e) {
            // the first test: no connection yet; or the old client's own thread released its wake lock meanwhile
        }
    }

    /**
     * On a device ARouter finds its route tables (made by arouter-compiler) by scanning the APK's dex files, and keeps
     * their names in its cache for the same app version; Robolectric has no dex files, so the cache is filled here.
     */
    private void seedRouteTables() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            Set<String> tables = new HashSet<>();
            for (String module : new String[]{"app", "arouterapi"}) {
                tables.add("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module);
                tables.add("com.alibaba.android.arouter.routes.ARouter$$Providers$$" + module);
            }
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit().putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", info.versionName).putInt("LAST_VERSION_CODE", info.versionCode).commit();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh process: ButterKnife's static click debounce is open again (a test may end before its re-enable ran). */
    private static void resetClickDebounce() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

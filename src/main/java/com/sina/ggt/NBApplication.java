/*
 * Application class that sets up each process, tracks the current activity and keeps the quote and
 * trade sockets in step with foreground state. onCreate stores the singleton and, only in the main
 * process, starts the subscribe thread, SDKs, network receiver and image cache, then listens to
 * Foreground. Going to the background schedules a runnable that closes both sockets after five
 * minutes. Returning cancels it, and reopens them only if it already ran, using the shared handler
 * and isClose flag.
 */
package com.sina.ggt;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.nortevio.appframework.ActivityBinder;
import com.nortevio.appframework.IApplication;
import com.nortevio.logutil.Logger;
import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.ngt.quotation.socket.QuotationWebSocket;
import com.lorneza.data.Stock;
import com.lorneza.db.StockCache;
import com.lorneza.socketprovider.SocketManager;
import com.lorneza.trade.image.ImageLoader;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sina.fdzq.resource.view.SmartRefreshHeader;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.skin.attrs.DynamicAttr;
import com.sina.ggt.skin.listener.IDynamicNewView;
import com.sina.ggt.support.NetworkBroadcastReceiver;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Future;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.service.conf.ConfigService;

@NBSInstrumented
public class NBApplication extends CoreApplication implements ActivityBinder, Foreground.Listener, IApplication {
  public static int taskId = -1;
  public HashSet<String> isANotHSGT = new HashSet<>();//是否为沪深A股
  public HashSet<String> isHSGT = new HashSet<>();//是否为沪深港通
  /**
   * Set in onCreate for every process. Until then it is null, so from() returns null and post and
   * postDelayed do nothing.
   */
  public static NBApplication instance;
  public WeakReference<Activity> activityRef;
  public MarketStatus marketStatus;
  public SubscribeThreadWrapper subscribeThreadWrapper;
  private ConfigService mConfigService;
  /**
   * Created during construction, so posted runnables run on the Looper of the thread that built
   * the application.
   */
  private Handler handler = new Handler();
  /**
   * True only after the background runnable has closed the sockets; onBecameForeground reads it to
   * decide whether to reconnect.
   */
  private boolean isClose;
  private BroadcastReceiver networkBroadcastReceiver = new NetworkBroadcastReceiver();


  static {

    // Runs once when the class loads, so the header factory is in place before any refresh layout
    // is built. When the context is an IDynamicNewView, the header background is registered as a
    // skinnable attribute so theme switches recolor it.
    SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
      @Override
      public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        layout.setHeaderHeight(50.0F);
        SmartRefreshHeader header = new SmartRefreshHeader(context);
        if (context instanceof IDynamicNewView) {
          IDynamicNewView view = (IDynamicNewView) context;
          List<DynamicAttr> attrs = new ArrayList<>();
          attrs.add(new DynamicAttr("background", R.color.ggt_trade_refresh_bg));
          view.dynamicAddView(header, attrs);
        }
        return header;
      }
    });
  }

  /**
   * 先从缓存里边拿数据，如果缓存没有复制一份出来
   */
  public Stock getStock(Stock stockFromServer) {
    // The cache hands back its own Stock for this entry. If that entry has no exchange yet but the
    // server copy does, the server fields are copied into the cached object, so callers share one
    // updated instance. Otherwise the cached data is kept as is.
    Stock stockFromCache = StockCache.getInstance().cacheStock(stockFromServer);
    if (TextUtils.isEmpty(stockFromCache.exchange) && !TextUtils.isEmpty(stockFromServer.exchange)) {
      stockFromCache.copy(stockFromServer);
    }
    return stockFromCache;
  }

  public static NBApplication from() {
    return instance;
  }

  /**
   * Always returns null. The runnable goes through the singleton's handler and is dropped if the
   * singleton is not set yet.
   */
  @Override
  public Future<?> post(Runnable r) {
    if (instance != null) {
      instance.handler.post(r);
    }
    return null;
  }

  public void postDelayed(Runnable r, long delayMillis) {
    if (instance != null) {
      instance.handler.postDelayed(r, delayMillis);
    }
  }

  /**
   * Posted five minutes after the app goes to the background and removed when it returns. When it
   * runs, it marks the sockets closed and disconnects both.
   */
  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      isClose = true;
      QuotationWebSocket.getInstance().disconnect();
      SocketManager.getInstance().disconnect();
    }
  };

  @Override
  protected void attachBaseContext(Context base) {
    NBSAppInstrumentation.attachBaseContextBeginIns(base);
    super.attachBaseContext(base);
    long time = System.currentTimeMillis();
    // MultiDex has to be installed right after the base context is attached, before classes from
    // secondary dex files load; the elapsed time is logged.
    MultiDex.install(this);
    Logger.debug("use time", "MultiDex.install: " + (System.currentTimeMillis() - time));
    NBSAppInstrumentation.attachBaseContextEndIns();
  }

  @Override
  public void onCreate() {
    NBSAppInstrumentation.applicationCreateBeginIns();
    super.onCreate();
    instance = this;
    // Heavy start-up work is limited to the main process; other processes of the app skip the
    // thread, SDKs, receiver, image cache and Foreground listener.
    if (isMainProcess()) {
      mConfigService = (ConfigService) getAppService("ConfigService");
      long time = System.currentTimeMillis();
      Logger.setEnabled(true);
      subscribeThreadWrapper = new SubscribeThreadWrapper();
      subscribeThreadWrapper.start();
      InitHelper.getInstance().initSDKofApplication(this);
      Logger.debug("use time", "app init: " + (System.currentTimeMillis() - time));
      registerBroadcastReceiver();
      if (mConfigService != null && mConfigService.getImageDir() != null) {
        // The cache limit is 50 * 1024 * 1024 = 52,428,800 bytes, the same in both branches.
        ImageLoader.getInstance().init(this, mConfigService.getImageDir(), 50 * 1024 * 1024);
      } else {
        //没有配置图片目录时，使用默认路径
        File dir = new File("/storage/emulated/0/Android/data/com.sina.ggt/files/image");
        ImageLoader.getInstance().init(this, dir, 50 * 1024 * 1024);
      }
      // Clearing first drops any listeners already held before this one is added.
      Foreground.get(this).clear();
      Foreground.get(this).addListener(this);
    }
    // Runs in every process, outside the main-process check.
    closeAndroidPDialog();
    NBSAppInstrumentation.applicationCreateEndIns();
  }

  private boolean isMainProcess() {
    String processName = getCurProcessName(this);
    // Secondary processes are named package plus ":" plus a suffix; with package "a.b", "a.b:push"
    // is not main. An empty or null name, as when the lookup fails, counts as main.
    return TextUtils.isEmpty(processName) || !processName.startsWith(getPackageName() + ":");
  }

  private String getCurProcessName(Context context) {
    try {
      int pid = android.os.Process.myPid();
      ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      // Matches the running process list against this pid. It returns null when no entry matches
      // or when the lookup throws an Exception or Error, which is only logged.
      for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
        if (appProcess.pid == pid) {
          return appProcess.processName;
        }
      }
    } catch (Exception e) {
      Logger.logException(e);
    } catch (Error e) {
      Logger.debugShort(e.getMessage());
    }
    return null;
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
  }

  private void registerBroadcastReceiver() {
    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    registerReceiver(networkBroadcastReceiver, intentFilter);
  }

  @Override
  public void bindCurrentActivity(Activity activity) {
    // Held weakly so the application does not keep a finished activity alive.
    activityRef = new WeakReference<Activity>(activity);
  }

  @Override
  public void unBindCurrentActivity(Activity activity) {
    // Clears the reference whatever activity is passed, even if another one was bound later.
    activityRef = null;
  }

  @Override
  public Activity getCurrentActivity() {
    return activityRef != null ? activityRef.get() : null;
  }


  @Override
  public void onBecameForeground() {
    Logger.info("----onBecameForeground----");
    // Cancels a pending disconnect from a recent trip to the background.
    handler.removeCallbacks(runnable);
    UserHelper.syncUserInfo(null);
    // Reconnects only if the delayed runnable actually closed the sockets; a quick return keeps
    // the existing connections.
    if (isClose) {
      isClose = false;
      QuotationWebSocket.getInstance().connect();
      SocketManager.getInstance().openConnection();
    }

  }

  @Override
  public void onBecameBackground() {
    Logger.info("----onBecameBackground----");
    // 5 * 60 * 1000 = 300,000 ms, five minutes.
    handler.postDelayed(runnable, 5 * 60 * 1000);
  }

  private void closeAndroidPDialog() {
    try {

      // Looks up a hidden constructor by reflection and makes it accessible. A failure is only
      // printed, and the second block still runs.
      Class aClass = Class.forName("android.content.pm.PackageParser$Package");
      Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
      declaredConstructor.setAccessible(true);
    } catch (Exception e) {

      ThrowableExtension.printStackTrace(e);
    }
    try {

      Class cls = Class.forName("android.app.ActivityThread");
      Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");

      declaredMethod.setAccessible(true);

      // Invoking the static currentActivityThread with a null receiver yields the process's
      // ActivityThread. Its mHiddenApiWarningShown flag is then set to true by reflection. Any
      // failure, such as the field not existing on this platform version, is printed and ignored.
      Object activityThread = declaredMethod.invoke(null);

      Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");

      mHiddenApiWarningShown.setAccessible(true);

      mHiddenApiWarningShown.setBoolean(activityThread, true);

    } catch (Exception e) {

      ThrowableExtension.printStackTrace(e);
    }
  }

}

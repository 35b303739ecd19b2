/*
 * Static switches for a debug settings screen. Two methods move the domain flags and HTTP
 * factories between test and non-test settings, and two turn a group of log outputs on or off
 * together. One method sets WebViewFragment's debug flag, and a preference pair stores a trade
 * switch. Every environment or log change also clears HttpApiFactory's cache.
 */
package com.sina.ggt.support.env;

import android.content.Context;

import com.nortevio.io.scheduler.IoLog;
import com.nortevio.domain.DomainEnvironment;
import com.nortevio.websocket.core.WebSocketLog;
import com.lorneza.httpprovider.ServiceFactory;
import com.lorneza.httpprovider.url.UrlFactory;
import com.lorneza.trade.util.SwitchHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sina.ggt.NBApplication;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.skin.util.LogUtil;
import com.sina.ggt.support.webview.WebViewFragment;
import com.sina.ggt.utils.SharedPreferenceUtil;

public class ENVUtil {

    private static final String FILE_NAME = "env_debug_util";

    public static void switchToRelease(Context context) {
        // The domain flag and the UrlFactory flag are both set before HttpApiFactory.clear and
        // ServiceFactory.resetServices run; switchToDebug follows the same order with true.
        DomainEnvironment.setTest(false);
        HttpApiFactory.clear();
        //更换FdzqHttp下的api域名
        UrlFactory.isTest = false;
        ServiceFactory.resetServices();
    }

    public static void switchToDebug(Context context) {
        DomainEnvironment.setTest(true);
        HttpApiFactory.clear();
        UrlFactory.isTest = true;
        ServiceFactory.resetServices();
    }

    public static void openLog() {
        HttpApiFactory.clear();
        // This call is fully qualified because the imported LogUtil is the skin package's class;
        // both loggers get enabled.
        com.nortevio.logutil.LogUtil.setManualEnable(true);
        SwitchHolder.setOn(true);
        IoLog.setEnabled(true);
        LogUtil.setManualEnable(true);
        SensorsDataAPI.sharedInstance(NBApplication.from()).enableLog(true);
        WebSocketLog.setEnabled(true);
    }

    public static void closeLog() {
        HttpApiFactory.clear();
        com.nortevio.logutil.LogUtil.setManualEnable(false);
        SwitchHolder.setOn(false);
        IoLog.setEnabled(false);
        LogUtil.setManualEnable(false);
        WebSocketLog.setEnabled(false);
        SensorsDataAPI.sharedInstance(NBApplication.from()).enableLog(false);
    }

    public static void openWebViewDebug() {
        WebViewFragment.debug = true;
    }

    public static boolean isTradeSwitchOn(Context context) {
        // Stored in the env_debug_util preference file under the key tradeSwitch; setTradeSwitch
        // writes the same key.
        return SharedPreferenceUtil.getBoolean(context, FILE_NAME, "tradeSwitch");
    }

    public static void setTradeSwitch(Context context, boolean checked) {
        SharedPreferenceUtil.saveBoolean(context, FILE_NAME, "tradeSwitch", checked);
    }
}

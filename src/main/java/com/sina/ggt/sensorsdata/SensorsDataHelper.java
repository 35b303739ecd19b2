/*
 * Wraps the SensorsDataAPI singleton in static methods that each take a context and forward one
 * call, and adds a builder for custom events. init must run first: it creates the shared instance
 * with a server URL and debug mode chosen by the debug flag, registers a channel super property
 * and records an install event. setDebug therefore only affects init calls made after it. The
 * builder collects an event name and JSON properties and sends them through track, which uses the
 * context-free shared instance.
 */
package com.sina.ggt.sensorsdata;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataHelper {

    /**
     * Read by getServerUrl, getConfigureUrl and init. It switches between the test and production
     * endpoints and between the SDK's DEBUG_AND_TRACK and DEBUG_OFF modes.
     */
    private static boolean debug = false;

    private static String getServerUrl(Context context) {
        // Only the package name listed here gets an endpoint; any other package gets an empty
        // string.
        if (context.getPackageName().equals("com.sina.ggt")) {//正式
            return debug ? "https://test-sensors.example/sa?project=PROJECT_ID_TEST&token=YOUR_TOKEN" : "https://sensors.example:4106/sa?project=PROJECT_ID&token=YOUR_TOKEN";
        } else {
            return "";
        }
    }

    /**
     * Follows the same package and debug rule as getServerUrl, but for the configuration endpoint.
     */
    private static String getConfigureUrl(Context context) {
        if (context.getPackageName().equals("com.sina.ggt")) {//正式
            return debug ? "https://test-sensors.example/config/?project=PROJECT_ID_TEST" : "https://sensors.example:4106/config/?project=PROJECT_ID";
        } else {
            return "";
        }
    }

    /**
     * 是否debug
     */
    public static void setDebug(boolean debug) {
        SensorsDataHelper.debug = debug;
    }

    /**
     * 初始化
     *
     * @param context       上下文
     * @param channel       渠道号
     * @param ignoreAcitity 忽略Activity列表
     */
    public static void init(Context context, String channel, List<Class<?>> ignoreAcitity) {
        // The flag picks both the mode and, through getServerUrl, the endpoint, so the two always
        // agree.
        if (debug) {
            SensorsDataAPI.sharedInstance(context, getServerUrl(context), SensorsDataAPI.DebugMode.DEBUG_AND_TRACK);
        } else {
            SensorsDataAPI.sharedInstance(context, getServerUrl(context), SensorsDataAPI.DebugMode.DEBUG_OFF);
        }
        // Null or empty lists are skipped rather than passed to the SDK.
        if (null != ignoreAcitity && !ignoreAcitity.isEmpty())
            SensorsDataAPI.sharedInstance(context).ignoreAutoTrackActivities(ignoreAcitity);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channelId", channel);
            //获取手机必要信息
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (null != telephonyManager) {
                    jsonObject.put("imei", telephonyManager.getDeviceId());
                }
            }
            // The same JSON becomes the super properties attached to later events and the payload
            // of the AppInstall installation event.
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(jsonObject);
            SensorsDataAPI.sharedInstance(context).trackInstallation("AppInstall", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置缓存
     */
    public static void setMaxCacheSize(Context context, long maxCacheSize) {
        SensorsDataAPI.sharedInstance(context).setMaxCacheSize(maxCacheSize);
    }

    /**
     * 开启 AutoTrack 的启动、退出、浏览页面、点击事件
     */
    public static void enableAutoTrack(Context context) {
        // Turns on automatic tracking of exactly these four event types: app start, app end,
        // screen view and click.
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
        SensorsDataAPI.sharedInstance(context).enableAutoTrack(eventTypeList);
    }

    /**
     * Starts a timer named after the page. pageEnd stops it by the same name, so both calls must
     * pass an identical string.
     */
    public static void pageStart(Context context, String pageName) {
        SensorsDataAPI.sharedInstance(context).trackTimerBegin(pageName);
    }

    public static void pageEnd(Context context, String pageName) {
        SensorsDataAPI.sharedInstance(context).trackTimerEnd(pageName);
    }

    /**
     * 登录
     */
    public static void login(Context context, String loginId) {
        SensorsDataAPI.sharedInstance(context).login(loginId);
    }

    /**
     * 登出
     */
    public static void logout(Context context) {
        SensorsDataAPI.sharedInstance(context).logout();
    }

    /**
     * unRegisterSuperProperties
     */
    public static void unRegisterSuperProperties(Context context, String property) {
        SensorsDataAPI.sharedInstance(context).unregisterSuperProperty(property);
    }

    public static void clearSuperProperties(Context context) {
        SensorsDataAPI.sharedInstance(context).clearSuperProperties();
    }

    /**
     * 在追踪事件开始之前记录:
     * <p>
     * 需要统计Event的时长时候可利用trackTimer接口记录事件的时长
     */
    public static void trackTimerBegin(Context context, String eventName) {
        SensorsDataAPI.sharedInstance(context).trackTimerBegin(eventName);
    }

    /**
     * 追踪事件: 结束事件计时
     */
    public static void trackTimerEnd(Context context, String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance(context).trackTimerEnd(eventName, properties);
    }

    /**
     * 获取匿名 ID
     */
    public static String getAnonymousId(Context context) {
        return SensorsDataAPI.sharedInstance(context).getAnonymousId();
    }

    /**
     * 用户基本属性 用户属性用于确立用户画像或者为用户的某方面行为的打上标签。设置用户属性，使用profileSet
     */

    public static void profileSet(Context context, String properties) {
        // The string must hold a JSON object; if parsing fails the error is printed and no profile
        // is set.
        try {
            profileSet(context, new JSONObject(properties));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void profileSet(Context context, JSONObject properties) {
        SensorsDataAPI.sharedInstance(context).profileSet(properties);
    }

    /**
     * 删除用户属性
     */
    public static void profileUnset(Context context, String property) {
        SensorsDataAPI.sharedInstance(context).profileUnset(property);
    }

    /**
     * 首次设置 例如: 地理位置,首次激活设备对应的省份
     */

    public static void profileSetOnce(Context context, JSONObject properties) {
        SensorsDataAPI.sharedInstance(context).profileSetOnce(properties);
    }

    /**
     * 设置用户属性-增加/减少 支持积累数量属性的增加
     */
    public static void profileIncrement(Context context, String property, Number amount) {
        SensorsDataAPI.sharedInstance(context).profileIncrement(property, amount);
    }

    public static void profileIncrement(Context context, HashMap<String, Number> properties) {
        SensorsDataAPI.sharedInstance(context).profileIncrement(properties);
    }

    /**
     * 设置用户数组类型的属性
     */
    public static void profileAppend(Context context, String property, Set<String> properties) {
        SensorsDataAPI.sharedInstance(context).profileAppend(property, properties);

    }

    public static void profileAppend(Context context, String property, String properties) {
        SensorsDataAPI.sharedInstance(context).profileAppend(property, properties);

    }

    /**
     * identify
     */
    public static void identify(Context context, String distinctId) {
        SensorsDataAPI.sharedInstance(context).identify(distinctId);
    }

    /**
     * flush 策略
     */
    public static void setFlushNetworkPolicy(Context context, int networkType) {
        SensorsDataAPI.sharedInstance(context).setFlushNetworkPolicy(networkType);
    }

    /**
     * 上报事件
     */
    public static void track(SensorsData sensorsData) {
        // Null data is ignored. The no-argument sharedInstance relies on the instance that init
        // already created.
        if (sensorsData != null) {
            SensorsDataAPI.sharedInstance().track(sensorsData.eventName, sensorsData.jsonObject);
        }
    }

    /**
     * 建造者构建传入数据
     */
    public static class SensorsDataBuilder {
        /**
         * The single object the builder fills in and build returns, so later builder calls still
         * change an object that was already built.
         */
        private SensorsData sensorsData;

        public SensorsDataBuilder() {
            sensorsData = new SensorsData();
        }

        public SensorsDataBuilder(String eventName) {
            sensorsData = new SensorsData();
            // A null or empty name becomes an empty string, which the builder's track then refuses
            // to send.
            sensorsData.eventName = TextUtils.isEmpty(eventName) ? "" : eventName;
        }

        public SensorsDataBuilder withParam(String key, Object value) {
            try {
                // The JSON object is created on the first parameter, so it stays null until
                // something is added.
                if (sensorsData.jsonObject == null) {
                    sensorsData.jsonObject = new JSONObject();
                }
                // A key that is already present is overwritten. A JSONException is printed and the
                // builder carries on.
                sensorsData.jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public SensorsDataBuilder withMap(Map<String, Object> map) {
            try {
                // A null or empty map adds nothing and leaves the JSON object as it was. Any
                // exception stops copying the remaining entries and is only printed.
                if (map != null && map.size() > 0) {
                    if (sensorsData.jsonObject == null) {
                        sensorsData.jsonObject = new JSONObject();
                    }
                    for (String key : map.keySet()) {
                        sensorsData.jsonObject.put(key, map.get(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * 非必填
         */
        public SensorsDataBuilder withTitle(String JsParam) {
            // When the event name starts with $, the key gets the same $ prefix. For
            // $AppViewScreen the title goes under "$" + KEY_PAGE_TITLE, and for NativeAppClick it
            // goes under KEY_PAGE_TITLE itself.
            return sensorsData.eventName.startsWith("$") ? withParam("$" + SensorsDataConstant.KEY_PAGE_TITLE, JsParam) : withParam(SensorsDataConstant.KEY_PAGE_TITLE, JsParam);
        }

        public SensorsDataBuilder withElementContent(String JsParam) {
            return sensorsData.eventName.startsWith("$") ? withParam("$" + SensorsDataConstant.KEY_ELEMENT_CONTENT, JsParam) : withParam(SensorsDataConstant.KEY_ELEMENT_CONTENT, JsParam);
        }

        /**
         * Applies the same $ rule to a key chosen by the caller.
         */
        public SensorsDataBuilder withElementContent(String key, String JsParam) {
            return sensorsData.eventName.startsWith("$") ? withParam("$" + key, JsParam) : withParam(key, JsParam);
        }

        public SensorsData build() {
            return sensorsData;
        }

        /**
         * 有事件名和参数时上报事件
         */
        public void track() {
            // Sends only when the event has a non-empty name and at least one parameter was added;
            // otherwise the call does nothing.
            if (!TextUtils.isEmpty(sensorsData.eventName) && sensorsData.jsonObject != null) {
                SensorsDataHelper.track(sensorsData);
            }
        }
    }
}

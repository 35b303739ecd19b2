/*
 * Abstract Weex module that reports app and device environment values to JS. Subclasses supply the
 * build-specific values through the Impl methods. The final exported methods wrap those values and
 * add fixed platform values and a device identifier, and getAll gathers everything into one map.
 * Every exported method is declared with uiThread false, so none is dispatched to the UI thread.
 */
package com.belromex.weex.module;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

/**
 * 环境变量
 */

public abstract class EnvModule extends WXModule {

    public abstract boolean isTestImpl();

    public abstract String getVersionNameImpl();

    public abstract int getVersionCodeImpl();

    public abstract String getAppIdImpl();

    public abstract String getChannelIdImpl();

    @JSMethod(uiThread = false)
    public final int isTest() {
        // JS receives 1 or 0 rather than a boolean.
        return isTestImpl() ? 1 : 0;
    }

    @JSMethod(uiThread = false)
    public final String getVersionName() {
        return getVersionNameImpl();
    }

    @JSMethod(uiThread = false)
    public final int getVersionCode() {
        return getVersionCodeImpl();
    }

    @JSMethod(uiThread = false)
    public final String getAppId() {
        return getAppIdImpl();
    }

    @JSMethod(uiThread = false)
    public final String getBundleId() {
        // Returns the same value as getAppId, since both read getAppIdImpl.
        return getAppIdImpl();
    }

    @JSMethod(uiThread = false)
    public final String getChannelId() {
        return getChannelIdImpl();
    }

    @JSMethod(uiThread = false)
    public final String getClientType() {
        return "Android";
    }

    @JSMethod(uiThread = false)
    public final int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @JSMethod(uiThread = false)
    public final String getDeviceToken() {
        TelephonyManager tm = (TelephonyManager) mWXSDKInstance.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        int permission = ActivityCompat.checkSelfPermission(mWXSDKInstance.getContext(), Manifest.permission.READ_PHONE_STATE);
        // The telephony ID is read only when READ_PHONE_STATE is granted; otherwise the empty
        // string forces the fallback below.
        String did = (permission == PackageManager.PERMISSION_GRANTED) ? tm.getDeviceId() : "";
        if (TextUtils.isEmpty(did)) {
            // An empty or null telephony ID falls back to the Settings.Secure ANDROID_ID.
            did = Settings.Secure.getString(mWXSDKInstance.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return did;
    }


    @JSMethod(uiThread = false)
    public HashMap getAll() {
        // Each entry calls the matching exported getter, so values match the individual calls; the
        // device token lookup runs again on every call.
        HashMap hashMap = new HashMap();
        hashMap.put("isTest", isTest());
        hashMap.put("versionName", getVersionName());
        hashMap.put("versionCode", getVersionCode());
        hashMap.put("appId", getAppId());
        hashMap.put("bundleId", getBundleId());
        hashMap.put("channelId", getChannelId());
        hashMap.put("clientType", getClientType());
        hashMap.put("sdkVersion", getSdkVersion());
        hashMap.put("deviceToken", getDeviceToken());
        return hashMap;
    }

}

/*
 * Handles Weex navigator requests to push a page and to set or clear the bar's title and its left
 * and right items. Each handler parses its options string into a JSONObject. parseTextData turns
 * objects that carry a title into WeexData.TextData, and parseIconData turns objects that carry an
 * icon into WeexData.IconData. Bar changes go to the hosting WeexActivity when the instance's
 * context is one. push instead routes by URL scheme, either to the app's native navigation or to a
 * new WeexActivity built from a WeexData. No state is kept between calls, so the handlers can be
 * called in any order.
 */
package com.sina.ggt.support.weex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nortevio.appframework.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class WeexActivityNavBarSetter implements IActivityNavBarSetter {

    private static final String TAG = "NavBarSetter";

    @Override
    public boolean pop(WXSDKInstance instance, String options) {
        // Popping is not handled here: nothing happens and false is returned.
        return false;
    }

    @Override
    public boolean push(WXSDKInstance instance, String options) {
        // A missing instance or context rejects the request up front, because both push routes
        // need the context to start navigation.
        if (instance == null || instance.getContext() == null) {
            Log.i(TAG, "push instance == null || instance.getContext() == null");
            return false;
        }
        try {
            // A malformed options string throws JSONException, which is caught below so the call
            // returns false.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(options);
            String url = jsonObject.optString("url");
            // optString yields an empty string when "url" is absent, so both a missing and an
            // empty url end here.
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // Uri.getScheme returns null for scheme-less input such as "page/detail", and a String
            // switch on null would throw NullPointerException.
            if (scheme == null) {
                return false;
            }
            // Matching uses case-sensitive String equality, so "HTTP" matches no case; any scheme
            // without a case falls through, and the method still returns true.
            switch (scheme) {
                case "ytx":
                    nativePush(instance, url);
                    break;
                case "bundle":
                    break;
                case "http":
                case "https":
                    // Web URLs open in a new Weex screen whose bar is configured from this same
                    // options object.
                    gotoWeexUI(instance, url, jsonObject);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * optJSONObject returns null when a key is absent or is not an object, and the parse helpers
     * then return null, leaving that part of the bar unset. For example, options holding only url
     * and navTitle {"title":"Quotes"} yield a WeexData with url and title filled, all four bar
     * items null, and pageName set to "" by optString.
     */
    private void gotoWeexUI(WXSDKInstance instance, String url, JSONObject data) {
        WeexData weexData = new WeexData();
        weexData.url = url;
        weexData.pageName = data.optString("pageName");
        weexData.title = parseTextData(instance, data.optJSONObject("navTitle"));
        weexData.leftText = parseTextData(instance, data.optJSONObject("navLeftTitleItem"));
        weexData.leftIcon = parseIconData(instance, data.optJSONObject("navLeftIconItem"));
        weexData.rightText = parseTextData(instance, data.optJSONObject("navRightTitleItem"));
        weexData.rightIcon = parseIconData(instance, data.optJSONObject("navRightIconItem"));

        Intent intent = WeexActivity.build(instance.getContext(), weexData);
        instance.getContext().startActivity(intent);
    }

    private void nativePush(WXSDKInstance instance, String url) {
        NuggetNavigationUtil.navigate(instance.getContext(), url);
    }

    @Override
    public boolean clearNavBarMoreItem(WXSDKInstance instance, String params) {
        // The "more" item is not supported, so this and setNavBarMoreItem return false without
        // touching the bar.
        return false;
    }

    @Override
    public boolean clearNavBarLeftItem(WXSDKInstance instance, String params) {
        if (instance == null || instance.getContext() == null) {
            Log.i(TAG, "clearNavBarLeftItem instance == null || instance.getContext() == null");
            return false;
        }
        Context ctx = instance.getContext();
        // The item is cleared by passing null text and icon to the host; any host other than
        // WeexActivity makes the call report false.
        if (ctx instanceof WeexActivity) {
            ((WeexActivity) ctx).updateLeftTitle(null, null);
            return true;
        }
        return false;
    }

    @Override
    public boolean clearNavBarRightItem(WXSDKInstance instance, String params) {
        if (instance == null || instance.getContext() == null) {
            Log.i(TAG, "clearNavBarRightItem instance == null || instance.getContext() == null");
            return false;
        }
        Context ctx = instance.getContext();
        if (ctx instanceof WeexActivity) {
            ((WeexActivity) ctx).updateRightTitle(null, null);
            return true;
        }
        return false;
    }


    @Override
    public boolean clearNavBarTitle(WXSDKInstance instance, String params) {
        if (instance == null || instance.getContext() == null) {
            Log.i(TAG, "clearNavBarTitle instance == null || instance.getContext() == null");
            return false;
        }
        Context ctx = instance.getContext();
        // As with the side items, only a WeexActivity host is cleared, here by passing a null
        // title.
        if (ctx instanceof WeexActivity) {
            ((WeexActivity) ctx).updateTitle(null);
            return true;
        }
        return false;
    }

    @Override
    public boolean setNavBarMoreItem(WXSDKInstance instance, String params) {
        return false;
    }

    @Override
    public boolean setNavBarLeftItem(WXSDKInstance instance, String options) {
        if (instance == null || instance.getContext() == null) {
            Log.i(TAG, "setNavBarLeftItem instance == null || instance.getContext() == null");
            return false;
        }
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(options);
            // The whole options object is read both as text and as icon, so one call can set a
            // title, an icon, both or neither. A null from either parser means that key was
            // missing or empty.
            WeexData.TextData textData = parseTextData(instance, jsonObject);
            WeexData.IconData iconData = parseIconData(instance, jsonObject);
            Context ctx = instance.getContext();
            if (ctx instanceof WeexActivity) {
                ((WeexActivity) ctx).updateLeftTitle(textData, iconData);
            } else if (ctx instanceof BaseActivity) {

            }
            // True is returned once parsing succeeds, whatever the host type, so true does not
            // mean the bar changed.
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean setNavBarRightItem(WXSDKInstance instance, String options) {
        if (instance == null || instance.getContext() == null) {
            Log.i(TAG, "setNavBarRightItem instance == null || instance.getContext() == null");
            return false;
        }
        try {
            // Same flow as setNavBarLeftItem, but only a WeexActivity host is updated.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(options);
            WeexData.TextData textData = parseTextData(instance, jsonObject);
            WeexData.IconData iconData = parseIconData(instance, jsonObject);
            Context ctx = instance.getContext();
            if (ctx instanceof WeexActivity) {
                ((WeexActivity) ctx).updateRightTitle(textData, iconData);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean setNavBarTitle(WXSDKInstance instance, String options) {
        if (instance == null || instance.getContext() == null) {
            Log.i(TAG, "setNavBarTitle instance == null || instance.getContext() == null");
            return false;
        }

        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(options);
            // Only the text form is parsed. Options without a non-empty title give null, which
            // updateTitle receives just as it does from clearNavBarTitle.
            WeexData.TextData textData = parseTextData(instance, jsonObject);
            Context ctx = instance.getContext();
            if (ctx instanceof WeexActivity) {
                ((WeexActivity) ctx).updateTitle(textData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Builds TextData only when the object has a non-empty "title"; otherwise, or on a JSON error,
     * it returns null. The optional size is scaled by Weex against the instance viewport width.
     * Colors go through Color.parseColor, which accepts forms such as "#RRGGBB" or names like
     * "red".
     */
    private WeexData.TextData parseTextData(WXSDKInstance instance, JSONObject jsonObject) {
        if (jsonObject == null || !jsonObject.has("title")) {
            return null;
        }

        try {
            String title = jsonObject.getString("title");
            if (!TextUtils.isEmpty(title)) {
                WeexData.TextData textData = new WeexData.TextData();
                textData.text = title;
                if (jsonObject.has("size")) {
                    String size = jsonObject.optString("size");
                    // WXUtils.getFloat reads the string as a number before scaling, and the int
                    // cast truncates the result, so a scaled 40.8 is stored as 40.
                    textData.size = (int) WXViewUtils.getRealPxByWidth(WXUtils.getFloat(size), instance.getInstanceViewPortWidth());
                }
                if (jsonObject.has("color")) {
                    String color = jsonObject.optString("color");
                    // An unparseable color only logs a stack trace and leaves the default of -1,
                    // so one bad value does not drop the whole title.
                    try {
                        textData.color = Color.parseColor(color);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                if (jsonObject.has("backgroundColor")) {
                    String backgroundColor = jsonObject.optString("backgroundColor");
                    try {
                        textData.backgroundColor = Color.parseColor(backgroundColor);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                if (jsonObject.has("fontFamily")) {
                    String fontFamily = jsonObject.optString("fontFamily");
                    textData.fontFamily = fontFamily;
                }
                // Every key, including title, size and color, is copied raw into param, so
                // consumers can read fields this parser does not model. Values keep their JSON
                // types, such as a nested JSONObject.
                HashMap params = new HashMap();
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    params.put(key, jsonObject.get(key));
                }
                textData.param = params;
                return textData;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Icon counterpart of parseTextData: it needs a non-empty "icon" and scales width and height
     * the same way as text size. Either dimension stays 0 when its key is absent, and all keys are
     * copied into param.
     */
    private WeexData.IconData parseIconData(WXSDKInstance instance, JSONObject jsonObject) {
        if (jsonObject == null || !jsonObject.has("icon")) {
            return null;
        }

        try {
            String icon = jsonObject.getString("icon");
            if (!TextUtils.isEmpty(icon)) {
                WeexData.IconData iconData = new WeexData.IconData();
                iconData.icon = icon;
                if (jsonObject.has("width")) {
                    String width = jsonObject.optString("width");
                    iconData.width = (int) WXViewUtils.getRealPxByWidth(WXUtils.getFloat(width), instance.getInstanceViewPortWidth());
                }
                if (jsonObject.has("height")) {
                    String height = jsonObject.optString("height");
                    iconData.height = (int) WXViewUtils.getRealPxByWidth(WXUtils.getFloat(height), instance.getInstanceViewPortWidth());
                }
                HashMap params = new HashMap();
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    params.put(key, jsonObject.get(key));
                }
                iconData.param = params;
                return iconData;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}

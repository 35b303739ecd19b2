/*
 * Builds a URL from a starting link by copying its query parameters into a map, letting callers
 * add, overwrite or remove parameters through chained calls, and then rebuilding the query in
 * toUrl. A second map holds parameters for the part after '#'. Those are appended only when the
 * rebuilt URL has a fragment and the key is not already in it. Token and user id values are read
 * from UserHelper when their with-method is called. roomToken and userType are read at toUrl time
 * instead.
 */
package com.sina.ggt.support.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sina.ggt.me.UserHelper;
import com.sina.ggt.skin.SkinTheme;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FluentUrl {
    private HashMap<String, String> map = new HashMap<>();
    private HashMap<String, String> anchorMap = new HashMap<>();
    private Uri uri;
    private Context context;

    public FluentUrl(Context context, String clickUrl) {
        this.context = context.getApplicationContext();
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }
        if (!clickUrl.startsWith("http://") && !clickUrl.startsWith("https://")) {
            clickUrl = "http://" + clickUrl;
        }
        uri = Uri.parse(clickUrl);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
            for (String name : queryParameterNames) {
                map.put(name, uri.getQueryParameter(name));
            }
        }
    }

    /**
     * Going through withParameter turns a null token into an empty string. withUserId and
     * withFromId store null as is, which toUrl later renders as empty.
     */
    public FluentUrl withToken() {
        return withParameter("token", UserHelper.getInstance().getToken());
    }


    public FluentUrl withUserId() {
        map.put("uid", UserHelper.getInstance().getUserId());
        return this;
    }

    public FluentUrl withFromId() {
        map.put("fromId", UserHelper.getInstance().getUserId());
        return this;
    }

    public FluentUrl withAgent() {
        map.put("agent", "zb");
        return this;
    }

    public FluentUrl withEvn() {
        return withParameter("env", "production");
    }

    /**
     * When replaceIfExist is false the value is always stored, including null.
     */
    public FluentUrl withParam(String name, String value, boolean replaceIfExist) {
        // with replaceIfExist set, only a parameter that is already present is overwritten
        if (!replaceIfExist || map.containsKey(name)) {
            map.put(name, value);
        }
        return this;
    }


    public FluentUrl withParameter(String name, String value) {
        if (value == null)
            value = "";
        map.put(name, value);
        return this;
    }

    /**
     * The flag works the other way round from withParam: with replaceIfExist false, an existing
     * anchor value is kept, so the first caller wins.
     */
    public FluentUrl withAnchorParameter(String name, String value, boolean replaceIfExist) {
        if (replaceIfExist || !anchorMap.containsKey(name)) {
            if (value == null)
                value = "";
            anchorMap.put(name, value);
        }
        return this;
    }

    /**
     * With replaceIfExist true, this only updates a link that already carries appVersion and never
     * adds one.
     */
    public FluentUrl withAppVersion(boolean replaceIfExist) {
        withParam("appVersion", "6.9.8", replaceIfExist);
        return this;
    }

    /**
     * For roomToken and userType (matched ignoring case), the stored map value is ignored and the
     * current user's value is used. The key still has to be in the map to be emitted at all.
     */
    private String getValue(String key) {
        if ("roomToken".equalsIgnoreCase(key)) {//动态解析。
            return UserHelper.getInstance().getUser().roomToken;
        } else if ("userType".equalsIgnoreCase(key)) {//动态解析。
            return UserHelper.getInstance().getUser().userType + "";
        } else {
            return map.get(key);
        }
    }

    /**
     * clearQuery drops the original query and every map entry is appended again. Uri.Builder
     * encodes these values, but HashMap iteration means parameter order is not preserved.
     */
    public String toUrl() {
        if (uri == null)
            return null;
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = getValue(entry.getKey());
            if (value == null)
                value = "";
            builder.appendQueryParameter(entry.getKey(), value);
        }
        StringBuffer url = new StringBuffer(builder.build().toString());
        int mark = url.lastIndexOf("#");
        if (mark == -1) {
            return url.toString();
        }
        if (mark > url.lastIndexOf("?")) {
            url.append("?");
        }

        if (!anchorMap.isEmpty()) {
            for (Map.Entry<String, String> entry : anchorMap.entrySet()) {
                // The search starts at the '#', so only keys already inside the fragment are
                // skipped.
                int index = url.indexOf(entry.getKey() + "=", mark);
                if (index == -1) {
                    url.append("&" + entry.getKey() + "=" + entry.getValue());
                }
            }
        }
        return url.toString();
    }

    public FluentUrl delete(String key) {
        map.remove(key);
        return this;
    }

    /**
     * Passing false keeps any type anchor set earlier. A null theme, or any name other than
     * "dark", gives "light".
     */
    public FluentUrl withSkinType(SkinTheme skinTheme) {
        if (skinTheme != null && skinTheme.name.equals("dark")) {
            return withAnchorParameter("type", "dark", false);
        } else {
            return withAnchorParameter("type", "light", false);
        }
    }
}

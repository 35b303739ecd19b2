/*
 * Turns link strings into in-app navigation. An http or https link is first rewritten through
 * NavUrlConfig, then the string is parsed to a Uri. The Uri path selects a NuggetNavigationType,
 * and the query parameters become a string map. navigate wraps the type and the map in a
 * NuggetNavigationMessage inside an Intent, asks NuggetNavigation to build intents from it, and
 * launches them through the inherited launch. hasValidJump runs the same path parsing but launches
 * nothing.
 */
package com.sina.ggt.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.notification.launch.IntentLauncher;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Set;

public class NuggetNavigationUtil extends IntentLauncher {

    /**
     * Only http or https links are rewritten with the timestamp; any other link, including null or
     * empty, comes back unchanged.
     */
    public static String preProcess(String link, String timeStamp) {
        if (!TextUtils.isEmpty(link) && (link.startsWith("http://") || link.startsWith("https://"))) {
            link = NavUrlConfig.formatUrl(link, timeStamp);
        }
        return link;
    }

    /**
     * Uses the same scheme test as preProcess but rewrites with getNavWebUrl; navigate and
     * hasValidJump both call it before parsing.
     */
    private static String preProcessJump(String link) {
        if (!TextUtils.isEmpty(link) && (link.startsWith("http://") || link.startsWith("https://"))) {
            link = NavUrlConfig.getNavWebUrl(link);
        }
        return link;
    }

    public static void navigate(Context context, String jump) {
        jump = NuggetNavigationUtil.preProcessJump(jump);
        Uri uri = NuggetNavigationUtil.convertUrlToUri(jump);
        if (null != uri) {
            try {
                String type = uri.getPath();
                if (null != type && !type.isEmpty()) {
                    NuggetNavigationType navigationType = NuggetNavigationType.fromValue(type);
                    // An unknown path (null from fromValue) or a type whose isNeedHandle is false
                    // is dropped without any launch.
                    if (null != navigationType && navigationType.isNeedHandle()) {
                        NuggetNavigationUtil.navigator(context, navigationType, NuggetNavigationUtil.resolveQuery(uri));
                    }
                }
            } catch (Throwable e) {
                // Any failure while resolving or launching is only printed, so it does not
                // propagate out of navigate.
                e.printStackTrace();
            }

        }
    }

    public static void navigator(Context context, NuggetNavigationType navigationType, HashMap<String, String> param) {
        NuggetNavigationMessage message = new NuggetNavigationMessage();
        message.navigationType = navigationType;
        message.param = param;
        Intent intent = new Intent();
        // The extra key is the message class's simple name, so the receiving side must read it
        // under that same key.
        intent.putExtra(message.getClass().getSimpleName(), message);
        NuggetNavigationUtil.launch(context, NuggetNavigation.getInstance().createIntents(context, intent));
    }

    /**
     * Unlike navigate, this ignores isNeedHandle, rejects UNKNOW, AWAKE1 and AWAKE2, and catches
     * nothing.
     */
    public static boolean hasValidJump(String jump) {
        jump = preProcessJump(jump);

        boolean hasValidJump = false;
        if (!TextUtils.isEmpty(jump)) {
            String type = convertUrlToUri(jump).getPath();
            if (null != type && !type.isEmpty()) {
                NuggetNavigationType navigationType = NuggetNavigationType.fromValue(type);
                if (navigationType != NuggetNavigationType.UNKNOW && navigationType != NuggetNavigationType.AWAKE1 && navigationType != NuggetNavigationType.AWAKE2) {
                    hasValidJump = true;
                }
            }
        }
        return hasValidJump;
    }

    public static Uri convertUrlToUri(String url) {
        // Null becomes an empty string so that Uri.parse always receives a non-null value.
        if (url == null) {
            url = "";
        }
        //把参数中的&amp;替换回&
        url = url.replaceAll("&amp;", "&");
        return Uri.parse(url);
    }

    public static HashMap<String, String> resolveQuery(Uri uri) {
        // With no query parameters this returns null rather than an empty map, so navigator can be
        // handed a null param.
        Set<String> uriParams = uri.getQueryParameterNames();
        if (null == uriParams || uriParams.isEmpty()) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        for (String param : uriParams) {
            try {
                String value = uri.getQueryParameter(param);
                // getQueryParameter has already decoded once, and non-URL values are decoded a
                // second time: "a%2520b" becomes "a%20b" and then "a b". Values that start with
                // http or https skip the second decode.
                if (!value.startsWith("http://") && !value.startsWith("https://")) {
                    params.put(param, URLDecoder.decode(value, "utf-8"));
                } else {
                    params.put(param, value);
                }
            } catch (Throwable e) {
                // If the second decode throws, the once-decoded value is stored instead.
                params.put(param, uri.getQueryParameter(param));
            }
        }
        return params;
    }
}

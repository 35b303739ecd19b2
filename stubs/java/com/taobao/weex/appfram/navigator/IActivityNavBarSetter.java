/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.appfram.navigator;

import com.taobao.weex.WXSDKInstance;

/** The host's navigation bar and page stack, as a page's navigator module drives them. */
public interface IActivityNavBarSetter {
    boolean push(WXSDKInstance instance, String param);

    boolean pop(WXSDKInstance instance, String param);

    boolean setNavBarRightItem(WXSDKInstance instance, String param);

    boolean clearNavBarRightItem(WXSDKInstance instance, String param);

    boolean setNavBarLeftItem(WXSDKInstance instance, String param);

    boolean clearNavBarLeftItem(WXSDKInstance instance, String param);

    boolean setNavBarMoreItem(WXSDKInstance instance, String param);

    boolean clearNavBarMoreItem(WXSDKInstance instance, String param);

    boolean setNavBarTitle(WXSDKInstance instance, String param);

    boolean clearNavBarTitle(WXSDKInstance instance, String param);
}

/*
 * Exposes didSelectTab to Weex JavaScript; it passes the map's "jump" value to
 * NuggetNavigationUtil using the application instance as context.
 */
package com.sina.ggt.support.weex;

import com.sina.ggt.NBApplication;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class WeexTabBarModule extends WXModule {
    @JSMethod
    public void didSelectTab(Map map) {
        NuggetNavigationUtil.navigate(NBApplication.instance, (String)map.get("jump"));
    }
}

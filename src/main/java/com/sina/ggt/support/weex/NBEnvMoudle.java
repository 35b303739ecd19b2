/*
 * Supplies the Weex environment module with this app's fixed id, version code and version name, a
 * test flag and a channel id. It also lets scripts read and switch the theme through SkinManager.
 */
package com.sina.ggt.support.weex;

import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;
import com.taobao.weex.annotation.JSMethod;
import com.belromex.weex.module.EnvModule;

import fc.multi.channel.library.a_2;

public class NBEnvMoudle extends EnvModule {
    public String getAppIdImpl() {
        return "com.sina.ggt";
    }

    public int getVersionCodeImpl() {
        return 500;
    }

    public String getVersionNameImpl() {
        return "5.0.0";
    }

    public boolean isTestImpl() {
        return com.nortevio.domain.DomainEnvironment.isTest;
    }

    public String getChannelIdImpl() {
        return a_2.a(this.mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread = false)
    public String getCurrentTheme() {
        // When no skin is current, the script gets an empty string instead of null.
        SkinTheme currentSkin = SkinManager.getInstance().getCurrentSkin();
        return currentSkin == null ? "" : currentSkin.name;
    }

    /**
     * Runs on the UI thread, unlike getCurrentTheme. The name is resolved through getTheme before
     * loadSkin is called.
     */
    @JSMethod(uiThread = true)
    public void switchTheme(String str) {
        SkinManager.getInstance().loadSkin(SkinManager.getInstance().getTheme(str));
    }
}

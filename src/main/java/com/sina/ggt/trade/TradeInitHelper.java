/*
 * Sets up shared trade-module services once per process: the default pull-to-refresh header, the
 * image loader in the configured image directory, the Retrofit API client over the config cache
 * directory, and the default theme read from the session. The static init(CoreApplication) must
 * run first, because the Holder instance's constructor throws if mBase is unset. getInstance()
 * builds the singleton on first access. The instance also stores the AccountVerify singleton.
 */
package com.sina.ggt.trade;

import android.content.Context;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sina.arouter.IUserService;
import com.sina.fdzq.resource.view.SmartRefreshHeader;
import com.sina.fdzq.resource.view.theme.ThemeFactory;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.core.api.rx.ApiRetrofit;
import com.sina.ggt.trade.image.ImageLoader;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.service.conf.ConfigService;
import mobi.brisatia.mobile.service.session.SessionService;

public class TradeInitHelper {
    private static final String TAG = "";
    /**
     * Set by the static init(CoreApplication) and read directly by other classes, such as
     * AccountVerify for its toasts.
     */
    public static CoreApplication mBase;
    private ConfigService mConfigService;
    private IUserService mUserService;
    private AccountVerify mAccountVerify;

    private TradeInitHelper() {
        if (mBase == null) {
            throw new NullPointerException("TradeInitHelper#mBase=null");
        }
        // The order matters: init() looks up mConfigService, which initHttp then reads for the
        // cache directory.
        init();
        initHttp();
        initTheme();
    }

    /**
     * The JVM initializes Holder on the first getInstance call, which makes creation lazy and
     * thread-safe without explicit locking.
     */
    public static class Holder {
        public static TradeInitHelper INSTANCE = new TradeInitHelper();
    }

    public static TradeInitHelper getInstance() {
        return Holder.INSTANCE;
    }

    private void init() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Every layout that uses the default header gets a header height of 50.0.
                layout.setHeaderHeight(50.0F);
                return new SmartRefreshHeader(context);
            }
        });
        mConfigService = (ConfigService) mBase.getAppService("ConfigService");
        // 50 * 1024 * 1024 = 52,428,800 (50 MiB) is passed as the loader's size limit.
        ImageLoader.getInstance().init(mBase, mConfigService.getImageDir(), 50 * 1024 * 1024);
    }

    public static void init(CoreApplication base) {
        mBase = base;
    }

    private void initHttp() {
        ApiRetrofit.createInstance(mBase, mConfigService.getCacheDir());
    }

    private void initTheme() {
        ThemeFactory mThemeFactory = ThemeFactory.instance(mBase);
        // When nothing is stored yet, THEME_TYPE falls back to 0 and THEME_REDUPGREENDOWN falls
        // back to true.
        mThemeFactory.setDefaultTheme(getSession().getInt("THEME_TYPE", 0));
        mThemeFactory.getDefaultTheme().setRedUpGreenDown(getSession().getBoolean("THEME_REDUPGREENDOWN", true));
    }

    public void exit() {
        // This goes through getInstance, so an AccountVerify is created first if none exists yet.
        AccountVerify.getInstance(mBase).destroy();
    }

    public AccountVerify getAccountVerify() {
        return mAccountVerify;
    }

    public int getDevMode() {
        // Dev mode maps to -1 and normal mode maps to 1.
        return mBase.isDevMode() ? -1 : 1;
    }

    public SessionService getSession() {
        return mBase.getSession();
    }

    public IUserService getUserService() {
        return mUserService;
    }

    public void setAccountVerify(AccountVerify mAccountVerify) {
        this.mAccountVerify = mAccountVerify;
    }

}

/*
 * Decides whether the home page uses Weex and keeps a local force setting for it. isUseHomeWeex
 * first needs both the homepage and hometab bundle URLs from WeexPatchManager to be non-empty.
 * Only then can the A/B flag, which defaults to true, or the saved force setting turn Weex on.
 */
package com.sina.ggt.support.weex;

import android.content.Context;
import android.text.TextUtils;

import com.adhoc.adhocsdk.AdhocTracker;
import com.sina.ggt.NBApplication;
import com.sina.ggt.utils.SharedPreferenceUtil;
import com.belromex.weex.patch.sdk.WeexPatchManager;

public class NBWeexHelper {
    private static final String ABTESTING_WEEX_HOME_PAGE = "USE_WEEX_HOME_PAGE";
    private static final String KEY_FORCE_USE_HOME_WEEX = "force_use_home_weex";
    /**
     * Together with the double check in getInstance, volatile means only one instance is created
     * and other threads see it fully built.
     */
    private static volatile NBWeexHelper instance;
    private static final String TRACE_JOIN_WEEX_HOME_PAGE = "JOIN_WEEX_HOME_PAGE";

    public static NBWeexHelper getInstance() {
        if (instance == null) {
            synchronized (NBWeexHelper.class) {
                if (instance == null) {
                    instance = new NBWeexHelper();
                }
            }
        }
        return instance;
    }

    public void traceWeexHomePage() {
        AdhocTracker.track(TRACE_JOIN_WEEX_HOME_PAGE, Integer.valueOf(1));
    }

    /**
     * Stored in the preference file named after the package, and false if it was never saved.
     */
    public boolean isForceUseHomeWeex(Context context) {
        return SharedPreferenceUtil.getBoolean(context, context.getPackageName(), KEY_FORCE_USE_HOME_WEEX, false);
    }

    public void saveForceUseHomeWeex(Context context, boolean forceUse) {
        SharedPreferenceUtil.saveBoolean(context, context.getPackageName(), KEY_FORCE_USE_HOME_WEEX, forceUse);
    }

    public boolean isUseHomeWeex() {
        String homePage = WeexPatchManager.getInstance().getBundleUrl("homepage.js", false);
        String homeTab = WeexPatchManager.getInstance().getBundleUrl("hometab.js", false);
        boolean useWeex = false;
        if (TextUtils.isEmpty(homePage) || TextUtils.isEmpty(homeTab)) {
            return false;
        }
        // Because of the short-circuit ||, the force setting is read only when this flag is false.
        boolean booleanValue = AdhocTracker.getFlag(ABTESTING_WEEX_HOME_PAGE, true).booleanValue();
        if (booleanValue || isForceUseHomeWeex(NBApplication.from())) {
            useWeex = true;
        }
        return useWeex;
    }
}

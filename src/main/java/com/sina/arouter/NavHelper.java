/*
 * Static helpers that open screens through ARouter by route path. Each one packs its arguments
 * into a Bundle, attaches it with with(), then calls navigation().
 */
package com.sina.arouter;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorneza.data.Stock;
import com.sina.utils.SPUtil;

public class NavHelper {

    public static void navCommonActivity(Bundle bundle) {
        ARouter.getInstance().build("/trade/common").with(bundle).navigation();
    }

    public static void navOpenAccountActivity(Bundle bundle) {
        ARouter.getInstance().build("/user/openaccount").with(bundle).navigation();
    }

    /**
     * Routes to the shared /trade/common screen and names the real target in
     * ArouterConstants.INTENT_PATH, so that screen decides what to show. The upgrade status is
     * read from SPUtil at call time and forwarded unchanged.
     */
    public static void navAccountUpgradeActivity() {
        Bundle b = new Bundle();
        b.putString(ArouterConstants.INTENT_PATH, "/trade/account/update");
        SPUtil instance = SPUtil.getInstance();
        String status = instance.getString("trade_account_upgrade_status");
        b.putString("key_trade_account_upgrade_status", status);
        ARouter.getInstance().build("/trade/common").with(b).navigation();
    }

    public static void navCommonTabActivity(Bundle bundle){
        ARouter.getInstance().build("/trade/common_tab").with(bundle).navigation();
    }

    public static void navQuoteNewsActivity(Bundle bundle) {
        ARouter.getInstance().build("/user/openaccount").with(bundle).navigation();
    }

    /**
     * Wraps the stock and catId in an inner Bundle stored under ArouterConstants.INTENT_BUNDLE, so
     * the detail screen has to unpack that inner Bundle instead of reading the keys directly.
     */
    public static void navQuoteDetailActivity(Stock stock, String catId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock", stock);
        bundle.putString("news_market_exchange", catId);

        Bundle arouterBundle = new Bundle();
        arouterBundle.putBundle(ArouterConstants.INTENT_BUNDLE, bundle);

        ARouter.getInstance().build("/quotation/stock/detail").with(arouterBundle).navigation();
    }
}

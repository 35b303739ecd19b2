/*
 * Static entry points for navigation in the trade module: each method fetches the navigator from
 * the TradeManager singleton and forwards to it. The screens actually opened therefore depend on
 * whichever TradeNavigator subclass TradeManager supplies. Only openStockDetail and openBuyOrSell
 * add logic of their own: a null guard and a choice of order bundle.
 */
package com.lorneza.trade;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lorneza.data.Stock;

public class TradeNavigation {
    public static void openSearch(Context context, boolean clear) {
        TradeManager.getInstance().getNavigator().navSearchActivity(context, clear);
    }
    public static void openLoginActivity(Context context) {
        TradeManager.getInstance().getNavigator().navLoginActivity(context);
    }
    public static void openStockDetail(Context context, Stock stock) {
        // A null stock stops here with a short toast and no navigation, so navStockDetailActivity
        // never receives null from this path.
        if (stock == null) {
            Toast.makeText(context, "股票信息为不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        TradeManager.getInstance().getNavigator().navStockDetailActivity(context, stock);
    }
    public static void openResetIBPassword(Context context) {
        TradeManager.getInstance().getNavigator().navResetIBPasswordActivity(context);
    }

    //分享
    public static void share2(Context context, String trader_name, String ratio_str, String stock_name, String imgUrl) {
        // The four strings go positionally into share's title, content, url and imgUrl parameters,
        // so trader_name becomes the title and stock_name fills the url slot.
        TradeManager.getInstance().getNavigator().share(context, trader_name, ratio_str, stock_name, imgUrl);
    }

    public static void openTrade(Context context) {
        TradeManager.getInstance().getNavigator().navTrade(context);
    }

    public static void openWebTrade(Activity activity) {
        TradeManager.getInstance().getNavigator().webNavTrade(activity);
    }

    public static void chooseImage(Fragment fragment, int requestCode) {
        TradeManager.getInstance().getNavigator().navImageChoose(fragment, requestCode);
    }

    //预览图片
    public static void displayImage(Activity activity, String file) {
        TradeManager.getInstance().getNavigator().navDisplayImage(activity, file);
    }

    //买入卖出
    public static void openBuyOrSell(Activity activity, Stock stock, boolean isBuy, String price) {
        // isBuy picks the buy or sell bundle factory, and a null stock picks its no-argument form;
        // for example, isBuy false with a stock uses createSellBundle(stock). In every case the
        // price goes along, and navBuyOrSellActivity stores it under the "price" key.
        if (isBuy) {
            if (stock == null) {
                TradeManager.getInstance().getNavigator().navBuyOrSellActivity(activity, TradeManager.getInstance().createBuyBundle(), price);
            } else {
                TradeManager.getInstance().getNavigator().navBuyOrSellActivity(activity, TradeManager.getInstance().createBuyBundle(stock), price);
            }
        } else {
            if (stock == null) {
                TradeManager.getInstance().getNavigator().navBuyOrSellActivity(activity, TradeManager.getInstance().createSellBundle(), price);
            } else {
                TradeManager.getInstance().getNavigator().navBuyOrSellActivity(activity, TradeManager.getInstance().createSellBundle(stock), price);
            }
        }
    }

    public static void openSaxoLogin(Activity activity) {
        TradeManager.getInstance().getNavigator().navSaxoLogin(activity);
    }

    /**
     * Unlike openLoginActivity, this goes to the navigator's LoginActivity method rather than
     * navLoginActivity, and it accepts only an Activity.
     */
    public static void loginActivity(Activity activity) {
        TradeManager.getInstance().getNavigator().LoginActivity(activity);
    }

    public static void openLoginForResult(Activity activity, int requestCode) {
        TradeManager.getInstance().getNavigator().LoginActivity(activity, requestCode);
    }

    public static void openLoginForResult(Activity activity, int requestCode, Stock stock) {
        TradeManager.getInstance().getNavigator().LoginActivity(activity, requestCode, stock);
    }

    public static void navChooseTradeAccount(Activity activity) {
        TradeManager.getInstance().getNavigator().navChooseTradeAccount(activity);
    }

    public static void navOpenHKTradeAccount(Activity activity) {
        TradeManager.getInstance().getNavigator().navOpenHKTradeAccount(activity);
    }

    /**
     * order_on is forwarded as navOrderDetail's orderId, which that method stores under the
     * "orderNo" argument key.
     */
    public static void openOrderDetail(Activity activity,String order_on) {
        TradeManager.getInstance().getNavigator().navOrderDetail(activity, order_on);
    }
}

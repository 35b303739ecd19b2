/*
 * Static entry points that open screens: some go through ARouter paths with extras, and others
 * start WebViewActivity with a url and title extra. None of them keep state, and each call starts
 * one navigation.
 */
package com.sina.ggt.trade.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorneza.data.Stock;
import com.sina.arouter.NavHelper;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.WebViewActivity;
import com.sina.ggt.trade.account.AccountVerify;

public class NavigatorHelper {

    /**
     * Opens the general login route, which is separate from the trade login route used by
     * navTradeLoginActivity.
     */
    public static void navLoginActivity() {
        ARouter.getInstance().build("/ggt/login").navigation();
    }

    /**
     * Opens search flagged as coming from trade and passes the buy/sell mode through. The context
     * argument is not used because ARouter navigates without it.
     */
    public static void navSearchActivity(Context content, boolean isBuyOrSell) {

        ARouter.getInstance().build("/ggt/search")
                .withBoolean("isBuyOrSell", isBuyOrSell)
                .withBoolean("isFromTrade", true)
                .navigation();
    }

    /**
     * Opens the same search route with only switchType set, so isFromTrade is not passed on this
     * path.
     */
    public static void navSearchActivity(Context content, String selectedStock) {
        ARouter.getInstance().build("/ggt/search")
                .withString("switchType", selectedStock)
                .navigation();
    }

    public static void navSearchActivity(Context content) {
        navSearchActivity(content, false);
    }

    /**
     * A null stock only shows a short toast. Otherwise the quote detail screen opens with the
     * stock's own exchange.
     */
    public static void navStockDetailActivity(Context context, Stock stock) {
        if (null == stock) {
            Toast.makeText(context, "股票信息为不能为空", Toast.LENGTH_SHORT).show();
        } else {
            NavHelper.navQuoteDetailActivity(stock, stock.exchange);
        }
    }

    public static void navCashInActivity(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", Constants.getCashInToServer());
        intent.putExtra("title", context.getString(R.string.trade_menu_cash_in));
        context.startActivity(intent);
    }

    public static void navCashOutActivity(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", Constants.getCashOutServer());
        intent.putExtra("title", context.getString(R.string.trade_menu_cash_out));
        context.startActivity(intent);
    }

    /**
     * Builds the EIPO page url from Constants and appends the current AccountVerify user's broker
     * as "?broker=<broker>". It expects that user to be present.
     */
    public static void navIpoTip2Activity(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        String url = Constants.getHtml5StockUrl("app-h5/module/EIPO.html");
        AccountVerify accountVerify = AccountVerify.getInstance(context);
        url = url + "?broker=" + accountVerify.getUser().getBroker();
        intent.putExtra("url", url);
        intent.putExtra("title", context.getString(R.string.trade_eipo_tip));
        context.startActivity(intent);
    }

    public static void navTradeLoginActivity() {
        ARouter.getInstance().build("/trade/login").navigation();
    }

    /**
     * Opens any page in WebViewActivity, using the same url and title extra keys as the fixed
     * pages above.
     */
    public static void navWebViewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}

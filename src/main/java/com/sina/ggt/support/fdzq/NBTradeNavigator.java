package com.sina.ggt.support.fdzq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.lorneza.data.Stock;
import com.lorneza.trade.TradeNavigator;
import com.nortevio.image.file.selector.ImageFileActivity;
import com.sina.ggt.MainActivity;
import com.sina.ggt.TradeGradleActivity;
import com.sina.ggt.me.login.LoginActivity;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.search.SearchActivity;
import com.sina.ggt.support.image.PicturePreviewActivity;
import com.sina.ggt.support.sharesdk.ShareFragment;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.support.webview.data.Share;

import java.util.HashMap;

/**
 * The app's side of the trade library's navigator (handed to TradeManager.init by InitHelper): opens the
 * app's own login, search, quote detail, share, trade tab, image picker and preview screens.
 */
public class NBTradeNavigator extends TradeNavigator {

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void navLoginActivity(Context context) {
        start(context, LoginActivity.buildIntent(context));
    }

    /**
     * Opened from trade: the search lists A shares only; clear is passed on as the buy-or-sell flag.
     */
    @Override
    public void navSearchActivity(Context context, boolean clear) {
        start(context, SearchActivity.buildIntent(context)
                .putExtra(SearchActivity.KEY_FROM_TRADE, true)
                .putExtra(SearchActivity.KEY_BUY_OR_SELL, clear));
    }

    @Override
    public void navStockDetailActivity(Context context, Stock stock) {
        start(context, QotationDetailActivity.buildIntent(context, stock));
    }

    /**
     * The share sheet needs a FragmentActivity to show in; from any other context nothing shows.
     */
    @Override
    public void share(Context context, String title, String content, String url, String imgUrl) {
        if (context instanceof FragmentActivity) {
            ShareFragment.show(((FragmentActivity) context).getSupportFragmentManager(), new Share(title, content, url, imgUrl));
        }
    }

    @Override
    public void navTrade(Context context) {
        if (context instanceof Activity) {
            TradeHelper.goToTradeUi((Activity) context);
        } else {
            start(context, new Intent(context, MainActivity.class).putExtra(MainActivity.KEY_SELECTED_TAB, MainActivity.TAB_TRADE));
        }
    }

    @Override
    public void webNavTrade(Activity activity) {
        TradeHelper.gotoTradeUI(activity);
    }

    /**
     * The picker returns the chosen file in ImageFileActivity.FILE_RESULT.
     */
    @Override
    public void navImageChoose(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), ImageFileActivity.class), requestCode);
    }

    @Override
    public void navDisplayImage(Activity activity, String url) {
        PicturePreviewActivity.start(activity, url);
    }

    @Override
    public void LoginActivity(Activity activity) {
        activity.startActivity(LoginActivity.buildIntent(activity));
    }

    /**
     * Like NBBaseActivity.showLogin, the request code is the login screen's intent type.
     */
    @Override
    public void LoginActivity(Activity activity, int requestCode) {
        activity.startActivity(LoginActivity.buildIntent(activity, requestCode));
    }

    @Override
    public void LoginActivity(Activity activity, int requestCode, Stock stock) {
        activity.startActivity(LoginActivity.buildIntent(activity, requestCode, stock));
    }

    /**
     * The account choice carries on to the trade page once an account is confirmed.
     */
    @Override
    public void navChooseTradeAccount(Context context) {
        HashMap<String, String> next = new HashMap<>();
        next.put("type", "goto_trade");
        start(context, new Intent(context, TradeGradleActivity.class).putExtra(TradeGradleActivity.KEY_GOTO, next));
    }

    @Override
    public void navOpenHKTradeAccount(Activity activity) {
        String url = TradeHelper.getInstance().getHKOpenUrl();
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(WebViewActivityUtil.buildOpenAccountIntent(activity, url));
        }
    }
}

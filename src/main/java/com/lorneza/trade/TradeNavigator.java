/*
 * Base class for moving between trade screens: subclasses supply the abstract login, search,
 * detail, share and image actions, while the concrete methods here open fragments inside
 * DynamicActivity. Each concrete method builds an Intent whose "class" extra names the fragment
 * and whose "args" extra is a Bundle of that fragment's arguments. The cash-in, cash-out and
 * buy/sell methods first look up the app's current activity through getIApplication. When that
 * activity is already a DynamicActivity, they swap the fragment in place instead of starting a new
 * activity. Cash-in and cash-out choose their target from TradeAccountManager's account type.
 */
package com.lorneza.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nortevio.appframework.IApplication;
import com.lorneza.data.Stock;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.activity.DynamicActivity;
import com.lorneza.trade.fragment.WebFragment;
import com.lorneza.trade.fragment.trade.CashInFragment;
import com.lorneza.trade.fragment.trade.CashOutFragment;
import com.lorneza.trade.fragment.trade.IBTradeResetPasswordFragment;
import com.lorneza.trade.fragment.trade.OrderDetailsFragment;
import com.lorneza.trade.fragment.trade.TradePlaceFragment;
import com.lorneza.trade.util.HelpUrls;

public abstract class TradeNavigator {

    public abstract void navLoginActivity(Context context);

    public abstract void navSearchActivity(Context context, boolean clear);

    public abstract void navStockDetailActivity(Context context, Stock stock);

    public abstract void share(Context context, String title, String content, String url, String imgUrl);

    public abstract void navTrade(Context context);

    public abstract void webNavTrade(Activity activity);

    public abstract void navImageChoose(Fragment fragment, int requestCode);

    public abstract void navDisplayImage(Activity activity, String url);

    public abstract void LoginActivity(Activity activity);

    public abstract void LoginActivity(Activity activity, int requestCode);

    public abstract void LoginActivity(Activity activity, int requestCode, Stock stock);

    public abstract void navChooseTradeAccount(Context context);

    public abstract void navOpenHKTradeAccount(Activity activity);

    public void navCashInActivity(Context context) {
        TradeAccountManager accountManager = TradeAccountManager.getInstance();

        // Type 2 opens a HelpUrls web page, type 1 opens the native CashInFragment, and any other
        // type opens the deposit-funds web page; TradeAccountManager.getAccountType as shown
        // returns 3, which lands in the last branch.
        if (accountManager.getAccountType() == 2) {
            Intent intent = new Intent(context, DynamicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_url", HelpUrls.getIbDepositCurrencyBankUrl(HelpUrls.getCurrentSkinName()));
            intent.putExtra("class", WebFragment.class.getName());
            intent.putExtra("args", bundle);
            context.startActivity(intent);
        } else if (accountManager.getAccountType() == 1) {
            IApplication app = getIApplication(context);
            // Reusing a DynamicActivity that is already on screen avoids stacking another one;
            // this replacement passes null arguments, unlike the new-activity path below, which
            // passes an empty Bundle.
            if (app != null && app.getCurrentActivity() != null) {
                Activity activity = app.getCurrentActivity();
                if (activity instanceof DynamicActivity) {
                    ((DynamicActivity) activity).replaceFragment(CashInFragment.class,
                            "CashInFragment", null);
                    return;
                }
            }

            Intent intent = new Intent(context, DynamicActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("class", CashInFragment.class.getName());
            intent.putExtra("args", bundle);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, DynamicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_url", HelpUrls.getDepositFundsUrl(HelpUrls.getCurrentSkinName()));
            // An empty web_title is set explicitly here, while the type 2 branch leaves web_title
            // out of the bundle.
            bundle.putString("web_title", "");
            intent.putExtra("class", WebFragment.class.getName());
            intent.putExtra("args", bundle);
            context.startActivity(intent);
        }
    }

    public void navResetIBPasswordActivity(Context context) {
        // Opens the IB password reset fragment with an empty argument bundle; no account-type
        // check or in-place replacement happens here.
        Intent intent = new Intent(context, DynamicActivity.class);
        Bundle bundle = new Bundle();

        intent.putExtra("class", IBTradeResetPasswordFragment.class.getName());
        intent.putExtra("args", bundle);
        context.startActivity(intent);
    }

    public void navCashOutActivity(Context context) {
        TradeAccountManager accountManager = TradeAccountManager.getInstance();

        // Same three-way split as navCashInActivity: type 2 opens the withdrawal guide page, type
        // 1 the native CashOutFragment, and other types the HelpUrls deposit page.
        if (accountManager.getAccountType() == 2) {
            Intent intent = new Intent(context, DynamicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_url", HelpUrls.getDrawGuideUrl(HelpUrls.getCurrentSkinName()));
            intent.putExtra("class", WebFragment.class.getName());
            intent.putExtra("args", bundle);
            context.startActivity(intent);
        } else if (accountManager.getAccountType() == 1) {
            IApplication app = getIApplication(context);
            if (app != null && app.getCurrentActivity() != null) {
                Activity activity = app.getCurrentActivity();
                if (activity instanceof DynamicActivity) {
                    ((DynamicActivity) activity).replaceFragment(CashOutFragment.class,
                            "CashOutFragment", null);
                    return;
                }
            }
            Intent intent = new Intent(context, DynamicActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("class", CashOutFragment.class.getName());
            intent.putExtra("args", bundle);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, DynamicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_url", HelpUrls.getDepositUrl(HelpUrls.getCurrentSkinName()));
            bundle.putString("web_title", "");
            intent.putExtra("class", WebFragment.class.getName());
            intent.putExtra("args", bundle);
            context.startActivity(intent);
        }
    }

    public void navBuyOrSellActivity(Context context, Bundle bundle, String defaultPrice) {
        IApplication app = getIApplication(context);
        // If no IApplication is reachable, or its current activity is not a DynamicActivity,
        // control falls through and starts a new DynamicActivity.
        if (app != null && app.getCurrentActivity() != null) {
            Activity activity = app.getCurrentActivity();
            // The in-place replacement also passes the "price" entry, in a new bundle if none was
            // given.
            if (activity instanceof DynamicActivity) {
                Bundle args = bundle != null ? bundle : new Bundle();
                args.putString("price", defaultPrice);
                ((DynamicActivity) activity).replaceFragment(TradePlaceFragment.class,
                        "TradePlaceFragment", args);
                return;
            }
        }

        // This path writes into the caller's bundle directly, so the caller must pass a non-null
        // bundle; the price overwrites any "price" entry already there.
        bundle.putString("price", defaultPrice);
        Intent intent = new Intent(context, DynamicActivity.class);
        intent.putExtra("class", TradePlaceFragment.class.getName());
        intent.putExtra("args", bundle);
        context.startActivity(intent);
    }

    /**
     * Checks the given context first, then its application context, so both an Activity and the
     * Application itself resolve. Returns null when neither implements IApplication, and callers
     * treat null as having no current activity.
     */
    private IApplication getIApplication(Context context) {
        if (context instanceof IApplication) {
            return (IApplication) context;
        } else if (context.getApplicationContext() instanceof
                IApplication) {
            return (IApplication) context.getApplicationContext();
        }
        return null;
    }

    public void navSaxoLogin(Context context) {
        Intent intent = new Intent(context, DynamicActivity.class);
        Bundle bundle = new Bundle();
        // Both the URL and the title read TradeAccountManager's user, so a user must be set before
        // this is called. The title is the trade_account_sb string followed by the trade account
        // in parentheses.
        bundle.putString("web_url", TradeAccountManager.getInstance().getUser().getSaxo_login_url());
        bundle.putString("web_title",
                context.getResources().getString(R.string.trade_account_sb) + "("
                        + TradeAccountManager.getInstance().getUser().getTrade_account() + ")");
        bundle.putBoolean("web_shared", false);
        intent.putExtra("class", WebFragment.class.getName());
        intent.putExtra("args", bundle);
        context.startActivity(intent);
    }

    public void navOrderDetail(Context context, String orderId) {
        Intent intent = new Intent(context, DynamicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderId);
        intent.putExtra("class", OrderDetailsFragment.class.getName());
        intent.putExtra("args", bundle);
        context.startActivity(intent);
    }
}

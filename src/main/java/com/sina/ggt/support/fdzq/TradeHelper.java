/*
 * Singleton that supplies the trade library with session data (trade token, first trade account,
 * level-2 flag) and routes the app into trading screens. Each public goto* entry point first runs
 * beforeGoto to check the app login and account opening. If TradeAccountManager holds no trade
 * token, it refreshes the token behind a loading dialog, then calls getTradeUserInfo. On success,
 * swtichGoto dispatches on the map's "type" value to a goTo*Ui method. That method chooses between
 * a trade sign-in, the trade screens, a dialog or an account-opening web page, and then finishes a
 * TradeGradleActivity host. The account list and current account are cached in memory and kept as
 * JSON in a private SharedPreferences file.
 */
package com.sina.ggt.support.fdzq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.lorneza.data.Stock;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.TradeSessionProvider;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.view.CommonLoadingDialog;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.MainActivity;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.TradeGradleActivity;
import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.dialog.PhoneDialog;
import com.sina.ggt.httpprovider.data.AccountInfoList;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.FdTokenBean;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.me.modify.ModifyTradePsActivity;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.utils.TextSpanUtils;
import com.sina.ggt.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * A utility class can help to switch to proper trading pages
 */
@NBSInstrumented
public class TradeHelper implements TradeSessionProvider {

    /**
     * Double-checked locking: the outer null test skips the lock after the first call, and the
     * inner test stops two threads that both passed the outer test from each building an instance;
     * it depends on instance being volatile.
     */
    public static TradeHelper getInstance() {
        if (instance == null) {
            synchronized (TradeHelper.class) {
                if (instance == null) {
                    instance = new TradeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Keys inside the TradeHelper preferences file: saveCurrentAccount writes Gson JSON under the
     * first, and getAccountInfoListBean reads Gson JSON from the second.
     */
    private static final String KEY_CURRENT_FD_ACCOUNT_INFO = "current_fd_account_info";
    private static final String KEY_FD_ACCOUNT_LIST = "fd_account_list";
    private static final String FD_TOKEN = "fdToken";

    private static final String FILE_NAME = "TradeHelper";

    /**
     * Volatile, so a thread that reads a non-null instance in getInstance also sees the
     * constructed object.
     */
    private static volatile TradeHelper instance;

    /**
     * In-memory copy of the account list, filled lazily from preferences by getAccountInfoListBean
     * and replaced with an empty object by clear.
     */
    private AccountInfoList accountInfoList;

    private static int code = 1;

    /**
     * Opens one editor, lets the caller write its keys into it, then commits synchronously so the
     * values are on disk before this returns.
     */
    private void saveData(Runnable runnable) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        runnable.run(editor);
        editor.commit();
    }

    /**
     * Private callback that receives the editor; inside this class it shadows java.lang.Runnable,
     * which is why saveData's lambdas take the editor as their argument.
     */
    private interface Runnable {
        void run(SharedPreferences.Editor editor);
    }

    /**
     * Wipes every key in the preferences file and swaps both caches for fresh objects instead of
     * null, so later reads work on empty data rather than the old account.
     */
    public void clear() {
        getSharedPreferences().edit()
                .clear()
                .commit();
        currentAccount = new AccountInfoList.Account();
        accountInfoList = new AccountInfoList();
    }

    /**
     * @return 开户数量 多家开户 >1  一般为1  没有为 0
     */
    public int getAccountSize() {
        // Counts the logged-in user's tradeAccount entries, not the cached account list: a null
        // user, null list or empty list gives 0, and a user with two accounts gives 2.
        User bean = UserHelper.getInstance().getUser();
        int size = 0;
        if (bean != null && bean.tradeAccount != null && bean.tradeAccount.size() > 0) {
            size = bean.tradeAccount.size();
        }
        return size;
    }

    /**
     * 保存交易账户的Token
     *
     * @param token loginToken
     */
    public void saveAccountToken(final FdTokenBean token) {
        // Only loginToken is kept, through UserHelper; the broker and any other fields of the bean
        // are not stored here.
        UserHelper.getInstance().setFdToken(token.loginToken);
    }

    /**
     * 保存当前交易账户到本地
     *
     * @param account 期望保存的账户
     */
    private AccountInfoList.Account currentAccount;

    /**
     * Sets the in-memory current account and persists it as JSON only when it is non-null; passing
     * null clears the field but leaves the last stored JSON in the preferences file.
     */
    public void saveCurrentAccount(final AccountInfoList.Account account) {
        currentAccount = account;
        if (currentAccount != null) {
            saveData(editor -> {
                Gson mGson = GsonFactory.get();
                // The instanceof test sends an ordinary Gson instance through the instrumented
                // toJson call; either branch turns account into a JSON string.
                editor.putString(KEY_CURRENT_FD_ACCOUNT_INFO, !(mGson instanceof Gson) ? mGson.toJson(account) : NBSGsonInstrumentation.toJson(mGson, account));
            });
        }
    }

    /**
     * 判断用户是否有港股交易账户
     *
     * @return 是否有港股交易账户
     */
    @Override
    public boolean hasHKTradeAccount() {
        // Reads the cached account list rather than the user's tradeAccount: it returns true at
        // the first entry whose openMarket equals "FDHongKong", and false for a null or empty
        // list.
        List<AccountInfoList.Account> accountList = getAccountList();
        if (accountList == null) {
            return false;
        }
        for (AccountInfoList.Account account : accountList) {
            // openMarket is called on directly, so every cached entry needs a non-null openMarket
            // here.
            if (account.openMarket.equals("FDHongKong")) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 港股开户h5地址
     */
    public String getHKOpenUrl() {
        // Returns an empty string when the bean or its openAccountURLList is missing; otherwise it
        // returns the stored URL field as is.
        String url = "";
        AccountInfoList bean = getAccountInfoListBean();
        if (bean != null && bean.openAccountURLList != null) {
            url = bean.openAccountURLList.fdHkOpenAccountURL;
        }
        return url;
    }

    /**
     * 获取当前交易账户
     *
     * @return 当前账户
     */
    public AccountInfoList.Account getCurrentAccount() {
        // Builds a new Account on each call instead of returning the currentAccount field.
        // openMarket comes from the user's first trade account, and the token bean pairs the
        // stored trade token with the user's brokerCode. With no trade accounts the returned
        // Account keeps its default field values.
        AccountInfoList.Account account = new AccountInfoList.Account();
        if (UserHelper.getInstance().getUser().tradeAccount != null && UserHelper.getInstance().getUser().tradeAccount.size() > 0) {
            account.openMarket = UserHelper.getInstance().getUser().tradeAccount.get(0).openMarket;
            FdTokenBean tokenBean = new FdTokenBean();
            tokenBean.loginToken = getFdToken();
            tokenBean.broker = UserHelper.getInstance().getUser().brokerCode;
            account.mFdTokenBean = tokenBean;
        }
        return account;
    }


    @Override
    public String getFdToken() {
        // Normalizes a null or empty stored token to "", so callers of getFdToken never receive
        // null.
        String fdToken = "";
        if (!TextUtils.isEmpty(UserHelper.getInstance().getFdToken())) {
            fdToken = UserHelper.getInstance().getFdToken();
        }
        return fdToken;
    }

    /**
     * Asks the server for the trade (fd) login token of the logged-in user and keeps it; the
     * trade library calls this through TradeManager's session provider.
     */
    @Override
    public void updateFdToken(boolean forceRefresh, final TradeAccountManager.TradeCallback onReceivedCallback) {
        // Without an app login no request is made, and the callback gets onNeedLogin and never
        // onStart.
        if (!UserHelper.getInstance().isLogin()) {
            onReceivedCallback.onNeedLogin();
            return;
        }
        // onStart fires before the request so callers can show a loading dialog, as the goto*
        // methods do.
        onReceivedCallback.onStart();
        // forceRefresh sends "1" for the refresh parameter and otherwise null; results are
        // observed on the Android main thread, so the callbacks may touch views.
        HttpApiFactory.getGGTUserInfoApi().gettraderToken(UserHelper.getInstance().getToken(), forceRefresh ? "1" : null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<FdTokenBean>>() {
                    @Override
                    public void onNext(Result<FdTokenBean> result) {
                        // The token is saved before onSuccess, so a caller reading getFdToken
                        // inside onSuccess already sees the new value.
                        if (result.isSuccess() && result.data != null) {
                            saveAccountToken(result.data);
                            onReceivedCallback.onSuccess(result.data);
                        } else {
                            onReceivedCallback.onError();
                        }
                    }

                    @Override
                    public void onError(NBException error) {
                        // Transport errors and unsuccessful results both reach the caller as the
                        // same onError.
                        onReceivedCallback.onError();
                    }
                });
    }

    @Override
    public String getTradeAccount() {
        // Returns the tradeAccount string of the user's first trade account, or "" when there is
        // no user or no account.
        User user = UserHelper.getInstance().getUser();
        if (user == null || user.tradeAccount == null || user.tradeAccount.isEmpty()) {
            return "";
        }
        return user.tradeAccount.get(0).tradeAccount;
    }

    @Override
    public boolean isLevel2() {
        return UserHelper.getInstance().isLevel2();
    }

    @Override
    public void clearFdToken() {
        // Stores "" rather than null; getFdToken then returns "" until updateFdToken saves a new
        // token.
        UserHelper.getInstance().setFdToken("");
    }

    /**
     * @return 交易账户列表
     */
    public AccountInfoList getAccountInfoListBean() {
        // Reloads from preferences whenever the cache or its accountList is null, so a cache
        // without accountList is read again on each call; an empty stored string leaves the cache
        // as it was.
        if (accountInfoList == null || accountInfoList.accountList == null) {
            String json = getSharedPreferences().getString(KEY_FD_ACCOUNT_LIST, "");
            if (!TextUtils.isEmpty(json)) {
                Gson mGson = GsonFactory.get();
                accountInfoList = !(mGson instanceof Gson) ? mGson.fromJson(json, AccountInfoList.class) : NBSGsonInstrumentation.fromJson(mGson, json, AccountInfoList.class);
            }
        }
        // Guarantees a non-null return, so callers only need to check accountList.
        if (accountInfoList == null) {
            accountInfoList = new AccountInfoList();
        }
        return accountInfoList;
    }

    /**
     * @return 持有开户账户的列表
     */
    public List<AccountInfoList.Account> getAccountList() {
        // getAccountInfoListBean never returns null, so this returns the bean's accountList, which
        // is null when nothing was stored.
        List<AccountInfoList.Account> largeList = null;
        if (getAccountInfoListBean() != null) {
            largeList = getAccountInfoListBean().accountList;
        }
        return largeList;

    }

    /**
     * Opened through the application object from NBApplication.from(), so no Activity is needed;
     * MODE_PRIVATE limits the file to this app.
     */
    private SharedPreferences getSharedPreferences() {
        return NBApplication.from().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each goto* entry point stores its own constant under "type", and swtichGoto matches these
     * same constants to pick the screen.
     */
    private static final String GOTO_ORDER = "goto_order";

    /**
     * 跳转到订单详情页面
     *
     * @param orderId    订单id
     * @param openMarket 开户市场
     */
    public static void gotoOrderDetail(FragmentActivity activity, String openMarket, String orderId) {

        // The map carries the order id and market through the asynchronous token refresh and
        // trade-info fetch to goToOrderUi.
        if (beforeGoto(activity)) {

            Map<String, String> map = new HashMap<>();
            map.put("openMarket", openMarket);
            map.put("orderId", orderId);
            map.put("type", GOTO_ORDER);

            // An empty getFdToken2 means TradeAccountManager holds no trade token, so one is
            // fetched first; otherwise trade info is fetched directly without a dialog.
            if (TextUtils.isEmpty(TradeAccountManager.getInstance().getFdToken2())) {
                TradeAccountManager.getInstance().updateToken(
                        new TradeAccountManager.TradeCallback() {

                            // Created in onStart and dismissed in each terminal callback; the
                            // field lives in this anonymous callback, so each refresh gets its own
                            // dialog.
                            CommonLoadingDialog loadingDialog;

                            @Override
                            public void onStart() {
                                if (loadingDialog == null) {
                                    loadingDialog = CommonLoadingDialog.show(activity);
                                }
                            }

                            @Override
                            public void onSuccess(Object t) {
                                loadingDialog.dismiss();
                                getTradeUserInfo(map, activity, null);
                            }

                            @Override
                            public void onError() {
                                loadingDialog.dismiss();
                                ToastUtils.show("网络错误，请稍候再试");
                            }

                            @Override
                            public void onNeedLogin() {
                                loadingDialog.dismiss();
                                // Request code 8 marks the order-detail flow in the login result;
                                // the buy and sell flows use 10 and 9 and also pass the stock.
                                TradeNavigation.openLoginForResult(activity, 8);

                            }
                        });
            } else {
                getTradeUserInfo(map, activity, null);
            }
        }

    }

    /**
     * 跳转到买入页面
     */
    private static final String GOTO_BUY = "goto_buy";

    /**
     * Same flow as gotoOrderDetail with type goto_buy; price travels in the map to goToBuyUi,
     * while stock is passed as a separate argument because the map holds only strings.
     */
    public static void gotoBuy(Activity activity, Stock stock, String price) {
        if (beforeGoto(activity)) {
            Map<String, String> map = new HashMap<>();
            map.put("type", GOTO_BUY);
            map.put("price", price);
            if (TextUtils.isEmpty(TradeAccountManager.getInstance().getFdToken2())) {
                TradeAccountManager.getInstance().updateToken(
                        new TradeAccountManager.TradeCallback() {

                            CommonLoadingDialog loadingDialog;

                            @Override
                            public void onStart() {
                                if (loadingDialog == null) {
                                    loadingDialog = CommonLoadingDialog.show(activity);
                                }
                            }

                            @Override
                            public void onSuccess(Object t) {
                                loadingDialog.dismiss();
                                getTradeUserInfo(map, activity, stock);
                            }

                            @Override
                            public void onError() {
                                loadingDialog.dismiss();
                                ToastUtils.show("网络错误，请稍候再试");

                            }

                            @Override
                            public void onNeedLogin() {
                                loadingDialog.dismiss();
                                TradeNavigation.openLoginForResult(activity, 10, stock);

                            }
                        });
            } else {
                getTradeUserInfo(map, activity, stock);
            }
        }
    }

    /**
     * 跳转到卖出页面
     */
    private static final String GOTO_SELL = "goto_sell";

    /**
     * Mirror of gotoBuy with type goto_sell and login request code 9; on success goToSellUi opens
     * the order screen in sell mode.
     */
    public static void gotoSell(Activity activity, Stock stock, String price) {
        if (beforeGoto(activity)) {

            Map<String, String> map = new HashMap<>();
            map.put("type", GOTO_SELL);
            map.put("price", price);

            if (TextUtils.isEmpty(TradeAccountManager.getInstance().getFdToken2())) {

                TradeAccountManager.getInstance().updateToken(
                        new TradeAccountManager.TradeCallback() {

                            CommonLoadingDialog loadingDialog;

                            @Override
                            public void onStart() {
                                if (loadingDialog == null) {
                                    loadingDialog = CommonLoadingDialog.show(activity);
                                }
                            }

                            @Override
                            public void onSuccess(Object t) {
                                loadingDialog.dismiss();
                                getTradeUserInfo(map, activity, stock);
                            }

                            @Override
                            public void onError() {
                                loadingDialog.dismiss();
                                ToastUtils.show("网络错误，请稍候再试");

                            }

                            @Override
                            public void onNeedLogin() {
                                loadingDialog.dismiss();
                                TradeNavigation.openLoginForResult(activity, 9, stock);
                            }

                        });
            } else {
                getTradeUserInfo(map, activity, stock);
            }
        }
    }

    /**
     * 跳转到LevelII页面
     */
    private static final String GOTO_LEVEL2 = "goto_level2";

    /**
     * Same token-then-info flow with type goto_level2; unlike buy and sell, a needed login opens
     * the plain login screen with no request code.
     */
    public static void gotoLevel2UI(NBBaseActivity activity) {
        if (beforeGoto(activity)) {
            Map<String, String> map = new HashMap<>();
            map.put("type", GOTO_LEVEL2);

            if (TextUtils.isEmpty(TradeAccountManager.getInstance().getFdToken2())) {
                TradeAccountManager.getInstance().updateToken(
                        new TradeAccountManager.TradeCallback() {

                            CommonLoadingDialog loadingDialog;

                            @Override
                            public void onStart() {
                                if (loadingDialog == null) {
                                    loadingDialog = CommonLoadingDialog.show(activity);
                                }
                            }

                            @Override
                            public void onSuccess(Object t) {
                                loadingDialog.dismiss();
                                getTradeUserInfo(map, activity, null);
                            }

                            @Override
                            public void onError() {
                                loadingDialog.dismiss();
                                ToastUtils.show("网络错误，请稍候再试");

                            }

                            @Override
                            public void onNeedLogin() {
                                loadingDialog.dismiss();
                                TradeNavigation.openLoginActivity(activity);

                            }

                        });
            } else {
                getTradeUserInfo(map, activity, null);
            }
        }
    }

    /**
     * 跳转盛宝的重置密码页面
     */
    private static final String GOTO_RESTWORD = "goto_rest_word";

    /**
     * Routes to goToRestWordUi through the same token refresh and trade-info fetch; the map needs
     * no entry besides "type".
     */
    public static void gotoSaxoResetPasswordUI(NBBaseActivity activity) {
        if (beforeGoto(activity)) {

            Map<String, String> map = new HashMap<>();
            map.put("type", GOTO_RESTWORD);

            if (TextUtils.isEmpty(TradeAccountManager.getInstance().getFdToken2())) {
                TradeAccountManager.getInstance().updateToken(
                        new TradeAccountManager.TradeCallback() {

                            CommonLoadingDialog loadingDialog;

                            @Override
                            public void onStart() {
                                if (loadingDialog == null) {
                                    loadingDialog = CommonLoadingDialog.show(activity);
                                }
                            }

                            @Override
                            public void onSuccess(Object t) {
                                loadingDialog.dismiss();
                                getTradeUserInfo(map, activity, null);
                            }

                            @Override
                            public void onError() {
                                loadingDialog.dismiss();
                                ToastUtils.show("网络错误，请稍候再试");

                            }

                            @Override
                            public void onNeedLogin() {
                                loadingDialog.dismiss();
                                TradeNavigation.openLoginActivity(activity);

                            }

                        });
            } else {
                getTradeUserInfo(map, activity, null);
            }
        }
    }

    /**
     * 跳转到交易密码修改页面
     */
    private static final String GOTO_CHANGEWORD = "goto_change_word";

    /**
     * Routes to goToChangeWordUi, which opens ModifyTradePsActivity, only after beforeGoto passes
     * and trade info has been fetched.
     */
    public static void gotoModifyTradeAccountUI(FragmentActivity activity) {
        if (beforeGoto(activity)) {
            Map<String, String> map = new HashMap<>();
            map.put("type", GOTO_CHANGEWORD);

            if (TextUtils.isEmpty(TradeAccountManager.getInstance().getFdToken2())) {
                TradeAccountManager.getInstance().updateToken(
                        new TradeAccountManager.TradeCallback() {

                            CommonLoadingDialog loadingDialog;

                            @Override
                            public void onStart() {
                                if (loadingDialog == null) {
                                    loadingDialog = CommonLoadingDialog.show(activity);
                                }
                            }

                            @Override
                            public void onSuccess(Object t) {
                                loadingDialog.dismiss();
                                getTradeUserInfo(map, activity, null);
                            }

                            @Override
                            public void onError() {
                                loadingDialog.dismiss();
                                ToastUtils.show("网络错误，请稍候再试");

                            }

                            @Override
                            public void onNeedLogin() {
                                loadingDialog.dismiss();
                                TradeNavigation.openLoginActivity(activity);

                            }

                        });
            } else {
                getTradeUserInfo(map, activity, null);
            }
        }
    }

    /**
     * 根据传回来的type进行跳转
     */

    public static void swtichGoto(Map<String, String> map, Activity activity, Stock stock) {
        // Dispatches on the "type" value stored by the goto* caller; a value matching no case
        // opens nothing.
        String type = map.get(("type"));
        switch (type) {
            case GOTO_TRADE:
                goToTradeUi(activity);
                break;

            case GOTO_ORDER:
                goToOrderUi(activity, map.get("orderId"), map.get("openMarket"));
                break;

            case GOTO_BUY:
                goToBuyUi(activity, stock, map.get("price"));
                break;

            case GOTO_SELL:
                goToSellUi(activity, stock, map.get("price"));

                break;

            case GOTO_LEVEL2:
                goToLever2UI(activity);
                break;

            case GOTO_RESTWORD:
                goToRestWordUi(activity);
                break;

            case GOTO_CHANGEWORD:
                goToChangeWordUi(activity);
                break;
        }

    }

    /**
     * 重置密码
     */
    public static void goToRestWordUi(Activity activity) {
        // A null activity does nothing here.
        if (activity != null) {
            TradeNavigation.openResetIBPassword(activity);
        }

    }


    /**
     * 修改交易密码
     */
    public static void goToChangeWordUi(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, ModifyTradePsActivity.class));
        }
    }

    /**
     * 跳转到LevelII页面
     */
    public static void goToLever2UI(Activity activity) {
        // A pending trade login comes first. Otherwise a user without trade accounts goes to the
        // account-opening page when an open URL exists, and a user with accounts gets a dialog
        // showing the customer contact number.
        if (UserHelper.getInstance().isNeedTradeLogin()) {
            TradeNavigation.openSaxoLogin(activity);
        } else {
            if (getInstance().isGoSaxoOpenPage()) {
                if (activity != null && !TextUtils.isEmpty(UserHelper.getInstance().getOpenUrl())) {
                    activity.startActivity(WebViewActivityUtil.buildOpenAccountIntent(activity, UserHelper.getInstance().getOpenUrl()));
                }
            } else {
                PhoneDialog dialog = new PhoneDialog(activity);
                dialog.setTitle(activity.getResources().getString(R.string.level2_contact_customer));
                dialog.setPhoneNum(TextSpanUtils.getCustomerSpan(activity, null));
                dialog.show();
            }
        }
        // Runs on every branch, so a TradeGradleActivity host is finished even when nothing was
        // opened.
        closeActivity(activity);
    }

    /**
     * 跳转到卖出页面
     */
    public static void goToSellUi(Activity activity, Stock stock, String price) {

        // isGoEventPage and isGoSaxoOpenPage are exact opposites, so exactly one inner branch runs
        // once no trade login is pending; false as the third argument selects sell mode.
        if (UserHelper.getInstance().isNeedTradeLogin()) {
            TradeNavigation.openSaxoLogin(activity);
        } else {
            if (getInstance().isGoEventPage()) {
                if (activity != null) {
                    TradeNavigation.openBuyOrSell(activity, stock, false, price);
                }
            } else if (getInstance().isGoSaxoOpenPage()) {
                if (activity != null && !TextUtils.isEmpty(UserHelper.getInstance().getOpenUrl())) {
                    activity.startActivity(WebViewActivityUtil.buildOpenAccountIntent(activity, UserHelper.getInstance().getOpenUrl()));
                }
            }

        }
        closeActivity(activity);
    }

    /**
     * True when the market is COMEX or the exchange is FU, and false for a null stock; putting the
     * constant first avoids an exception on null fields.
     */
    public static boolean isFuExchange(Stock stock) {
        return stock != null && ("COMEX".equals(stock.market) || ("FU".equals(stock.exchange)));
    }

    /**
     * 跳转到买入页面
     */
    public static void goToBuyUi(Activity activity, Stock stock, String price) {
        // Same routing as goToSellUi, but passes true for buy mode and also requires
        // TradeAccountManager to hold a user before opening.
        if (UserHelper.getInstance().isNeedTradeLogin()) {
            TradeNavigation.openSaxoLogin(activity);
        } else {
            if (getInstance().isGoEventPage()) {
                if (activity != null && null != TradeAccountManager.getInstance().getUser()) {
                    TradeNavigation.openBuyOrSell(activity, stock, true, price);
                }
            } else if (getInstance().isGoSaxoOpenPage()) {
                if (activity != null && !TextUtils.isEmpty(UserHelper.getInstance().getOpenUrl())) {
                    activity.startActivity(WebViewActivityUtil.buildOpenAccountIntent(activity, UserHelper.getInstance().getOpenUrl()));
                }
            }

        }
        closeActivity(activity);

    }

    /**
     * 跳转到交易页面
     */
    public static void goToTradeUi(Activity activity) {
        // The order of checks matters: a pending trade login comes first, then the opening page
        // for users without trade accounts. A user with accounts sees TradeSplashActivity on the
        // first trade entry; otherwise MainActivity shows tab 3.
        if (UserHelper.getInstance().isNeedTradeLogin()) {
            TradeNavigation.openSaxoLogin(activity);
        } else {
            if (getInstance().isGoSaxoOpenPage()) {
                if (activity != null && !TextUtils.isEmpty(UserHelper.getInstance().getOpenUrl())) {
                    activity.startActivity(WebViewActivityUtil.buildOpenAccountIntent(activity, UserHelper.getInstance().getOpenUrl()));
                }
            } else if (getInstance().isGoEventPage()) {
                if (UserHelper.getInstance().isFirstLoginTrade()) {
                    // The flag is cleared right after the start, so the splash shows once; its
                    // ImageClickListener later opens the same tab 3.
                    activity.startActivity(new Intent(activity, TradeSplashActivity.class));
                    UserHelper.getInstance().setFirstLoginTrade(false);
                } else {
                    // Already inside MainActivity, the tab is switched in place; from any other
                    // activity MainActivity is started with KEY_SELECTED_TAB set to 3.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).switchToTab(3);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt(MainActivity.KEY_SELECTED_TAB, 3);
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            }


        }
        closeActivity(activity);
    }

    /**
     * 跳转到订单详情页面
     */
    public static void goToOrderUi(Activity activity, String orderId, String openMarket) {
        // size counts the user's trade accounts. With at least one, the order detail opens only
        // when openMarket equals the first account's market (for example "FDHongKong" against
        // "FDHongKong"), and any other market falls back to the trade screen. With none, the
        // account-opening page opens if a URL exists.
        int size = getInstance().getAccountSize();
        if (size >= 1) {// 大于1的情况下 包含开户一家 开户多家
            if (activity != null) {
                if (openMarket.equals(getInstance().getCurrentAccount().openMarket)) {// 如果直接进入的话
                    TradeNavigation.openOrderDetail(activity, orderId);
                } else {
                    TradeNavigation.openTrade(activity);
                }
            }
        } else if (size == 0) {
            if (!TextUtils.isEmpty(UserHelper.getInstance().getOpenUrl())) {
                activity.startActivity(WebViewActivityUtil.buildOpenAccountIntent(activity, UserHelper.getInstance().getOpenUrl()));
            }
        }
        closeActivity(activity);

    }

    /**
     * 跳转之前的一些依赖
     */
    public static boolean beforeGoto(Activity activity) {
        // Returns true when the caller may continue. With no app token it opens login and returns
        // false. With a token and a non-empty nickname but no trade accounts, it opens the account
        // page and returns false if an open URL exists, and returns true when there is no URL.
        // Every other case, an empty nickname included, returns true.
        boolean isLogin = false;
        if (TextUtils.isEmpty(UserHelper.getInstance().getToken())) {
            TradeNavigation.openLoginActivity(activity);
        } else if (!TextUtils.isEmpty(UserHelper.getInstance().getToken()) && !TextUtils.isEmpty(UserHelper.getInstance().getUser().nickname)) {
            if (UserHelper.getInstance().getUser().tradeAccount == null || UserHelper.getInstance().getUser().tradeAccount.size() == 0) {
                if (!TextUtils.isEmpty(UserHelper.getInstance().getOpenUrl())) {
                    activity.startActivity(WebViewActivityUtil.buildOpenAccountIntent(activity, UserHelper.getInstance().getOpenUrl()));
                } else {
                    isLogin = true;
                }
            } else {
                isLogin = true;
            }
        } else {
            isLogin = true;
        }

        return isLogin;

    }


    /**
     * Fetches trade info and dispatches through swtichGoto only on success; onStart and onError
     * are empty, so a failed fetch shows no message and no dialog.
     */
    public static void getTradeUserInfo(Map<String, String> map, Activity activity, Stock stock) {
        TradeAccountManager.getInstance().fetchTradeInfo(new TradeAccountManager.TradeCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object t) {
                swtichGoto(map, activity, stock);

            }

            @Override
            public void onError() {

            }

            @Override
            public void onNeedLogin() {
                TradeNavigation.openLoginActivity(activity);

            }

        });
    }

    /**
     * Declared after its use in swtichGoto; as a compile-time constant it can still serve as a
     * case label.
     */
    private static final String GOTO_TRADE = "goto_trade";

    /**
     * Entry point for the trade tab: after the shared login and token steps, goToTradeUi chooses
     * between trade sign-in, account opening, the splash and the trade tab.
     */
    public static void gotoTradeUI(Activity activity) {

        if (beforeGoto(activity)) {
            Map<String, String> map = new HashMap<>();
            map.put("type", GOTO_TRADE);
            if (TextUtils.isEmpty(TradeAccountManager.getInstance().getFdToken2())) {
                TradeAccountManager.getInstance().updateToken(
                        new TradeAccountManager.TradeCallback() {

                            CommonLoadingDialog loadingDialog;

                            @Override
                            public void onStart() {
                                if (loadingDialog == null) {
                                    loadingDialog = CommonLoadingDialog.show(activity);
                                }
                            }

                            @Override
                            public void onSuccess(Object t) {
                                loadingDialog.dismiss();
                                getTradeUserInfo(map, activity, null);
                            }

                            @Override
                            public void onError() {
                                loadingDialog.dismiss();
                                ToastUtils.show("网络错误，请稍候再试");

                            }

                            @Override
                            public void onNeedLogin() {
                                loadingDialog.dismiss();
                                TradeNavigation.openLoginActivity(activity);

                            }

                        });
            } else {
                getTradeUserInfo(map, activity, null);
            }
        }
    }

    /**
     * Only TradeGradleActivity hosts are finished, and other activities stay open after
     * navigation; the instanceof test alone already rejects null.
     */
    private static void closeActivity(Activity activity) {
        if (activity != null && activity instanceof TradeGradleActivity) {
            activity.finish();
        }
    }

    /**
     * 判断进入进入事件
     */
    private boolean isGoEventPage() {
        // True exactly when the user has at least one trade account; isGoSaxoOpenPage returns the
        // opposite.
        return canOriginAccountsTrade();
    }


    /**
     * 判断进入账户选择
     */
    private boolean isGoAccountSelect() {
        // True when the user has trade accounts but getCurrentAccount yields an empty openMarket,
        // which happens only if the first account's openMarket is empty.
        return canOriginAccountsTrade() && !isStoreHaveOpenMarket();
    }

    /**
     * 判断进入开户
     */
    private boolean isGoSaxoOpenPage() {
        return !canOriginAccountsTrade();
    }


    /**
     * 原来账户是否可以交易
     */
    private boolean canOriginAccountsTrade() {
        // A null user, a null list and an empty list all count as unable to trade.
        return !(UserHelper.getInstance().getUser() == null
                || UserHelper.getInstance().getUser().tradeAccount == null
                || UserHelper.getInstance().getUser().tradeAccount.size() <= 0);
    }

    /**
     * 原来账户是否已经存储openMarket可以直接进入交易
     *
     * @return true 是 false 否
     */
    private boolean isStoreHaveOpenMarket() {
        // getCurrentAccount never returns null, so the result depends only on whether the
        // openMarket copied from the first trade account is non-empty.
        AccountInfoList.Account account = getCurrentAccount();
        return account != null && !TextUtils.isEmpty(account.openMarket);
    }
}

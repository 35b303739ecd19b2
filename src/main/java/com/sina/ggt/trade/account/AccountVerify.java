/*
 * Keeps the user's login and trade-login state in memory and in the session store, and reacts to
 * API error codes. The constructor restores the UID, user token and trade token from the session,
 * then subscribes to ApiResult events on RxBus. User expiry, kick and the two relogin codes hand
 * the current activity to the user service's loginFdAccount. Trade expiry and kick clear the trade
 * login, notify listeners and show a toast; a reset only notifies and toasts. BaseActivity sets
 * activityRef on resume and clears it on pause, so the relogin only fires while an activity is
 * resumed. The single instance lives in TradeInitHelper.
 */
package com.sina.ggt.trade.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sina.arouter.IUserService;
import com.sina.ggt.trade.TradeInitHelper;
import com.lorneza.trade.core.api.RxBus;
import com.sina.ggt.trade.core.api.rx.ApiResult;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.utils.SPUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.session.SessionService;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 校验帐号和用户状态的类
 */

public class AccountVerify {
    private static final String TAG = "AccountVerify";
    //key
    private static final String KEY_ACCOUNT = "ACCOUNT";
    private static final String KEY_USER_TOKEN = "TOKEN";
    private static final String KEY_UID = "UID";
    private static final String KEY_TRADE_TOKEN = "TRADE_TOKEN";
    private static final String KEY_TRADE_ACCOUNT = "TRADE_ACCOUNT";
    private static final String KEY_TRADE_TOKEN_SP = "TRADE_TOKEN_SP";
    private static final String KEY_USER_AUTH = "USER_AUTH";
    private static final String KEY_USER = "USER";
    /**
     * These error codes are compared to ApiResult.getCode() with string equality in the bus
     * subscriber, so they must match exactly.
     */
    public static final String USER_EXPIRE_ERROR_CODE = "1001";
    public static final String USER_KICK_ERROR_CODE = "1002";
    public static final String TRADE_EXPIRE_ERROR_CODE = "1101";
    public static final String TRADE_KICK_ERROR_CODE = "1102";
    public static final String TRADE_RESET_ERROR_CODE = "1107";
    public static final String TRADE_LOGIN_AGAIN_ERROR_CODE = "-1101";
    public static final String TRADE_RELOGIN_ERROR_CODE = "-1005";
    /**
     * Obtained from ARouter's "/user/service" path at construction. The login token and the trade
     * account are read from it.
     */
    public IUserService mIUserService;

    // 回调
    protected ArrayList<OnLoginListener> listeners = new ArrayList<>();
    /**
     * Its subscriptions are cancelled in destroy().
     */
    private RxApiRequest mApiRequest = new RxApiRequest();
    /**
     * The subscription made in the constructor. Once destroy() unsubscribes it, error codes are no
     * longer handled.
     */
    private Subscription mBusSubscription;

    // 登录
    private boolean isLogin;
    /**
     * Held in memory only and never restored from the session, so getTradeToken reads the session
     * copy until loginTrade runs.
     */
    private boolean isTradeLogin;
    /**
     * Set by BaseActivity on resume and cleared on pause; loginFdAccount passes its referent to
     * the user service.
     */
    public WeakReference<Activity> activityRef;

    //用户数据
    private String tradeToken;
    private User user;
    private UserAuth userAuth;
    private Counselor mCounselor;

    private AccountVerify() {
        //之前用户已经登录，直接载入用户数据
        if (getSession().getString(KEY_UID, null) != null && getSession().getString(KEY_USER_TOKEN, null) != null) {
            // The user counts as logged in only when both the UID and the user token are stored;
            // either one alone is ignored.
            userAuth = new UserAuth(getSession().getString(KEY_UID, null), getSession().getString(KEY_USER_TOKEN, null));
            setLogin(true);
        }
        if (getSession().getString(KEY_TRADE_TOKEN, null) != null) {
            // The trade token is restored without setting isTradeLogin.
            tradeToken = getSession().getString(KEY_TRADE_TOKEN, null);
        }
        // Codes not matched below are only logged.
        mBusSubscription = RxBus.getDefault().toObservable(ApiResult.class).subscribe(new Action1<ApiResult>() {
            @Override
            public void call(ApiResult apiResult) {

                Log.d(TAG, "code=" + apiResult.getCode());
                if (USER_EXPIRE_ERROR_CODE.equals(apiResult.getCode())) {
                    //token过期
                    loginFdAccount();
                } else if (USER_KICK_ERROR_CODE.equals(apiResult.getCode())) {
                    //被踢
                    loginFdAccount();
                } else if (TRADE_EXPIRE_ERROR_CODE.equals(apiResult.getCode())) {
                    //交易token过期
                    logoutTrade();
                    // logoutTrade runs first, so listeners reacting to tradeExpire already see no
                    // trade token.
                    notifyTradeExpire();
                    Toast.makeText(TradeInitHelper.mBase, apiResult.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (TRADE_KICK_ERROR_CODE.equals(apiResult.getCode())) {
                    //账号在其他设备登录
                    logoutTrade();
                    notifyTradeKick(apiResult.getMessage());
                    Toast.makeText(TradeInitHelper.mBase, apiResult.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (TRADE_RESET_ERROR_CODE.equals(apiResult.getCode())) {
                    //登录密码有重置
                    notifyTradeReset(apiResult.getMessage());
                    Toast.makeText(TradeInitHelper.mBase, apiResult.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (TRADE_LOGIN_AGAIN_ERROR_CODE.equals(apiResult.getCode())) {
                    //重新登录交易账号
                    loginFdAccount();
                } else if (TRADE_RELOGIN_ERROR_CODE.equals(apiResult.getCode())) {
                    //重新登录交易账号
                    loginFdAccount();
                }
            }
        });
        Log.d("userAuth=" + userAuth);
        mIUserService = (IUserService) ARouter.getInstance().build("/user/service").navigation();
    }

    public static AccountVerify getInstance(Context context) {
        // Double-checked creation that stores the instance in TradeInitHelper instead of a static
        // field; the result does not depend on the context passed. TradeInitHelper must already
        // have been given its CoreApplication.
        if (TradeInitHelper.getInstance().getAccountVerify() == null) {
            synchronized (AccountVerify.class) {
                if (TradeInitHelper.getInstance().getAccountVerify() == null) {
                    TradeInitHelper.getInstance().setAccountVerify(new AccountVerify());
                }
            }
        }
        return TradeInitHelper.getInstance().getAccountVerify();
    }

    private void loginFdAccount() {
        // Does nothing while no activity is resumed.
        if (activityRef != null) {
            mIUserService.loginFdAccount(activityRef.get());
        }
    }

    /**
     *
     * @param notifyListeners 是否通知
     */
    private void logout(boolean notifyListeners) {
        // Clears both logins and all cached user data, and removes the stored counselor, UID, user
        // token, trade token and trade account. The saved account name under KEY_ACCOUNT is kept.
        isLogin = false;
        isTradeLogin = false;
        tradeToken = null;
        user = null;
        userAuth = null;
        mCounselor = null;
        getSession().remove("counselor");
        getSession().remove(KEY_UID);
        getSession().remove(KEY_USER_TOKEN);
        getSession().remove(KEY_TRADE_TOKEN);
        getSession().remove(KEY_TRADE_ACCOUNT);
        if (notifyListeners) {
            notifyLogout();
        }
    }

    private void notifyExpire() {
        for (OnLoginListener listener : listeners) {
            if (listener != null) {
                listener.expire();
            }
        }
    }

    private void notifyKick(String reason) {
        for (OnLoginListener listener : listeners) {
            if (listener != null) {
                listener.kick(reason);
            }
        }
    }

    private void notifyLogin() {
        for (OnLoginListener listener : listeners) {
            if (listener != null) {
                listener.login();
            }
        }
    }

    private void notifyLogout() {
        for (OnLoginListener listener : listeners) {
            if (listener != null) {
                listener.logout();
            }
        }
    }

    private void notifyTradeExpire() {
        // Trade notifications iterate over a snapshot, so a listener can unregister itself inside
        // its callback without a ConcurrentModificationException.
        for (OnLoginListener listener : copyListeners()) {
            if (listener != null) {
                listener.tradeExpire();
            }
        }
    }

    private ArrayList<OnLoginListener> copyListeners() {
        // The copy is taken under the same lock that register and unregister hold.
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    private void notifyTradeKick(String reason) {
        for (OnLoginListener listener : copyListeners()) {
            if (listener != null) {
                listener.tradeKick(reason);
            }
        }
    }

    private void notifyTradeReset(String reason) {
        for (OnLoginListener listener : copyListeners()) {
            if (listener != null) {
                listener.tradeReset(reason);
            }
        }
    }

    private void notifyUpdate() {
        for (OnLoginListener listener : listeners) {
            if (listener != null) {
                listener.update();
            }
        }
    }

    private void saveUserToken(String account, String uid, String token) {
        // Persists the account, UID and token so the constructor can restore the login on the next
        // start. Only the account and UID are logged.
        Log.d(TAG, "saveUserToken:" + account + "," + uid);
        getSession().saveString(KEY_ACCOUNT, account);
        getSession().saveString(KEY_UID, uid);
        getSession().saveString(KEY_USER_TOKEN, token);
    }

    public void destroy() {
        mApiRequest.unAllSubscription();
        if (mBusSubscription != null) {
            mBusSubscription.unsubscribe();
        }
    }

    public String getAccount() {
        return getSession().getString(KEY_ACCOUNT, null);
    }

    public boolean getColorState() {
        return SPUtil.getInstance().getBoolean("colorstate");
    }

    public Counselor getCounselor() {
        return mCounselor;
    }

    public IUserService getIUserService() {
        return mIUserService;
    }

    public SessionService getSession() {
        return TradeInitHelper.getInstance().getSession();
    }

    public String getTradeAccount() {
        return mIUserService != null ? mIUserService.getTradeAccount() : null;
    }

    public String getTradeToken() {
        // While trade-logged in, the in-memory token is returned. Otherwise the session copy is
        // returned, which may remain from an earlier run or be null after logoutTrade.
        return isTradeLogin ? tradeToken : getSession().getString(KEY_TRADE_TOKEN, null);
    }

    public User getUser() {
        // Never returns null: an empty User is created on first access and kept.
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public String getUserId() {
        // Falls back to the stored UID when the user is not logged in or userAuth is null.
        return userAuth != null && isLogin ? userAuth.getUid() : getSession().getString(KEY_UID, null);
    }

    public String getUserToken() {
        // Comes from the user service, not from userAuth or the session.
        return mIUserService != null ? mIUserService.getLoginToken() : null;
    }

    public boolean isLevel2() {
        // True only when a User is loaded and its level is the string "2".
        return user != null ? "2".equals(user.getLevel()) : false;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isTradeLogin() {
        return isTradeLogin;
    }

    public void login(String account, User user) {
        // The user must be non-null. Its uid and token are stored and login is marked, but no
        // listener is notified.
        userAuth = new UserAuth(user.getUid(), user.getToken());
        saveUserToken(account, userAuth.getUid(), userAuth.getToken());
        isLogin = true;
        this.user = user;
    }

    public void loginTrade(String tradeToken) {
        this.tradeToken = tradeToken;
        isTradeLogin = true;
        // The token is kept in memory and also saved, so getTradeToken can still find it through
        // the session fallback.
        getSession().saveString(KEY_TRADE_TOKEN, tradeToken);
    }

    public void logout() {
        logout(true);
    }

    public void logoutTrade() {
        tradeToken = null;
        isTradeLogin = false;
        getSession().remove(KEY_TRADE_TOKEN);
    }

    public void onSaveState(Bundle bundle) {
        // restoreState reads back the same two keys; the login flags and tokens are not part of
        // the bundle.
        bundle.putParcelable(KEY_USER, user);
        bundle.putParcelable(KEY_USER_AUTH, userAuth);
    }

    public void registerLoginListener(OnLoginListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("The OnLoginListener is null.");
        }
        synchronized (listeners) {
            // A duplicate registration is logged and skipped, so each listener is called at most
            // once per event.
            if (listeners.contains(listener)) {
                Log.d(TAG, "OnLoginListener " + listener + " is already registered.");
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 注册成功
     */
    public void registerOk(String account, UserAuth userAuth) {
        // Works like login, but without a User; the current user is left unchanged.
        this.userAuth = userAuth;
        saveUserToken(account, userAuth.getUid(), userAuth.getToken());
        isLogin = true;
    }

    public void restoreState(Bundle bundle) {
        user = bundle.getParcelable(KEY_USER);
        userAuth = bundle.getParcelable(KEY_USER_AUTH);
    }

    public void setCounselor(Counselor counselor) {
        mCounselor = counselor;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void unregisterLoginListener(OnLoginListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("The OnLoginListener is null.");
        }
        synchronized (listeners) {
            // An unknown listener is only logged and causes no error.
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            } else {
                Log.d(TAG, "OnLoginListener " + listener + " is not exist.");
            }
        }
    }

    /**
     * 更新用户User
     */
    public void updateUser(User user) {
        this.user = user;
        // Replaces the user and calls update() on every registered listener.
        notifyUpdate();
    }

    public interface OnLoginListener {

        void expire();

        void kick(String reason);

        void login();

        void logout();

        void tradeExpire();

        void tradeKick(String reason);

        void tradeReset(String reason);

        void update();
    }
}

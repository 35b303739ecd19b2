/*
 * Process-wide holder of the trade user's session: it keeps the TradeUser, the trade token and a
 * few UI flags in memory and mirrors them into the "fdzq_trade" shared preferences. init must run
 * before anything that touches preferences. It stores the Context, restores the token and user,
 * and subscribes to ApiResult events on RxBus, which lead to re-login, token clearing or listener
 * notices depending on the result code. reLogin refreshes the fd token through TradeManager's
 * trade provider and then calls fetchTradeInfo. A successful fetch passes through setUser, which
 * saves the user and notifies every registered OnLoginListener.
 */
package com.lorneza.trade.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.nortevio.logutil.Logger;
import com.lorneza.trade.TradeManager;
import com.lorneza.trade.core.api.RxBus;
import com.lorneza.trade.core.api.rx.ApiResult;
import com.lorneza.trade.core.api.rx.NBException;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.lorneza.trade.core.api.rx.RxApiRequest;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Portfolio;
import com.sina.ggt.httpprovider.data.TradeResult;
import com.sina.ggt.httpprovider.data.TradeUser;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@NBSInstrumented
public class TradeAccountManager {

    /**
     * Callback for asynchronous account work; onNeedLogin signals that the fd token is missing or
     * rejected and the user has to sign in again.
     */
    public interface TradeCallback<T> {
        void onStart();

        void onSuccess(T t);

        void onError();

        void onNeedLogin();
    }

    protected ArrayList<OnLoginListener> loginListeners = new ArrayList<OnLoginListener>();

    /**
     * One batch of preference changes, run by applyEdit against a fresh editor that is committed
     * afterwards.
     */
    private interface EditorAction {
        void apply(SharedPreferences.Editor editor);
    }

    /**
     * Counts reLogin attempts since the last successful fetchTradeInfo, which resets it to 0;
     * reLogin also resets it once it passes 30.
     */
    private int reLoginCount = 0;

    public interface OnLoginListener {
        void onLogin();

        void onLogout();

        void onAccountLocked();

        void onWarning(String message);

        void onError(String occurAt);
    }

    /**
     * volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile TradeAccountManager instance;
    private String tradeToken;
    private RxApiRequest apiRequest;
    /**
     * Set while an updateFdToken call started by reLogin is pending, so overlapping reLogin calls
     * are dropped rather than queued.
     */
    private boolean reLoginInProgress;
    private TradeUser user;
    private Portfolio portfolio;
    private String showDialog = "0";
    private int mode = 0;
    private int orderChanged = 0;

    public int getMode() {
        return mode;
    }

    /** Records that an order was placed or changed (1). */
    public void setOrderChanged(int orderChanged) {
        this.orderChanged = orderChanged;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Portfolio getPortfolio() {
        return portfolio;
    }

    public void setPortfolio(Portfolio portfolio) {
        this.portfolio = portfolio;
    }

    public static TradeAccountManager getInstance() {
        if (instance == null) {
            synchronized (TradeAccountManager.class) {
                if (instance == null) {
                    instance = new TradeAccountManager();
                }
            }
        }

        return instance;
    }

    public String getShowDialog() {
        // Reading reloads the field from preferences, so a value given to setShowDialog but not
        // yet saved with saveShowDialog is lost on the next read.
        showDialog = getPreferences().getString("SHOW_DIALOG", "0");
        return showDialog;
    }

    /**
     * Changes only the in-memory value; saveShowDialog must follow to persist it.
     */
    public void setShowDialog(String showDialog) {
        this.showDialog = showDialog;
    }

    public String getFirstShowMasterlist() {
        return getPreferences().getString("FIRST_SHOW_MASTERLIST", "0");
    }

    public void setFirstShowMasterlist(final String firstShowMasterlist) {
        applyEdit(new EditorAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putString("FIRST_SHOW_MASTERLIST", firstShowMasterlist);
            }
        });
    }

    public String getShowLossDialog() {
        return getPreferences().getString("SHOW_LOSS_DIALOG", "0");
    }

    public void setShowLossDialog(final String showLossDialog) {
        applyEdit(new EditorAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putString("SHOW_LOSS_DIALOG", showLossDialog);
            }
        });
    }

    public void saveShowDialog() {
        applyEdit(new EditorAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putString("SHOW_DIALOG", showDialog);
            }
        });
    }

    private Context context;

    /**
     * Ignores the context and returns the shared instance; init is still needed separately.
     */
    @Deprecated
    public static TradeAccountManager fromContext(Context context) {
        return getInstance();
    }

    public void init(Context context) {
        this.context = context;
        apiRequest = new RxApiRequest();

        // A stored token is restored only when present; otherwise tradeToken stays as it was.
        if (getPreferences().getString("TRADE_TOKEN", null) != null) {
            this.tradeToken = getPreferences().getString("TRADE_TOKEN", null);
        }

        String userStr = getPreferences().getString("USER", null);
        if (!TextUtils.isEmpty(userStr)) {
            Gson gson = GsonFactory.get();
            // gson is declared as Gson, so any non-null instance takes the NBSGsonInstrumentation
            // branch.
            user = !(gson instanceof Gson) ? gson.fromJson(userStr, TradeUser.class)
                    : NBSGsonInstrumentation.fromJson(gson, userStr, TradeUser.class);
        }

        // Every ApiResult posted on RxBus passes through handleResult; codes not listed there are
        // ignored.
        RxBus.getDefault()
                .toObservable(ApiResult.class)
                .subscribe(new Action1<ApiResult>() {
                    @Override
                    public void call(ApiResult apiResult) {
                        handleResult(apiResult);
                    }

                    public void handleResult(ApiResult ar) {
                        Logger.debug("AccountVerify", "code=" + ar.getCode());

                        // Codes 1001, 1002, -1005 and -1101 start a non-forced reLogin, and 1105
                        // starts a forced one. Codes 1101 and 1102 drop the trade token and send a
                        // lock or warning notice, while 1107 sends an error notice without
                        // touching tokens. Those three notice codes also toast the server message.
                        if ("1001".equals(ar.getCode())) {
                            reLogin(false, null);
                        } else if ("1002".equals(ar.getCode())) {
                            reLogin(false, null);
                        } else if ("1101".equals(ar.getCode())) {
                            clearTradeToken();
                            notifyAccountLocked();
                            Toast.makeText(TradeAccountManager.this.context,ar.getMessage(),Toast.LENGTH_SHORT).show();
                        } else if ("1102".equals(ar.getCode())) {
                            clearTradeToken();
                            notifyWarning(ar.getMessage());
                            Toast.makeText(TradeAccountManager.this.context,ar.getMessage(),Toast.LENGTH_SHORT).show();
                        } else if ("1107".equals(ar.getCode())) {
                            notifyError(ar.getMessage());
                            Toast.makeText(TradeAccountManager.this.context,ar.getMessage(),Toast.LENGTH_SHORT).show();
                        } else if ("-1005".equals(ar.getCode())) {
                            reLogin(false, null);
                        } else if ("-1101".equals(ar.getCode())) {
                            reLogin(false, null);
                        } else if ("1105".equals(ar.getCode())) {
                            reLogin(true, null);
                        }
                    }
                });
    }

    public void reLogin(final boolean force, final TradeCallback callback) {
        // Traced: reLoginCount runs 0, 1, ... 30 across attempts that never reach a successful
        // fetch. The call that finds it at 31 makes no request and only resets it to 0, so the
        // next call starts over.
        if (!reLoginInProgress) {
            // gives up after 30 attempts and resets the counter
            if (reLoginCount <= 30) {
                Logger.info("trade reLogin");
                reLoginInProgress = true;
                reLoginCount++;
                // The callback argument sees only the need-login outcome here and the success
                // outcome through fetchTradeInfo; a provider error just clears the in-progress
                // flag.
                TradeManager.getInstance().getTradeProvider().updateFdToken(force, new TradeCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The flag is cleared first, so a reLogin requested while the fetch runs
                        // is not dropped.
                        reLoginInProgress = false;
                        fetchTradeInfo(callback);
                    }

                    @Override
                    public void onError() {
                        reLoginInProgress = false;

                    }

                    @Override
                    public void onNeedLogin() {
                        reLoginInProgress = false;
                        if (callback != null) {
                            callback.onNeedLogin();
                        }
                    }
                });

            } else {
                reLoginCount = 0;
            }
        } else {
            Logger.info("trade is reLogging true");
        }
    }

    public void updateToken(final TradeCallback callback) {
        TradeManager.getInstance().getTradeProvider().updateFdToken(true, callback);
    }

    public void fetchTradeInfo(final TradeCallback callback) {
        // Without an fd token, no request is made and the caller is told to log in.
        if (TextUtils.isEmpty(TradeManager.getInstance().getTradeProvider().getFdToken())) {
            if (callback != null) {
                callback.onNeedLogin();
            }
        } else {
            HttpApiFactory.getTradeInfoApi().info(TradeManager.getInstance().getTradeProvider().getFdToken(), getTradeToken()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBTradeSubscriber<TradeUser>() {
                        @Override
                        public void onSuccess(TradeResult<TradeUser> rsp) {
                            // Only status 0 counts as success and resets reLoginCount. Status 0
                            // with null data leaves the user unchanged and calls no callback
                            // method, and any other status reports onError.
                            if (rsp.status == 0) {
                                reLoginCount = 0;
                                if (rsp.data != null) {
                                    setUser(rsp.data);
                                    if (callback != null) {
                                        callback.onSuccess(rsp.data);
                                    }
                                }
                            } else if (callback != null) {
                                callback.onError();
                            }
                        }

                        @Override
                        protected void onNeedLogin() {
                            // The rejected fd token is cleared first, so later isLoggedIn checks
                            // return false.
                            TradeAccountManager.getInstance().clearFdToken();
                            if (callback != null) {
                                callback.onNeedLogin();
                            }
                        }

                        @Override
                        public void onError(NBException e) {
                            if (callback != null) {
                                callback.onError();
                            }
                        }

                        @Override
                        protected void onTokenExpired() {
                            // A forced token update runs, but a successful update does not repeat
                            // the info request; only a need-login result is passed on.
                            TradeAccountManager.getInstance().updateToken(new TradeCallback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(Object o) {

                                }

                                @Override
                                public void onError() {

                                }

                                @Override
                                public void onNeedLogin() {
                                    if (callback != null) {
                                        callback.onNeedLogin();
                                    }
                                }
                            });
                        }

                        @Override
                        protected void onPayExpired() {

                        }
                    });
        }

    }

    public TradeUser getUser() {
        return user;
    }

    /**
     * The field is set at once while the JSON copy is committed to preferences. Listeners' onLogin
     * then fires, so every save() call also notifies them as a login.
     */
    public void setUser(final TradeUser user) {
        this.user = user;
        applyEdit(new EditorAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                Gson gson = GsonFactory.get();
                editor.putString("USER",
                        !(gson instanceof Gson) ? gson.toJson(user) : NBSGsonInstrumentation.toJson(gson, user));
            }
        });
        notifyLogin();
    }

    /** The user's derivative risk level; "2" once the risk notice was accepted. */
    public String getRiskLevel() {
        return user != null ? user.getRisk_level() : null;
    }

    public void setRiskLevel(String riskLevel) {
        if (user != null) {
            user.setRisk_level(riskLevel);
        }
    }

    /** Stores the current user again, with the changes made to it. */
    public void save() {
        if (user != null) {
            setUser(user);
        }
    }

    public boolean isLevel2() {
        return TradeManager.getInstance().getTradeProvider().isLevel2();
    }

    public boolean isLoggedIn() {
        // True only with a user that has a non-empty uid and a non-empty fd token from the trade
        // provider.
        return user != null && !TextUtils.isEmpty(user.getUid())
                && !TextUtils.isEmpty(getFdToken());
    }

    /**
     * Fixed at 3, so TradeNavigator's cash-in and cash-out always take their final web-page
     * branch.
     */
    public int getAccountType() {
        return 3;
    }

    public String getUid() {
        return user != null ? user.getUid() : null;
    }

    public String getFdToken() {
        return TradeManager.getInstance().getTradeProvider().getFdToken();
    }

    public String getFdToken2() {
        return getFdToken();
    }

    public String getUserToken() {
        return getFdToken();
    }

    public String getTradeAccount2() {
        return getTradeAccount();
    }

    public TradeUser getUserInfo() {
        return getUser();
    }

    public void clearFdToken() {
        TradeManager.getInstance().getTradeProvider().clearFdToken();
    }

    public void clearFdToken2() {
        clearFdToken();
    }

    public void logout() {
        clearUser(true);
    }

    /**
     * Clears the in-memory token and user and the TradeManager cache, then removes the stored
     * user, trade token and trade account; the provider's fd token is left as it is.
     */
    private void clearUser(boolean notify) {

        tradeToken = null;
        this.user = null;

        TradeManager.getInstance().clearCache();

        applyEdit(new EditorAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.remove("USER");
                editor.remove("TRADE_TOKEN");
                editor.remove("TRADE_ACCOUNT");
            }
        });

        if (notify) {
            notifyLogout();
        }
    }

    public void addLoginListener(OnLoginListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("The OnLoginListener is null.");
        }

        synchronized (loginListeners) {
            // A duplicate listener is logged and not added, so each listener is notified at most
            // once per event.
            if (loginListeners.contains(listener)) {
                Logger.debug("AccountVerify", "OnLoginListener " + listener
                        + " is already registered.");
            }

            if (!loginListeners.contains(listener)) {
                loginListeners.add(listener);
            }
        }
    }

    public void removeLoginListener(OnLoginListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("The OnLoginListener is null.");
        }

        synchronized (loginListeners) {
            if (loginListeners.contains(listener)) {
                loginListeners.remove(listener);
            } else {
                Logger.debug("AccountVerify", "OnLoginListener " + listener
                        + " is not exist.");
            }
        }
    }

    /**
     * Null entries are skipped; addLoginListener rejects null, so they could only come from direct
     * use of the protected list.
     */
    private void notifyLogout() {
        for (OnLoginListener listener : loginListeners) {
            if (listener != null) {
                listener.onLogout();
            }
        }
    }

    private void notifyLogin() {
        for (OnLoginListener listener : loginListeners) {
            if (listener != null) {
                listener.onLogin();
            }
        }
    }

    private void notifyAccountLocked() {
        for (OnLoginListener listener : loginListeners) {
            if (listener != null) {
                listener.onAccountLocked();
            }
        }
    }

    private void notifyWarning(String reason) {
        for (OnLoginListener listener : loginListeners) {
            if (listener != null) {
                listener.onWarning(reason);
            }
        }
    }

    private void notifyError(String occurAt) {
        for (OnLoginListener listener : loginListeners) {
            if (listener != null) {
                listener.onError(occurAt);
            }
        }
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }

    public void clearTradeToken() {
        // Unlike clearUser, this leaves the user untouched and sends no notification.
        this.tradeToken = null;

        applyEdit(new EditorAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.remove("TRADE_TOKEN");
            }
        });
    }

    public boolean isTradeAvailable() {
        // Trading needs both a logged-in state and a trade token; after code 1101 or 1102 clears
        // the token, this returns false even while isLoggedIn stays true.
        return this.isLoggedIn() && !TextUtils.isEmpty(this.getTradeToken());
    }

    public String getTradeToken() {
        return tradeToken;
    }

    public String getTradeAccount() {
        // The user's own trade_account wins; the provider's account is used only when there is no
        // user or that field is empty.
        String accountFromRegisSdkUser = TradeManager.getInstance().getTradeProvider().getTradeAccount();

        if (this.user == null || TextUtils.isEmpty(this.user.getTrade_account())) {
            return accountFromRegisSdkUser;
        }

        return this.user.getTrade_account();
    }

    public boolean isProcessFinished() {
        // Examples: process 4, 5 or 9 count as finished, while 3 and 8 do not.
        return user != null && user.getProcess() >= 4 && user.getProcess() != 8;
    }

    private SharedPreferences getPreferences() {
        // context is set only by init, so every preference access requires init to have run.
        return context.getSharedPreferences("fdzq_trade", Context.MODE_PRIVATE);
    }

    private void applyEdit(EditorAction editorAction) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editorAction.apply(editor);
        // commit writes synchronously on the calling thread, and its success result is not
        // checked.
        editor.commit();
    }

    public SharedPreferences getPreferences(String name) {
        // Opens any named private preferences file through the same context, separate from the
        // fdzq_trade file used for session data.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

}

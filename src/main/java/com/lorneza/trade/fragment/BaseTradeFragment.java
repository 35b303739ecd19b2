/*
 * Base fragment for trade screens that ties network work, a background handler and skinning to the
 * fragment lifecycle, and hosts the trade-password dialogs. onCreate builds an RxApiRequest,
 * starts a HandlerThread with a weak-reference handler and binds the lifecycle helper;
 * onDestroyView drops apiRequest subscriptions, and onDestroy tears down the handler and thread.
 * Theme getters read from SkinManager or plain context resources depending on useSkin(). The
 * dialogs collect a password, add a fixed prefix, Base64-encode it and send it through the trade
 * API. A success stores the returned trade token in TradeAccountManager before invoking the
 * caller's callback; token expiry triggers a refresh and retry, and a failed login reopens the
 * matching dialog.
 */
package com.lorneza.trade.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevio.appframework.BaseFragment;
import com.nortevio.appframework.BasePresenter;
import com.nortevio.appframework.LazyFragment;
import com.nortevio.logutil.Logger;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.activity.DynamicActivity;
import com.lorneza.trade.callback.AccountCallback;
import com.lorneza.trade.callback.TradeCallback;
import com.lorneza.trade.core.api.rx.NBException;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.lorneza.trade.core.api.rx.RxApiRequest;
import com.lorneza.trade.view.CommonBigAlertDialog;
import com.lorneza.trade.view.PasswordEditText;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.common.lifecycle.RxLifecycle;
import com.sina.ggt.common.lifecycle.RxLifecycleTransformer;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.TradeAuth;
import com.sina.ggt.httpprovider.data.TradeResult;
import com.sina.ggt.skin.IThemeResource;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.skin.listener.ISkinUpdate;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

public class BaseTradeFragment<T extends BasePresenter> extends LazyFragment<T> implements IThemeResource, ISkinUpdate {

    /**
     * Created in onCreate; every subscription it holds is cancelled in onDestroyView, so responses
     * started through it never reach a view that is gone.
     */
    protected RxApiRequest apiRequest;
    /**
     * Worker thread named "BaseFragment"; its looper backs the handler below, so anything posted
     * through postTask runs off the main thread.
     */
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * View是否被销毁
     */
    private boolean viewDestroyed = false;

    private RxLifecycle lifecycle = new RxLifecycle();

    /**
     * Network callbacks below check this before touching the UI; it is false until a view is
     * created and true between onDestroyView and the next onViewCreated.
     */
    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        handlerThread = new HandlerThread("BaseFragment");
        // The thread must be started before getLooper(), since an unstarted HandlerThread has no
        // looper to hand over.
        handlerThread.start();
        handler = new WeakFragmentHandler(this, handlerThread.getLooper());

        // Binding here lets bindUntilEvent transformers end a stream when this fragment reaches
        // the named lifecycle event.
        lifecycle.bindLifecycle(this);
    }


    /**
     * The method's own type parameter T shadows the class's presenter T; it is the element type of
     * the stream being bound.
     */
    protected <T> RxLifecycleTransformer<T> bindUntilEvent(LifeEvent lifepent) {
        return lifecycle.bindUntil(lifepent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset because a fragment kept on the back stack can receive a fresh view after an
        // earlier onDestroyView.
        viewDestroyed = false;
        if (useSkin()) {
            SkinManager.getInstance().attach(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The flag is raised before subscriptions are cancelled, so a callback already running
        // sees the view as destroyed.
        viewDestroyed = true;
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending callback and message; nulling the field then
            // makes postTask a no-op and getHandler return null.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            // Quitting stops the looper, so the thread ends and any messages still queued are
            // discarded.
            handlerThread.quit();
        }
        // Detach runs even when useSkin() returned false and attach never happened.
        SkinManager.getInstance().detach(this);
    }

    public Handler getHandler() {
        return handler;
    }

    public final View findView(int id) {
        // Returns null instead of throwing when there is no view, before onCreateView or after
        // onDestroyView.
        return getView() == null ? null : getView().findViewById(id);
    }

    public boolean isFragmentActive() {
        // All four checks must pass; the activity reference alone is not enough while the fragment
        // is being removed or is detached.
        return getActivity() != null && isAdded() && !isRemoving() && !isDetached();
    }

    public void showToast(String info) {
        // When the fragment is not active the message is only logged, since a toast needs the
        // activity as its context.
        if (isFragmentActive()) {
            Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
        } else {
            Logger.error("IllegalStateException  Fragment isEnable=false");
        }
    }

    public void showToastResId(int resId) {
        if (isFragmentActive()) {
            Toast.makeText(getActivity(), getString(resId), Toast.LENGTH_SHORT).show();
        } else {
            Logger.error("IllegalStateException  Fragment isEnable=false");
        }
    }

    /**
     * Silently drops the task when it is null or after onDestroy has cleared the handler; tasks
     * run on the worker thread, not the main thread.
     */
    protected void postTask(EmptyRunnable task) {
        if (handler != null && task != null) {
            handler.post(task);
        }
    }


    /**
     * Base for tasks handed to postTask; run() does nothing unless a subclass overrides it, and
     * the protected constructor steers callers toward subclassing.
     */
    public static class EmptyRunnable implements Runnable {
        protected EmptyRunnable() {
        }

        @Override
        public void run() {

        }
    }


    /**
     * Holds the fragment only weakly, so messages still queued on the worker looper do not keep a
     * finished fragment in memory.
     */
    protected static final class WeakFragmentHandler extends Handler {
        private final WeakReference<BaseFragment> fragmentRef;

        public WeakFragmentHandler(BaseFragment fragment, Looper looper) {
            super(looper);
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            Fragment fragment = fragmentRef.get();
            // Any one of these conditions means the fragment is gone or leaving, so the message is
            // ignored.
            if (fragment == null || fragment.getActivity() == null || !fragment.isAdded() || fragment.isRemoving() || fragment.isDetached()) {
                return; // fragment is destroying, not do anything
            }

        }
    }

    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {

    }

    public void startDynamicPage(String className, Bundle bundle) {
        Intent intent = new Intent(getContext(), DynamicActivity.class);
        intent.putExtra("class", className);
        // A null bundle becomes an empty one, so the receiving activity always finds a Bundle
        // under "args" next to the class name under "class".
        intent.putExtra("args", bundle == null ? new Bundle() : bundle);
        startActivity(intent);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        if (useSkin()) {
            // With skinning on, layouts inflate through the activity's inflater; getActivity()
            // must be non-null when this runs.
            return getActivity().getLayoutInflater();
        } else {
            return super.onGetLayoutInflater(savedInstanceState);
        }
    }


    @Override
    public Drawable getThemeDrawable(int resId) {
        // Context-less overloads pass getContext(), which is null while detached, so the non-skin
        // branch then returns null (or 0 for colours).
        return getThemeDrawable(getContext(), resId);
    }

    @Override
    public Drawable getThemeDrawable(Context cont, int resId) {
        // Example: useSkin() true ignores cont entirely and asks SkinManager; useSkin() false with
        // cont null returns null.
        return useSkin() ? SkinManager.getInstance().getDrawable(resId) : cont == null ? null : cont.getResources().getDrawable(resId);
    }

    @Override
    public Drawable getThemeMipmap(int resId) {
        return getThemeMipmap(getContext(), resId);
    }

    @Override
    public Drawable getThemeMipmap(Context context, int resId) {
        return useSkin() ? SkinManager.getInstance().getMipmap(resId) : context == null ? null : context.getResources().getDrawable(resId);
    }


    @Override
    public ColorStateList getThemeColorStateList(int resId) {
        return getThemeColorStateList(getContext(), resId);
    }

    @Override
    public ColorStateList getThemeColorStateList(Context context, int resId) {
        return useSkin() ? SkinManager.getInstance().getColorStateList(resId) : context == null ? null : context.getResources().getColorStateList(resId);
    }

    @Override
    public ColorStateList getThemeColorStateList(int resId, boolean isAlpha) {
        return getThemeColorStateList(getContext(), resId, isAlpha);
    }

    @Override
    public ColorStateList getThemeColorStateList(Context context, int resId, boolean isAlpha) {
        // isAlpha reaches only the SkinManager call; the plain-resources branch returns the colour
        // state list as stored.
        return useSkin() ? SkinManager.getInstance().getColorStateList(resId, isAlpha) : context == null ? null : context.getResources().getColorStateList(resId);
    }

    @Override
    public int getThemeColor(int resId) {
        return getThemeColor(getContext(), resId);
    }

    @Override
    public int getThemeColor(Context context, int resId) {
        return useSkin() ? SkinManager.getInstance().getColor(resId) : context == null ? 0 : context.getResources().getColor(resId);
    }

    @Override
    public String getThemeString(int resId, Object... formatArgs) {
        return getThemeString(getContext(), resId, formatArgs);
    }

    @Override
    public String getThemeString(Context context, int resId, Object... formatArgs) {
        return useSkin() ? SkinManager.getInstance().getString(resId, formatArgs) : context == null ? null : context.getResources().getString(resId, formatArgs);
    }

    /**
     * Subclasses override this to return false, which skips skin registration, keeps the framework
     * inflater and reads every themed value from context resources.
     */
    protected boolean useSkin() {
        return true;
    }

    /**
     * Built on the first showSetPasswordDialog call and reused afterwards; each call re-sets the
     * title and listeners so they capture that call's account and callback.
     */
    private CommonBigAlertDialog setPwdDialog;

    public void showSetPasswordDialog(String account, final AccountCallback callback) {
        // An empty or null account shows a toast and opens nothing.
        if (TextUtils.isEmpty(account)) {
            showToastResId(R.string.trade_login_account_empty);
            return;
        }

        if (setPwdDialog == null) {
            // Layout, close-button state and confirm label are set only once, when the dialog is
            // first built.
            setPwdDialog = CommonBigAlertDialog.creatDialog(this.getActivity());
            setPwdDialog.setContentView(R.layout.layout_ib_set_pwd);
            setPwdDialog.showCloseButton(false);
            setPwdDialog.setRightButtonInfo(getString(R.string.user_confirm), null);
        }
        setPwdDialog.setTitle(getString(R.string.trade_login_account, account));
        final PasswordEditText password = (PasswordEditText) setPwdDialog.findViewById(R.id.edit_content_login_password);
        final EditText repassword = (EditText) setPwdDialog.findViewById(R.id.edit_content_login_repassword);

        // The password field's action toggles only the confirmation field, comparing against the
        // shared PasswordTransformationMethod instance to tell masked from plain.
        password.setOnActionClickListener(new PasswordEditText.OnActionClickListener() {
            @Override
            public void OnClick() {
                if (repassword.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    repassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    repassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        setPwdDialog.findViewById(R.id.dialog_common_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit instrumentation calls bracket the handler body and must stay
                // paired around it.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EditText password = (EditText) setPwdDialog.findViewById(R.id.edit_content_login_password);
                EditText repassword = (EditText) setPwdDialog.findViewById(R.id.edit_content_login_repassword);
                // Both fields must be non-empty before anything is compared or sent.
                if (TextUtils.isEmpty(password.getText()) || TextUtils.isEmpty(repassword.getText())) {
                    showToastResId(R.string.trade_login_password_hint);
                } else {
                    // Both entries get the same fixed prefix, so they match exactly when the typed
                    // texts match: "abc" and "abc" are sent, "abc" and "abd" show the mismatch
                    // toast.
                    String pwd = "TRADE_PASSWORD_PREFIX_PLACEHOLDER" + password.getText().toString();
                    String repwd = "TRADE_PASSWORD_PREFIX_PLACEHOLDER" + repassword.getText().toString();
                    if (TextUtils.equals(pwd, repwd)) {
                        // Fields are cleared before sending because the dialog is reused and would
                        // otherwise show the old entries next time.
                        password.setText("");
                        repassword.setText("");
                        // Base64.DEFAULT output wraps long lines and ends with a newline; the
                        // prefixed, encoded text is what the server receives.
                        setTradePwd(Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT), callback);
                        setPwdDialog.dismiss();
                    } else {
                        showToastResId(R.string.trade_set_ib_password_error_hint);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //自动弹出密码面板
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs 500 ms after scheduling on the Timer's own thread, giving the dialog
                // shown below time to appear before the soft keyboard is requested.
                InputMethodManager inputManager = (InputMethodManager) password.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(password, 0);
            }

        }, 500);
        setPwdDialog.show();
    }


    /**
     * Sends the encoded password with the stored FdToken2; the stream is cut off at the DESOTRY
     * event and callbacks run on the main thread.
     */
    private void setTradePwd(final String pwd, final AccountCallback callback) {
        HttpApiFactory.getTradeInfoApi().SetTradePwd(TradeAccountManager.getInstance().getFdToken2(), pwd)
                .compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<TradeAuth>() {

                    @Override
                    public void onSuccess(TradeResult<TradeAuth> authTradeResult) {
                        // Success needs a live view, status 0 and non-null data; any other result
                        // toasts the server's info text.
                        if (!isViewDestroyed() && authTradeResult.status == 0 && authTradeResult.data != null) {
                            // The trade token is replaced only when the response carries a
                            // non-empty one, while the user's set_trade_pwd flag is set to 1
                            // whenever a user exists.
                            if (!TextUtils.isEmpty(authTradeResult.data.getTradeToken())) {
                                TradeAccountManager.getInstance().setTradeToken(authTradeResult.data.getTradeToken());
                            }
                            if (TradeAccountManager.getInstance().getUser() != null) {
                                TradeAccountManager.getInstance().getUser().setSet_trade_pwd(1);
                            }
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            Toast.makeText(getContext(), authTradeResult.info, Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(NBException e) {
                        // Errors show a toast only when the view is alive and the error carries a
                        // non-empty message; otherwise they are dropped.
                        if (!isViewDestroyed() && e.errorResult != null && !TextUtils.isEmpty(e.errorResult.message)) {
                            showToast(e.errorResult.message);
                        }
                    }

                    @Override
                    protected void onNeedLogin() {
                        // After a successful re-login the same encoded password and callback are
                        // sent again; if re-login itself needs a login, the login activity opens
                        // instead.
                        TradeAccountManager.getInstance().reLogin(true, new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                setTradePwd(pwd, callback);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {
                                TradeNavigation.openLoginActivity(getActivity());
                            }

                            @Override
                            public void onStart() {

                            }
                        });
                    }

                    @Override
                    protected void onTokenExpired() {
                        // A refreshed token leads to the same request being retried; the other
                        // refresh outcomes do nothing.
                        TradeAccountManager.getInstance().updateToken(new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                setTradePwd(pwd, callback);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {

                            }

                            @Override
                            public void onStart() {

                            }
                        });
                    }
                });
    }


    /**
     * Built on the first showPasswordDialog call and reused; the button label, hint, title and
     * listener are re-set on each call.
     */
    private CommonBigAlertDialog loginDialog;

    public void showLoginDialog(String account, boolean cashOut, final AccountCallback callback) {
        if (TextUtils.isEmpty(account)) {
            showToastResId(R.string.trade_login_account_empty);
            return;
        }
        // Opens the password dialog with the normal hint, since isFail is false.
        showPasswordDialog(account, false, cashOut, callback);
    }

    /**
     * The trade password dialog for a step that waits on a TradeCallback; onSuccess follows the
     * trade login.
     */
    public void showTradePasswordDialog(String account, boolean isFail, boolean cashOut, final TradeCallback callback) {
        // Adapts the TradeCallback to an AccountCallback so the shared login path can report
        // success; a null callback is tolerated.
        showPasswordDialog(account, isFail, cashOut, new AccountCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void showPasswordDialog(String account, boolean isFail, final boolean cashOut, final AccountCallback callback) {
        if (loginDialog == null) {
            loginDialog = CommonBigAlertDialog.creatDialog(this.getActivity());
            loginDialog.setContentView(R.layout.layout_content_login);
            loginDialog.showCloseButton(false);
        }

        // The right button reads trade_sms_dialog_next only when the account type and the user's
        // second_auth both equal 1; otherwise it reads trade_login.
        if (1 == TradeAccountManager.getInstance().getAccountType() && TradeAccountManager.getInstance().getUser().getSecond_auth() == 1) {
            loginDialog.setRightButtonInfo(getString(R.string.trade_sms_dialog_next), null);
        } else {
            loginDialog.setRightButtonInfo(getString(R.string.trade_login), null);
        }

        TextView errorText = (TextView) loginDialog.findViewById(R.id.text_trade_login);
        // isFail selects the wrong-password hint; the login error path reopens this dialog with
        // isFail true.
        errorText.setText(isFail ? R.string.trade_login_wrong_password_hint : R.string.trade_login_password_hint);
        loginDialog.setTitle(getString(R.string.trade_login_account, account));
        // The listener is replaced on every call so it captures this call's cashOut flag and
        // callback.
        loginDialog.findViewById(R.id.dialog_common_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EditText password = (EditText) loginDialog.findViewById(R.id.edit_content_login_password);

                if (TextUtils.isEmpty(password.getText())) {
                    showToastResId(R.string.trade_login_password_hint);
                } else {
                    String pwd = "TRADE_PASSWORD_PREFIX_PLACEHOLDER" + password.getText().toString();
                    password.setText("");
                    // No cash-out amounts are passed, so a failed login reopens this password
                    // dialog rather than the cash-out one.
                    tradeLogin3(Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT), cashOut, callback, null, null);
                    loginDialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        loginDialog.show();

    }


    /**
     * cashOut_num and cashOut_cny are null from the password dialog and set from the cash-out
     * dialog; that difference decides which dialog a failed login reopens.
     */
    private void tradeLogin3(final String pwd, final boolean cashOut, final AccountCallback callback, final String cashOut_num, final String cashOut_cny) {
        HttpApiFactory.getTradeInfoApi()
                .tradeLogin(TradeAccountManager.getInstance().getFdToken2(), pwd)
                .compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<TradeAuth>() {

                    @Override
                    public void onSuccess(TradeResult<TradeAuth> authTradeResult) {
                        Logger.debug("login onSuccess");
                        // Status 0 with a live view stores the returned trade token and then calls
                        // the callback; anything else toasts the server's info text.
                        if (!isViewDestroyed() && authTradeResult.status == 0) {
                            TradeAccountManager.getInstance().setTradeToken(authTradeResult.data.getTradeToken());
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            Toast.makeText(getContext(), authTradeResult.info, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected void onTokenExpired() {
                        TradeAccountManager.getInstance().updateToken(new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                // After a token refresh the login is retried with every original
                                // argument, so the reopen rules on failure stay the same.
                                tradeLogin3(pwd, cashOut, callback, cashOut_num, cashOut_cny);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {

                            }

                            @Override
                            public void onStart() {

                            }
                        });
                    }

                    @Override
                    protected void onNeedLogin() {
                        // This branch clears FdToken2 and sends the user to the login activity
                        // with no retry, unlike token expiry.
                        TradeAccountManager.getInstance().clearFdToken2();
                        TradeNavigation.openLoginActivity(getActivity());
                    }

                    @Override
                    public void onError(NBException e) {
                        // A toast needs a live view, a non-empty message and a code other than
                        // "1107" and "1002"; a code of "1113" then stops after the toast, and any
                        // other code reopens a dialog.
                        if (!isViewDestroyed() && e.errorResult != null && !TextUtils.isEmpty(e.errorResult.message) && !"1107".equals(e.errorResult.code) && !"1002".equals(e.errorResult.code)) {
                            showToast(e.errorResult.message);
                            if (!"1113".equals(e.errorResult.code)) {
                                // If either amount is empty, the password dialog reopens with the
                                // failure hint for getTradeAccount2(); with both amounts set, the
                                // cash-out confirmation reopens with them.
                                if (TextUtils.isEmpty(cashOut_cny) || TextUtils.isEmpty(cashOut_num)) {
                                    showPasswordDialog(TradeAccountManager.getInstance().getTradeAccount2(), true, cashOut, callback);
                                } else {
                                    showCashOutConfirmDialog(cashOut_num, cashOut_cny, callback);
                                }
                            }
                        }
                    }
                });
    }


    public void showCashOutConfirmDialog(final String cashOut_num, final String cashOut_cny, final AccountCallback callback) {

        // Unlike the other two dialogs, a new one is built on every call, and it adds a cancel
        // button to the shared login layout.
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(this.getActivity());
        dialog.setContentView(R.layout.layout_content_login);
        dialog.showCloseButton(false);
        dialog.setLeftButtonInfo(getString(R.string.common_dialog_cancel), null);
        // Same label rule as the password dialog, but with the cash-out wording for the follow-up
        // step.
        if (1 == TradeAccountManager.getInstance().getAccountType() && TradeAccountManager.getInstance().getUser().getSecond_auth() == 1) {
            dialog.setRightButtonInfo(getString(R.string.trade_sms_dialog_cashout_next), null);
        } else {
            dialog.setRightButtonInfo(getString(R.string.trade_login), null);
        }

        TextView errorText = (TextView) dialog.findViewById(R.id.text_trade_login);
        // The formatted string receives the CNY amount first and the number second, and fromHtml
        // renders any markup it contains.
        errorText.setText(Html.fromHtml(getString(R.string.trade_cash_out_confirm_info, cashOut_cny, cashOut_num)));
        dialog.setTitle(getString(R.string.trade_login_password_hint));
        dialog.findViewById(R.id.dialog_common_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EditText password = (EditText) dialog.findViewById(R.id.edit_content_login_password);

                if (TextUtils.isEmpty(password.getText())) {
                    showToastResId(R.string.trade_login_password_hint);
                } else {
                    String pwd = "TRADE_PASSWORD_PREFIX_PLACEHOLDER" + password.getText().toString();
                    password.setText("");
                    // cashOut is passed as false, and the amounts are passed through so a failed
                    // login brings this confirmation dialog back.
                    tradeLogin3(Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT), false, callback, cashOut_num, cashOut_cny);

                    dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }
}

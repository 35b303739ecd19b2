/*
 * Gives trade screens a fragment base that looks up theme resources and runs the trade-account
 * dialogs. Each theme lookup goes either through SkinManager or through a Context's plain
 * resources, chosen by isSkinEnabled. Each password dialog puts a constant prefix before the typed
 * text, Base64-encodes it and calls the trade API. A trade login may then branch to an SMS or
 * ID-number step before it stores the trade token and calls the AccountCallback. Requests are tied
 * to the lifecycle, and their callbacks check the destroyed flag before touching the UI; onCreate
 * must run first, because it creates apiRequest and binds the lifecycle.
 */
package com.lorneza.trade.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import com.nortevio.logutil.Logger;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.callback.AccountCallback;
import com.lorneza.trade.callback.TradeCallback;
import com.lorneza.trade.core.api.ApiService;
import com.lorneza.trade.core.api.rx.NBException;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.lorneza.trade.core.api.rx.OnDataLoader;
import com.lorneza.trade.core.api.rx.RxApiRequest;
import com.lorneza.trade.util.WebUrls;
import com.lorneza.trade.view.CommonBigAlertDialog;
import com.lorneza.trade.view.PasswordEditText;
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

import java.util.Timer;
import java.util.TimerTask;

import mobi.brisatia.mobile.base.BaseContentFragment;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Subclasses can override isSkinEnabled to move every theme lookup and the layout inflater onto
 * the non-skin path. Keeps two lazily built dialogs and a destroyed flag that the async callbacks
 * below check before touching the UI.
 */
public abstract class BaseTradeContentFragment extends BaseContentFragment implements IThemeResource, ISkinUpdate {

    /**
     * Set to true after the view is destroyed and reset in onViewCreated, so results that arrive
     * with no view skip their toasts, tokens and callbacks.
     */
    private boolean destroyed = false;
    //网络请求
    protected RxApiRequest apiRequest;
    /**
     * Each dialog is built on its first use and then reused. Every show call sets the title, hint
     * and right-button click listener again, so the listener from the latest call, and the
     * callback it holds, replaces the earlier one.
     */
    private CommonBigAlertDialog loginDialog, passwordDialog;
    /**
     * Created with the fragment and bound in onCreate; bindUntilEvent depends on that binding.
     */
    private RxLifecycle lifecycle = new RxLifecycle();
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apiRequest is null until here, and onDestroyView calls it without a check, so onCreate
        // must come first.
        apiRequest = new RxApiRequest();
        this.lifecycle.bindLifecycle(this);
    }

    /**
     * Gives a transformer that ends a stream once the bound lifecycle reaches the given event;
     * setTradePassword and tradeLogin2 use it with LifeEvent.DESOTRY.
     */
    protected <T> RxLifecycleTransformer<T> bindUntilEvent(LifeEvent event) {
        return this.lifecycle.bindUntil(event);
    }

    @Override
    public void onViewCreated(View view, Bundle args) {
        super.onViewCreated(view, args);
        // A fragment can get a new view after onDestroyView, so the flag is cleared here; left
        // set, it would keep every later callback silent.
        destroyed = false;
        if (isSkinEnabled()) {
            SkinManager.getInstance().attach(this);
        }
    }

    @Override
    public void onDestroyView() {
        // 取消网络交互
        apiRequest.unAllSubscription();
        super.onDestroyView();
        destroyed = true;
    }

    /**
     * 是否启用换肤
     */
    protected boolean isSkinEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().detach(this);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // With skins on, the activity's own inflater is returned instead of the one the fragment
        // would build.
        return isSkinEnabled() ? getActivity().getLayoutInflater() : super.onGetLayoutInflater(savedInstanceState);
    }

    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {

    }

    @Override
    public Drawable getThemeDrawable(int id) {
        // The overloads without a Context pass getContext(), which is null when the fragment is
        // not attached; with skins off, the Context overloads then return null.
        return getThemeDrawable(getContext(), id);
    }

    @Override
    public Drawable getThemeDrawable(Context context, int id) {
        // With skins on, the Context is ignored and SkinManager answers. With skins off, the
        // Context's resources answer, or null when there is no Context.
        return isSkinEnabled() ? SkinManager.getInstance().getDrawable(id) : (context == null ? null : context.getResources().getDrawable(id));
    }

    @Override
    public Drawable getThemeMipmap(int id) {
        return getThemeMipmap(getContext(), id);
    }

    @SuppressLint("NewApi")
    @Override
    public Drawable getThemeMipmap(Context context, int id) {
        // With skins off, a mipmap is loaded through getDrawable, the same as the drawable lookup.
        return isSkinEnabled() ? SkinManager.getInstance().getMipmap(id) : (context == null ? null : context.getResources().getDrawable(id));
    }

    @SuppressWarnings("deprecation")
    @Override
    public ColorStateList getThemeColorStateList(int id) {
        return getThemeColorStateList(getContext(), id);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public ColorStateList getThemeColorStateList(Context context, int id) {
        return isSkinEnabled() ? SkinManager.getInstance().getColorStateList(id) : (context == null ? null : context.getResources().getColorStateList(id));
    }

    @SuppressWarnings("deprecation")
    @Override
    public ColorStateList getThemeColorStateList(int id, boolean themeEnable) {
        return getThemeColorStateList(getContext(), id, themeEnable);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public ColorStateList getThemeColorStateList(Context context, int id, boolean themeEnable) {
        // themeEnable only reaches SkinManager; the non-skin path ignores it and loads the plain
        // list.
        return isSkinEnabled() ? SkinManager.getInstance().getColorStateList(id, themeEnable) : (context == null ? null : context.getResources().getColorStateList(id));
    }

    @Override
    public int getThemeColor(int id) {
        return getThemeColor(getContext(), id);
    }

    @SuppressLint("NewApi")
    @Override
    public int getThemeColor(Context context, int id) {
        // With skins off and no Context, 0 is returned, which as an ARGB value is fully
        // transparent.
        return isSkinEnabled() ? SkinManager.getInstance().getColor(id) : (context == null ? 0 : context.getResources().getColor(id));
    }

    @Override
    public String getThemeString(int id, Object... formatArgs) {
        return getThemeString(getContext(), id, formatArgs);
    }

    @SuppressWarnings("deprecation")
    @Override
    public String getThemeString(Context context, int id, Object... formatArgs) {
        // formatArgs are applied on both paths, so placeholders in the string are filled either
        // way.
        return isSkinEnabled() ? SkinManager.getInstance().getString(id, formatArgs) : (context == null ? null : context.getResources().getString(id, formatArgs));
    }


    /**
     * 设置交易密码弹窗
     *
     * @param account  账户
     * @param callback 设置成功后回调
     */
    public void showSetPasswordDialog(String account, final AccountCallback callback) {
        // An empty or null account shows a toast, and no dialog opens.
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.trade_login_account_empty);
            return;
        }

        // Layout, close button and confirm label are set only when the dialog is first built; the
        // title below changes on each call.
        if (passwordDialog == null) {
            passwordDialog = CommonBigAlertDialog.creatDialog(getActivity());
            passwordDialog.setContentView(R.layout.layout_ib_set_pwd);
            passwordDialog.showCloseButton(false);
            passwordDialog.setRightButtonInfo(getString(R.string.user_confirm), null);
        }
        passwordDialog.setTitle(getString(R.string.trade_login_account, account));
        final PasswordEditText password = (PasswordEditText) passwordDialog.findViewById(R.id.edit_content_login_password);
        final EditText rePassword = (EditText) passwordDialog.findViewById(R.id.edit_content_login_repassword);
        // The eye action on the first field switches only the repeat field. If the repeat field is
        // masked (the shared PasswordTransformationMethod instance, compared by identity), it
        // switches to HideReturnsTransformationMethod, which shows the text; otherwise it masks it
        // again.
        password.setOnActionClickListener(new PasswordEditText.OnActionClickListener() {
            @Override
            public void OnClick() {
                if (rePassword.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    rePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    rePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // The listener is replaced on each call, so the callback it captures is the one from the
        // latest showSetPasswordDialog.
        passwordDialog.findViewById(R.id.dialog_common_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText pwd = (EditText) passwordDialog.findViewById(R.id.edit_content_login_password);
                EditText repwd = (EditText) passwordDialog.findViewById(R.id.edit_content_login_repassword);

                // Both fields must be non-empty before the two entries are compared.
                if (TextUtils.isEmpty(pwd.getText()) || TextUtils.isEmpty(repwd.getText())) {
                    showToast(R.string.trade_login_password_hint);
                } else {
                    // The same prefix goes on both sides, so the check is the same as comparing
                    // the raw texts: "abc" and "abc" pass, "abc" and "abd" show the mismatch
                    // toast. The fields are cleared before the request so the reused dialog opens
                    // empty. Base64.DEFAULT line-wraps and ends the output with a newline, and
                    // that string is what the server receives.
                    String fixedPassword = "PASSWORD_SALT_PLACEHOLDER" + pwd.getText().toString();
                    if (TextUtils.equals(fixedPassword, "PASSWORD_SALT_PLACEHOLDER" + repwd.getText().toString())) {
                        pwd.setText("");
                        repwd.setText("");
                        setTradePassword(Base64.encodeToString(fixedPassword.getBytes(), Base64.DEFAULT), callback);
                        // The dialog closes at once; the result comes only through
                        // setTradePassword's subscriber.
                        passwordDialog.dismiss();
                    } else {
                        showToast(R.string.trade_set_ib_password_error_hint);
                    }
                }
            }
        });

        //延时弹出输入法
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) password.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(password, 0);
            }
        };
        timer.schedule(task, 500);

        passwordDialog.show();
    }


    //设置ib密码
    private void setTradePassword(final String password, final AccountCallback callback) {
        // Sends the user token and the encoded password. The stream is bound until DESOTRY and
        // delivers its results on the main thread.
        HttpApiFactory.getTradeInfoApi().SetTradePwd(TradeAccountManager.getInstance().getUserToken(), password)
                .compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<TradeAuth>() {

                    @Override
                    public void onSuccess(TradeResult<TradeAuth> authTradeResult) {
                        // Success needs a live fragment, status 0 and non-null data. Every other
                        // case toasts the server's info text, including status 0 with null data.
                        if (!isDestroyed() && authTradeResult.status == 0 && authTradeResult.data != null) {

                            // The trade token is replaced only when the response carries a
                            // non-empty one. The cached user info, if present, is marked as having
                            // set its trade password.
                            if (!TextUtils.isEmpty(authTradeResult.data.getTradeToken())) {
                                TradeAccountManager.getInstance().setTradeToken(authTradeResult.data.getTradeToken());
                            }
                            if (TradeAccountManager.getInstance().getUserInfo() != null) {
                                TradeAccountManager.getInstance().getUserInfo().setSet_trade_pwd(1);
                            }

                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            Toast.makeText(getContext(), authTradeResult.info, Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(NBException e1) {
                        if (!isDestroyed()) {
                            // Errors show a toast only when they carry a message; the dialog is
                            // not reopened.
                            if (e1.errorResult != null && !TextUtils.isEmpty(e1.errorResult.message)) {
                                showToast(e1.errorResult.message);
                            }
                        }
                    }

                    @Override
                    protected void onNeedLogin() {
                        // A re-login that succeeds sends the same encoded password and callback
                        // again. A re-login that needs a full login opens the login screen, and
                        // its errors are ignored.
                        TradeAccountManager.getInstance().reLogin(true, new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(Object data) {
                                setTradePassword(password, callback);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {
                                TradeNavigation.openLoginActivity(getActivity());
                            }
                        });
                    }

                    @Override
                    protected void onTokenExpired() {
                        // Once the token has been refreshed, the same request is sent again; a
                        // failed refresh or a needed login does nothing here.
                        TradeAccountManager.getInstance().updateToken(new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object data) {
                                setTradePassword(password, callback);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {
                            }
                        });
                    }
                });
    }

    /**
     * 账户登录弹窗
     *
     * @param account  账户
     * @param reLogin  传给交易登录的标志
     * @param callback 登录成功后回调
     */
    public void showLoginDialogForAccount(String account, boolean reLogin, final AccountCallback callback) {
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.trade_login_account_empty);
            return;
        }
        // Opens the login dialog without the wrong-password hint and passes reLogin through as
        // setup.
        showLoginDialog(account, false, reLogin, callback);
    }

    /**
     * 交易密码校验: asks for the trade password and, once the trade login succeeds, tells the
     * callback's onSuccess.
     */
    public void verifyTradePassword(String account, boolean forcePwd, final TradeCallback callback) {
        if (!TextUtils.isEmpty(account)) {
            // forcePwd reaches showLoginDialog as setup.
            showTradePasswordDialog(account, false, forcePwd, callback);
        } else {
            showToast(R.string.trade_login_account_empty);
        }
    }

    /**
     * The trade login dialog for a step that waits on a TradeCallback: once the trade login
     * succeeds the password is verified (onVerified) and the dialog is done (onComplete).
     */
    public void showTradePasswordDialog(String account, boolean wrongPswd, boolean setup, final TradeCallback callback) {
        // Adapts the TradeCallback to an AccountCallback. On success it calls onVerified and then
        // onComplete in that order, and does nothing if the callback is null.
        showLoginDialog(account, wrongPswd, setup, new AccountCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onVerified();
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 交易登录弹窗
     *
     * @param account     账户
     * @param wrongPswd   是否提示密码错误
     * @param setup       传给交易登录的标志
     * @param callback    回调
     */
    public void showLoginDialog(final String account, boolean wrongPswd, final boolean setup, final AccountCallback callback) {
        if (loginDialog == null) {
            loginDialog = CommonBigAlertDialog.creatDialog(getActivity());
            loginDialog.setContentView(R.layout.layout_content_login);
            loginDialog.showCloseButton(false);
        }

        if (TradeAccountManager.getInstance().getUserInfo() != null) {
            // Account type 1 with second_auth 1 gets the next-step label, matching tradeLogin2,
            // which opens the SMS step for type 1 when a random code comes back. Every other case,
            // including no user info, gets the plain login label.
            if (1 == TradeAccountManager.getInstance().getAccountType() && TradeAccountManager.getInstance().getUserInfo().getSecond_auth() == 1) {
                loginDialog.setRightButtonInfo(getString(R.string.trade_sms_dialog_next), null);
            } else {
                loginDialog.setRightButtonInfo(getString(R.string.trade_login), null);
            }
        } else {
            loginDialog.setRightButtonInfo(getString(R.string.trade_login), null);
        }
        TextView errorHint = (TextView) loginDialog.findViewById(R.id.text_trade_login);
        // wrongPswd picks the hint; tradeLogin2 reopens this dialog with true after a failed
        // login.
        errorHint.setText(wrongPswd ? R.string.trade_login_wrong_password_hint : R.string.trade_login_password_hint);
        loginDialog.setTitle(getString(R.string.trade_login_account, account));
        loginDialog.findViewById(R.id.dialog_common_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText pswd = (EditText) loginDialog.findViewById(R.id.edit_content_login_password);

                if (TextUtils.isEmpty(pswd.getText())) {
                    showToast(R.string.trade_login_password_hint);
                } else {
                    // Same encoding as the set-password dialog. The cash-out arguments are null,
                    // so a failed login reopens this dialog and not the cash-out one.
                    String fixedPassword = "PASSWORD_SALT_PLACEHOLDER" + pswd.getText().toString();
                    pswd.setText("");
                    tradeLogin2(Base64.encodeToString(fixedPassword.getBytes(), Base64.DEFAULT), setup, callback, null, null);
                    loginDialog.dismiss();
                }
            }
        });
        loginDialog.show();
    }

    // 交易登录
    public void tradeLogin2(final String password, final boolean setup, final AccountCallback callback, final String cashOutAmount, final String cashOutCurrency) {
        // Flow of a trade login. Success may store the trade token or move to SMS verification; an
        // expired token is refreshed and the login retried; a needed login logs out; other errors
        // may prompt for the password again.
        HttpApiFactory.getTradeInfoApi().tradeLogin(TradeAccountManager.getInstance().getUserToken(), password)
                .compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<TradeAuth>() {
                    @Override
                    public void onSuccess(TradeResult<TradeAuth> authTradeResult) {
                        Logger.debug("login onSuccess");
                        // Status 0 on a live fragment goes on. A non-zero status toasts info.
                        // Status 0 after the view is destroyed does nothing.
                        if (!isDestroyed() && authTradeResult.status == 0) {

                            // Type-1 accounts that get a non-empty random code go to the SMS
                            // dialog and get no token yet. All others store the returned trade
                            // token and call the callback at once.
                            if (1 == TradeAccountManager.getInstance().getAccountType() && !TextUtils.isEmpty(authTradeResult.data.getRandom_code())) {
                                // 需要短信验证
                                showSmsVerifyDialog(authTradeResult.data.getRandom_code(), setup, callback);
                            } else {
                                TradeAccountManager.getInstance().setTradeToken(authTradeResult.data.getTradeToken());
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        } else if (authTradeResult.status != 0) {
                            Toast.makeText(getContext(), authTradeResult.info, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected void onNeedLogin() {
                        // The callback is never called on this path; the user is logged out and
                        // sent to the login screen.
                        TradeAccountManager.getInstance().logout();
                        TradeNavigation.openLoginActivity(getActivity());
                    }

                    @Override
                    public void onError(NBException e1) {
                        // Codes 1107 and 1002, and errors without a message, show nothing and
                        // prompt nothing. Any other message is toasted. Unless the code is 1113,
                        // the user is then prompted again: the cash-out dialog when amount and
                        // currency are both non-empty, for example amount "100" with currency
                        // "HKD", and otherwise the login dialog with the wrong-password hint for
                        // the stored trade account.
                        if (!isDestroyed() && e1.errorResult != null) {
                            //错误码1107、1002不提示
                            if (!TextUtils.isEmpty(e1.errorResult.message) && !"1107".equals(e1.errorResult.code) && !"1002".equals(e1.errorResult.code)) {
                                showToast(e1.errorResult.message);
                                if (!"1113".equals(e1.errorResult.code)) {
                                    if (TextUtils.isEmpty(cashOutAmount) || TextUtils.isEmpty(cashOutCurrency)) {
                                        showLoginDialog(TradeAccountManager.getInstance().getTradeAccount(), true, setup, callback);
                                    } else {
                                        showCashOutConfirmDialog(cashOutAmount, cashOutCurrency, callback);
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    protected void onTokenExpired() {
                        // Once the token is refreshed, the login is sent again with every original
                        // argument, so cash-out context survives the retry.
                        TradeAccountManager.getInstance().updateToken(new TradeAccountManager.TradeCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object data) {
                                tradeLogin2(password, setup, callback, cashOutAmount, cashOutCurrency);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onNeedLogin() {
                                TradeAccountManager.getInstance().logout();
                                TradeNavigation.openLoginActivity(getActivity());
                            }
                        });
                    }
                });
    }

    /**
     * SMS验证弹窗
     *
     * @param randomCode 随机码
     * @param setup      传给交易登录的标志
     * @param callback   回调
     */
    private void showSmsVerifyDialog(final String randomCode, final boolean setup, final AccountCallback callback) {
        // A new dialog is built on every call. Touching outside the dialog does not close it, so
        // the user must confirm or switch to ID verification.
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(R.string.trade_sms_dialog_title);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_trade_verify_sms);

        // The phone hint is filled only when cached user info exists.
        if (TradeAccountManager.getInstance().getUserInfo() != null) {
            TextView currentPhoneNumber = (TextView) dialog.findViewById(R.id.text_phone_message);
            currentPhoneNumber.setText(getString(R.string.trade_sms_dialog_content, TradeAccountManager.getInstance().getUserInfo().getMobile()));
        }

        final PasswordEditText verifyCode = (PasswordEditText) dialog.findViewById(R.id.image_content_verify_code);
        dialog.setRightButtonInfo(getString(R.string.trade_sms_dialog_sure), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                // Codes shorter than 4 characters show a toast: "123" is refused, "1234" is sent.
                // The dialog closes only after the request starts.
                if (verifyCode.getText().length() < 4) {
                    showToast(getString(R.string.trade_sms_dialog_title));
                } else {
                    login2ndAuth(verifyCode.getText().toString(), randomCode, setup, callback);
                    dialog.dismiss();
                }
            }
        }, false);
        // Switches to the ID-number check, passing on the same random code from the login
        // response.
        dialog.findViewById(R.id.text_no_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIdAuthDialog(randomCode, setup, callback);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 登录二次验证(SMS)
     *
     * @param verifyCode 验证码
     * @param random     随机码
     */
    private void login2ndAuth(final String verifyCode, final String random, final boolean setup, final AccountCallback callback) {
        // Uses apiRequest, so onDestroyView cancels this call. A failure toasts the message, with
        // no retry and no new prompt.
        apiRequest.subscriber(apiRequest.api(WebUrls.getTradeApiUrl(), ApiService.class)
                .client2ndAuth(TradeAccountManager.getInstance().getUserToken(), verifyCode, random), true, new OnDataLoader<TradeAuth>() {
            @Override
            public void onStart() {
                Logger.debug("login onStart");
            }

            @Override
            public void onSuccess(TradeAuth data) {
                handleAuth(data);
            }

            public void handleAuth(TradeAuth tradeAuth) {
                Logger.debug("login onSuccess");
                if (!isDestroyed()) {
                    // The token from the second-step response becomes the trade token before the
                    // callback runs.
                    TradeAccountManager.getInstance().setTradeToken(tradeAuth.getTradeToken());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Logger.debug("login onFailure code:" + code + "," + msg);
                if (!isDestroyed()) {
                    showToast(msg);
                }
            }
        });
    }


    /**
     * 身份证验证弹窗
     *
     * @param randomCode 随机码
     * @param setup      传给交易登录的标志
     * @param callback   回调
     */
    private void showIdAuthDialog(final String randomCode, final boolean setup, final AccountCallback callback) {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(R.string.trade_auth_dialog_title);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_trade_verify_auth);
        // Only emptiness is checked; the number is sent as typed.
        final EditText idNumber = (EditText) dialog.findViewById(R.id.edit_id_number);
        dialog.setRightButtonInfo(getString(R.string.trade_sms_dialog_sure), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(idNumber.getText().toString())) {
                    showToast(getString(R.string.trade_auth_dialog_title));
                } else {
                    validateIdCardHK(idNumber.getText().toString(), randomCode, setup, callback);
                    dialog.dismiss();
                }
            }
        }, false);
        dialog.show();
    }

    /**
     * 验证身份证号(香港用户)
     *
     * @param idCard     身份证号
     * @param randomCode 随机码
     * @param callback   回调
     */
    private void validateIdCardHK(final String idCard, final String randomCode, final boolean setup, final AccountCallback callback) {
        // Works like login2ndAuth but sends the ID number with the random code. Success stores the
        // trade token and calls the callback; a failure toasts the message.
        apiRequest.subscriber(apiRequest.api(WebUrls.getTradeApiUrl(), ApiService.class)
                .validateIDCardHK(TradeAccountManager.getInstance().getUserToken(), idCard, randomCode), true, new OnDataLoader<TradeAuth>() {
            @Override
            public void onStart() {
                Logger.debug("login onStart");
            }

            @Override
            public void onSuccess(TradeAuth data) {
                handleAuth(data);
            }

            public void handleAuth(TradeAuth tradeAuth) {
                Logger.debug("login onSuccess");
                if (!isDestroyed()) {
                    TradeAccountManager.getInstance().setTradeToken(tradeAuth.getTradeToken());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Logger.debug("login onFailure code:" + code + "," + msg);
                if (!isDestroyed()) {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * 出金确认弹窗
     *
     * @param amount   金额
     * @param currency 币种
     * @param callback 回调
     */
    public void showCashOutConfirmDialog(final String amount, final String currency, final AccountCallback callback) {
        // Reuses the login layout in a fresh dialog with a cancel button. Its hint text becomes
        // the HTML confirm message built from currency and amount, and its title is the password
        // hint.
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setContentView(R.layout.layout_content_login);
        dialog.showCloseButton(false);
        dialog.setLeftButtonInfo(getString(R.string.common_dialog_cancel), null);
        // The next-step label needs account type 1, cached user info and second_auth 1, all
        // checked in one condition.
        if (1 == TradeAccountManager.getInstance().getAccountType() && TradeAccountManager.getInstance().getUserInfo() != null && TradeAccountManager.getInstance().getUserInfo().getSecond_auth() == 1) {
            dialog.setRightButtonInfo(getString(R.string.trade_sms_dialog_cashout_next), null);
        } else {
            dialog.setRightButtonInfo(getString(R.string.trade_login), null);
        }
        TextView errorHint = (TextView) dialog.findViewById(R.id.text_trade_login);
        errorHint.setText(Html.fromHtml(getString(R.string.trade_cash_out_confirm_info, currency, amount)));
        dialog.setTitle(getString(R.string.trade_login_password_hint));
        dialog.findViewById(R.id.dialog_common_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText pswd = (EditText) dialog.findViewById(R.id.edit_content_login_password);

                if (TextUtils.isEmpty(pswd.getText())) {
                    showToast(R.string.trade_login_password_hint);
                } else {
                    String fixedPassword = "PASSWORD_SALT_PLACEHOLDER" + pswd.getText().toString();
                    pswd.setText("");
                    // Sends setup as false and passes amount and currency on, so a failed login
                    // brings this dialog back instead of the login dialog.
                    tradeLogin2(Base64.encodeToString(fixedPassword.getBytes(), Base64.DEFAULT), false, callback, amount, currency);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}

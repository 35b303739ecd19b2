/*
 * Drives the login screen: SMS phone login, WeChat login and binding WeChat to the current
 * account, passing data between LoginView and LoginModel. A successful code request stores a token
 * that the later phone login sends back. WeChat flows start with wechatLogin(type), which records
 * where the request came from. The ShareSDK callback then stores the WeChat profile and routes to
 * bindWX or doWechatLogin. Every successful login reorders the trade accounts, persists the user
 * through loginSuccess, syncs the user info and notifies the view. Each request keeps its
 * Subscription, which is cancelled before the request is reissued and again in onDestroy.
 */
package com.sina.ggt.me.login;

import android.app.Activity;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.nortevio.mvp.framework.presenter.Presenter;
import com.lorneza.trade.util.TradeConstants;
import com.google.common.base.Strings;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.LoginStatusChangedEvent;
import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.sharesdk.ShareSDKHandler;
import com.sina.ggt.support.sharesdk.WechatUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LoginPresenter extends Presenter<LoginModel, LoginView> implements ShareSDKHandler.ShareSDKHandlerListener {
    /**
     * Only set by the Activity constructor; with the other constructor it stays null and is passed
     * to syncFdUserInfo as such.
     */
    Activity activity;
    /*
    发起微信登录的地方
     */
    private int intentType = 0;
    private Subscription subVerCode;
    private Subscription subMobileLogin;
    private Subscription subBindWx;
    /**
     * Null until a code request succeeds; login sends whatever value is stored at that moment, and
     * a later successful request overwrites it.
     */
    private String smsToken;
    private ShareSDKHandler shareSDKHandler;
    public static final String signature = "YOUR_SMS_SIGNATURE";
    private Subscription wechatSubscription;
    private WechatUserInfo wechatUserInfo;

    public LoginPresenter(LoginModel model, LoginView view) {
        super(model, view);
        // The handler comes from getInstance and this presenter registers itself as its listener;
        // onDestroyView clears the registration.
        shareSDKHandler = ShareSDKHandler.getInstance(NBApplication.from());
        shareSDKHandler.setShareSDKHandlerListener(this);
        // Starts as an empty profile and is replaced by the one delivered to onThirdPartySuccess.
        wechatUserInfo = new WechatUserInfo();
    }

    public LoginPresenter(Activity activity, LoginView view) {
        this(new LoginModel(), view);
        this.activity = activity;
    }

    private boolean checkPhoneNumber() {
        String phone = view.getPhoneNumber();
        // Accepts 11 or more characters starting with "1": an 11-character string starting with
        // "1" passes, while a 10-character one or one starting with "2" shows the toast and
        // returns false.
        if (phone.length() < 11 || !phone.startsWith("1")) {
            view.showToast(NBApplication.from().getString(R.string.invalid_phone_number));
            return false;
        }
        return true;
    }

    private boolean checkVerifyCode() {
        String code = view.getVerifyCode();
        // Only the length is checked: a 4-character code passes and a 3-character code fails.
        if (code.length() < 4) {
            view.showToast("验证码输入错误");
            return false;
        }
        return true;
    }

    private boolean checkValid() {
        // The && short-circuits, so an invalid phone number skips the code check and the user sees
        // only one toast.
        return checkPhoneNumber() && checkVerifyCode();
    }

    public void getVerifyCode(SmsCallBack smsCallBack) {
        if (checkPhoneNumber()) {
            // Cancelling the earlier request means only the latest response can overwrite smsToken
            // or fire the callback.
            if (subVerCode != null) {
                subVerCode.unsubscribe();
            }
            String phoneNumber = view.getPhoneNumber();
            subVerCode = model.getPhoneLoginCode(phoneNumber, signature, TradeConstants.getSecondaryAppId(), TradeConstants.getAppId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<Result>() {
                        @Override
                        public void onNext(Result result) {
                            // The callback and the token store happen only on a new-style success;
                            // other failures show the server message, or nothing if it is empty.
                            if (result.isNewSuccess()) {
                                smsCallBack.onSuccess();
                                smsToken = result.token;
                                view.showToast(NBApplication.from().getString(R.string.login_request_verify_code_success));
                            } else if (!TextUtils.isEmpty(result.msg)) {
                                view.showToast(result.msg);
                            }
                        }

                        @Override
                        public void onError(NBException e) {
                            super.onError(e);
                            if (TextUtils.isEmpty(e.getErrorMsg())) {
                                // Falls back to a string resource when the exception carries no
                                // message; super.onError runs first so NBSubscriber's shared
                                // handling still applies.
                                view.showToast(R.string.get_verify_code_fail);
                            } else {
                                view.showToast(e.getErrorMsg());
                            }
                        }
                    });
        }
    }

    public void bindWX() {
        if (subBindWx != null) {
            subBindWx.unsubscribe();
        }
        // Sends an empty string instead of a null or empty token when no user is logged in.
        String token = TextUtils.isEmpty(UserHelper.getInstance().getToken()) ? "" : UserHelper.getInstance().getToken();
        // Relies on wechatUserInfo having been set by onThirdPartySuccess; called any other way,
        // it sends the fields of the default empty profile.
        subBindWx = model.wechatBind(token, wechatUserInfo.wechatId, wechatUserInfo.openId, TradeConstants.getTimeout(), wechatUserInfo.nickname, wechatUserInfo.img, TradeConstants.getSecondaryAppId(), TradeConstants.getAppId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<GGTLoginResult>() {
                    @Override
                    public void onNext(GGTLoginResult result) {
                        view.hideLoading();
                        // Unlike the other two login flows, success here also requires a non-null
                        // data payload; otherwise the bind-failed message is shown.
                        if (result.isNewSuccess() && result.data != null) {
                            List<User.TradeAccount> tradeAccountList = changeList(result.data.tradeAccount);
                            result.data.tradeAccount = null;
                            result.data.tradeAccount = tradeAccountList;
                            loginSuccess(result.data);
                            UserHelper.getInstance().syncFdUserInfo(activity);
                            view.onLoginSuccess();
                        } else {
                            if (TextUtils.isEmpty(result.msg)) {
                                view.showToast(R.string.bind_wx_failed);
                            } else {
                                view.showToast(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs when the subscription begins, so the loading indicator
                        // appears before the request and is hidden in onNext or onError.
                        view.showLoading();
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        view.hideLoading();
                        if (TextUtils.isEmpty(e.errorResult.msg)) {
                            view.showToast(R.string.bind_wx_failed);
                        } else {
                            view.showToast(e.errorResult.msg);
                        }

                    }
                });
    }

    /**
     * The mobile and code arguments are what get sent, but checkValid validates the values read
     * from the view.
     */
    public void login(String mobile, String code) {
        if (checkValid()) {
            if (subMobileLogin != null) {
                subMobileLogin.unsubscribe();
            }
            subMobileLogin = model.login(mobile, code, smsToken, TradeConstants.getTimeout(), TradeConstants.getSecondaryAppId(), TradeConstants.getAppId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<GGTLoginResult>() {
                        @Override
                        public void onNext(GGTLoginResult result) {
                            view.hideLoading();
                            if (result.isNewSuccess()) {
                                List<User.TradeAccount> tradeAccountList = changeList(result.data.tradeAccount);
                                result.data.tradeAccount = null;
                                result.data.tradeAccount = tradeAccountList;
                                loginSuccess(result.data);
                                UserHelper.getInstance().syncFdUserInfo(activity);
                                view.onLoginSuccess();
                            } else {
                                if (TextUtils.isEmpty(result.msg)) {
                                    view.showToast(R.string.login_error_message);
                                } else {
                                    view.showToast(result.msg);
                                }
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            view.showLoading();
                        }

                        @Override
                        public void onError(NBException e) {
                            super.onError(e);
                            view.hideLoading();
                            if (TextUtils.isEmpty(e.errorResult.msg)) {
                                view.showToast(R.string.login_error_message);
                            } else {
                                view.showToast(e.errorResult.msg);
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        shareSDKHandler.setShareSDKHandlerListener(null);
    }

    /**
     * The source parameter is attached only when the result is a success and method is non-empty;
     * failure events always omit it.
     */
    private void loginResultTrack(boolean isSuccess, String method) {
        String loginStatus;
        if (isSuccess) {
            loginStatus = "立即登录-登录成功";
        } else {
            loginStatus = "立即登录-登录失败";
        }
        if (isSuccess && !Strings.isNullOrEmpty(method)) {
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withTitle("登录页面")
                    .withElementContent(loginStatus)
                    .withParam("source", method)
                    .track();
        } else {
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withTitle("登录页面")
                    .withElementContent(loginStatus)
                    .track();
        }
    }

    private void doWechatLogin() {
        // Cancels a pending WeChat login so a repeated ShareSDK success doesn't produce two
        // concurrent logins.
        if (wechatSubscription != null)
            wechatSubscription.unsubscribe();
        // The WeChat sex field is sent in the gender position, and the ShareSDK token is sent
        // last.
        wechatSubscription = model.wechatLogin(wechatUserInfo.wechatId, wechatUserInfo.openId, TradeConstants.getTimeout(), wechatUserInfo.nickname, wechatUserInfo.sex, wechatUserInfo.img, TradeConstants.getSecondaryAppId(), TradeConstants.getAppId(), wechatUserInfo.token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<GGTLoginResult>() {
                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        view.hideLoading();

                        if (TextUtils.isEmpty(e.errorResult.msg)) {
                            view.showToast(R.string.login_error_message);
                        } else {
                            view.showToast(e.errorResult.msg);
                        }
                    }

                    @Override
                    public void onNext(GGTLoginResult result) {
                        view.hideLoading();
                        if (result.isNewSuccess()) {
                            List<User.TradeAccount> tradeAccountList = changeList(result.data.tradeAccount);
                            result.data.tradeAccount = null;
                            result.data.tradeAccount = tradeAccountList;
                            loginSuccess(result.data);
                            UserHelper.getInstance().syncFdUserInfo(activity);
                            view.onLoginSuccess();
                        } else {
                            if (TextUtils.isEmpty(result.msg)) {
                                view.showToast(R.string.login_error_message);
                            } else {
                                view.showToast(result.msg);
                            }
                        }

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }
                });
    }

    /**
     * Returns a new list in which entries matching the openMarket and accountType check come
     * first. Each match is inserted at index 0, so matches end up in reverse order. For example,
     * [A, B*, C*] with B and C matching gives [C, B, A]. A null or empty input is returned as it
     * is.
     */
    public List<User.TradeAccount> changeList(List<User.TradeAccount> tradeAccountList) {
        List<User.TradeAccount> list = new ArrayList<>();
        if (tradeAccountList != null && tradeAccountList.size() > 0) {
            for (int i = 0; i < tradeAccountList.size(); i++) {
                if (tradeAccountList.get(i).openMarket.equals("FDSaxo") && tradeAccountList.get(i).accountType == 1001) {
                    list.add(0, tradeAccountList.get(i));
                } else {
                    list.add(tradeAccountList.get(i));
                }
            }
            tradeAccountList = list;
        }

        return tradeAccountList;
    }

    /**
     * Shared by all three login flows. It saves the user, binds the client id, forces the
     * watchlist data check with true, and finally posts a logged-in event for EventBus
     * subscribers.
     */
    private void loginSuccess(User user) {
        UserHelper.getInstance().saveUser(user);
        UserHelper.bindClientId();
        OptionalStockDataManager.checkWhetherFetchDatasFromServers(true);
        EventBus.getDefault().post(new LoginStatusChangedEvent(true));
    }


    /**
     * 微信登录
     */
    public void wechatLogin(int type) {
        // The type must be stored before the ShareSDK login starts, because the success callback
        // reads it to choose between binding and logging in.
        this.intentType = type;
        shareSDKHandler.wechatLogin();
    }

    @Override
    public void onThirdPartyLoading(Platform platform) {
        view.showLoading();
    }

    @Override
    public void onThirdPartySuccess(WechatUserInfo wechatUserInfo) {
        this.wechatUserInfo = wechatUserInfo;
        // 11: WeChat login was started to bind an existing account
        if (intentType == 11) {
            bindWX();
        } else {
            doWechatLogin();
        }
    }

    @Override
    public void onThirdPartyError(String msg) {
        view.hideLoading();
        // Hides the loading indicator that onThirdPartyLoading showed, so a failed WeChat
        // authorization doesn't leave it spinning.
        view.showToast("登录失败,请确认是否打开了微信");
    }

    @Override
    public void onDestroy() {
        // All four in-flight requests are cancelled before super.onDestroy, so none of their
        // callbacks reach the view afterwards.
        if (wechatSubscription != null)
            wechatSubscription.unsubscribe();
        if (subMobileLogin != null)
            subMobileLogin.unsubscribe();
        if (subBindWx != null)
            subBindWx.unsubscribe();
        if (subVerCode != null)
            subVerCode.unsubscribe();
        super.onDestroy();
    }

    /**
     * Invoked only when the code request succeeds; it is not called on failure or error.
     */
    public interface SmsCallBack {
        void onSuccess();
    }
}

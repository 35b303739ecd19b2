/*
 * The contract LoginPresenter drives: it reads the phone and code inputs, shows toasts and a
 * loading state, and reports a successful login.
 */
package com.sina.ggt.me.login;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.support.sharesdk.WechatUserInfo;

public interface LoginView extends MvpView {
    String getPhoneNumber();

    String getVerifyCode();

    void showToast(String msg);

    void showToast(int resId);

    void onLoginSuccess();

    void showLoading();

    void hideLoading();

    void showBindPhone(WechatUserInfo wechatUserInfo);


}

package com.sina.ggt.support.fdzq;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.arouter.IUserService;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.me.login.LoginActivity;

/**
 * The app's side of the FD trade module's user service (looked up by AccountVerify through
 * ARouter): the module's user token and trade account are the app user's FD login, kept by
 * TradeHelper; a re-login opens the app's login screen.
 */
@Route(path = "/user/service",
        name = "用户账号服务"
)
public class IUserServiceImpl implements IUserService {

    @Override
    public String test(String insert) {
        return insert;
    }

    @Override
    public void loginFdAccount(Activity activity) {
        if (activity != null) {
            activity.startActivity(LoginActivity.buildIntent(activity));
        }
    }

    @Override
    public void clearUserInfo() {
        UserHelper.getInstance().clearUserData();
    }

    @Override
    public String getLoginToken() {
        return TradeHelper.getInstance().getFdToken();
    }

    @Override
    public String getTradeAccount() {
        return TradeHelper.getInstance().getTradeAccount();
    }

    @Override
    public void init(Context context) {
    }
}

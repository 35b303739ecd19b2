/*
 * ARouter provider contract for user-account operations: Fd login, clearing user info, and token
 * and trade-account lookups.
 */
package com.sina.arouter;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IUserService extends IProvider {
    String test(String insert);

    //登录Fd账户
    void loginFdAccount(Activity activity);

    //清除用户信息
    void clearUserInfo();

    String getLoginToken();

    //获取交易账户
    String getTradeAccount();

}

package com.sina.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 交易服务
 */

public interface ITradeService extends IProvider {

    /*当前交易登录状态*/
    boolean isTradeLogin();
    /*保存交易登录Token*/
    void saveTradeToken(String token);
    /*获取交易登录Token*/
    String getTradeToken();
    //获取当前用户账号
    String getTradeAccount();
    //登出
    void tradeLogout();
    //登录
    void tradeLogin(String type);
}

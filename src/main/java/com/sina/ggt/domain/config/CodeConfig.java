/*
 * Named int result codes held as public constants: 200 and 500 for plain success and failure,
 * 13001 and the 34xxx group for specific data, login, token and payment states.
 */
package com.sina.ggt.domain.config;

public class CodeConfig {
    // Ok
    public static final int OK = 200;
    // Error
    public static final int ERROR = 500;
    // 没有数据
    public static final int NO_SUGGEST_STOCK = 13001;
    // 需要绑定手机号
    public static final int NEED_BIND_PHONE = 34006;
    // 需要登录
    public static final int NEED_LOGIN = 34007;
    // 登录状态失效
    public static final int LOGIN_KICK = 34022;
    // 认证过期
    public static final int TOKEN_EXPIRED = 34023;
    // 支付过期
    public static final int PAY_EXPIRED = 34024;
}

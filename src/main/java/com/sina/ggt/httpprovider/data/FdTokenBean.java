/*
 * Holds a trading account's login token with its expiry, account and broker, all as strings.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 交易账户登录token
 */
public class FdTokenBean {
    public String loginToken;
    public String login_token_expire;
    public String trade_account;
    public String broker;
}

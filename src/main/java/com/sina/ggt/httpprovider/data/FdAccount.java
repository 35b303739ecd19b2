/*
 * Carries a trading account's open state, the user it belongs to and an account-opening link.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 交易账户开户状态
 */
public class FdAccount {
    public String tradeAccount;
    public String status;
    public String cusUid;
    public String openAccountURL;
}

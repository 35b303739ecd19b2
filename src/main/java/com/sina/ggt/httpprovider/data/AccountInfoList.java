/*
 * Holds a user's trade accounts and the two account-opening addresses, all as public fields filled
 * when a response is parsed.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 交易账户列表和开户地址
 */
public class AccountInfoList {
    public List<Account> accountList;
    public OpenAccountURLList openAccountURLList;

    public static class OpenAccountURLList {
        public String fdHkOpenAccountURL;
        public String fdInOpenAccountURL;
    }

    public static class Account {
        public String phone;
        public String status;
        public String createdAt;
        public String updated;
        public String cusUid;
        public String tradeAccount;
        /**
         * TradeGradleActivity matches this against the current account's market, and the value
         * FDHongKong selects the Hong Kong opening address.
         */
        public String openMarket;
        public FdTokenBean mFdTokenBean;
    }
}

/*
 * Plain data holder for a user's trading accounts plus two account-opening URLs, shaped as getter
 * and setter pairs with no logic of its own. Nothing is validated or converted, so every value
 * reaches callers exactly as it was set.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

public class AccountInfoListBean {

    /**
     * Null until set; there is no empty-list default, so callers must check before iterating.
     */
    private List<AccountBean> accountList;
    /**
     * Null until set, like the account list.
     */
    private OpenAccountURLListBean openAccountURLList;


    public List<AccountBean> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<AccountBean> accountList) {
        this.accountList = accountList;
    }


    public OpenAccountURLListBean getOpenAccountURLList() {
        return openAccountURLList;
    }

    public void setOpenAccountURLList(OpenAccountURLListBean openAccountURLList) {
        this.openAccountURLList = openAccountURLList;
    }

    /**
     * Holds two account-opening URL strings, stored as given without any check that they are
     * well-formed.
     */
    public static class OpenAccountURLListBean {
        private String fdHkOpenAccountURL;
        private String fdInOpenAccountURL;

        public String getFdHkOpenAccountURL() {
            return fdHkOpenAccountURL;
        }

        public void setFdHkOpenAccountURL(String fdHkOpenAccountURL) {
            this.fdHkOpenAccountURL = fdHkOpenAccountURL;
        }

        public String getFdInOpenAccountURL() {
            return fdInOpenAccountURL;
        }

        public void setFdInOpenAccountURL(String fdInOpenAccountURL) {
            this.fdInOpenAccountURL = fdInOpenAccountURL;
        }
    }

    /**
     * One trading account. Every field except the token object is a raw string, so timestamps,
     * status and market are not parsed or checked here.
     */
    public static class AccountBean {

        /**
         * createdAt and updated are kept as received strings, not converted to dates, so comparing
         * them means comparing text.
         */
        private String createdAt;
        private String cusUid;
        /**
         * The only nested object in an account; it stays null unless set through setFdToken.
         */
        private FdTokenBean mFdTokenBean;
        private String openMarket;
        private String phone;
        /**
         * Status is text, not a number, so comparisons must use string equality.
         */
        private String status;
        private String tradeAccount;
        private String updated;

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getCusUid() {
            return cusUid;
        }

        public void setCusUid(String cusUid) {
            this.cusUid = cusUid;
        }

        public FdTokenBean getFdTokenBean() {
            return mFdTokenBean;
        }

        /**
         * This setter fills the same field that getFdTokenBean returns.
         */
        public void setFdToken(FdTokenBean fdTokenBean) {
            this.mFdTokenBean = fdTokenBean;
        }

        public String getOpenMarket() {
            return openMarket;
        }

        public void setOpenMarket(String openMarket) {
            this.openMarket = openMarket;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTradeAccount() {
            return tradeAccount;
        }

        public void setTradeAccount(String tradeAccount) {
            this.tradeAccount = tradeAccount;
        }

        public String getUpdated() {
            return updated;
        }

        public void setUpdated(String updated) {
            this.updated = updated;
        }
    }
}

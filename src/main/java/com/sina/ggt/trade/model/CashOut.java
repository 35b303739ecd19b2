/*
 * Models a cash statement: a username plus a list of per-currency Cash rows, each holding amounts,
 * a rate, a currency code and a name as strings. Nothing is summed or parsed here; the outer
 * object only holds the list that callers fill and read.
 */
package com.sina.ggt.trade.model;

import java.util.List;

public class CashOut {
    private String username;
    /**
     * Null until setList is called. The reference is stored and returned without copying, so every
     * holder of it sees the same list, including any changes made through it.
     */
    private List<Cash> list;


    public List<Cash> getList() {
        return list;
    }

    public String getUsername() {
        return username;
    }

    public void setList(List<Cash> list) {
        this.list = list;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Static nested class, so rows can be created without an enclosing CashOut. All eight values
     * are strings that stay null until set and are never converted here.
     */
    public static class Cash {
        private String amt;
        private String avail_amt;
        private String rate;
        private String ccy;
        private String shortsell_onhold_amt;
        private String ccy_name;
        private String today_trade_net_amt;
        private String uncleared_amt;

        public String getAmt() {
            return amt;
        }

        public String getAvail_amt() {
            return avail_amt;
        }

        public String getCcy() {
            return ccy;
        }

        public String getCcy_name() {
            return ccy_name;
        }

        public String getRate() {
            return rate;
        }

        public String getShortsell_onhold_amt() {
            return shortsell_onhold_amt;
        }

        public String getToday_trade_net_amt() {
            return today_trade_net_amt;
        }

        public String getUncleared_amt() {
            return uncleared_amt;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public void setAvail_amt(String avail_amt) {
            this.avail_amt = avail_amt;
        }

        public void setCcy(String ccy) {
            this.ccy = ccy;
        }

        public void setCcy_name(String ccy_name) {
            this.ccy_name = ccy_name;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setShortsell_onhold_amt(String shortsell_onhold_amt) {
            this.shortsell_onhold_amt = shortsell_onhold_amt;
        }

        public void setToday_trade_net_amt(String today_trade_net_amt) {
            this.today_trade_net_amt = today_trade_net_amt;
        }

        public void setUncleared_amt(String uncleared_amt) {
            this.uncleared_amt = uncleared_amt;
        }
    }
}

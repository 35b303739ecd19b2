package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * Cash position of the trade account (/trade/cash/position): one row per currency with the
 * amount that may be withdrawn.
 */
public class CashOut {
    private String username;
    private List<Cash> list;

    /** Real name of the account holder, the default receiver of a withdrawal. */
    public String getUsername() {
        return username;
    }

    public List<Cash> getList() {
        return list;
    }

    public static class Cash {
        private String ccy;
        private String ccy_name;
        private String avail_amt;

        public String getCcy() {
            return ccy;
        }

        public String getCcy_name() {
            return ccy_name;
        }

        public String getAvail_amt() {
            return avail_amt;
        }
    }
}

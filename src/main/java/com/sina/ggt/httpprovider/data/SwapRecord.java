/*
 * Currency exchange history as a list of records, each exposing its fields read-only through
 * getters; the two amounts are doubles while the rate stays a string.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 换汇记录
 */
public class SwapRecord {
    /**
     * Stays null when the response has no list key.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String created_time;
        private String direction;
        private double from_amount;
        private double to_amount;
        /**
         * Unlike the two double amounts, the rate keeps the server's text as is.
         */
        private String rate;

        public String getCreated_time() {
            return created_time;
        }

        public String getDirection() {
            return direction;
        }

        public double getFrom_amount() {
            return from_amount;
        }

        public double getTo_amount() {
            return to_amount;
        }

        public String getRate() {
            return rate;
        }
    }

}

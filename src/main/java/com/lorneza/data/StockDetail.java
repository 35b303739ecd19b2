package com.lorneza.data;

import java.io.Serializable;

/**
 * Detail of a stock from the quote HTTP API (share counts, lot, derivative and margin info,
 * exchange rates). Numbers arrive as strings.
 */
public class StockDetail implements Serializable {
    public String ei;
    public String level;
    public String futureType;
    public String isDerivative;
    public int isEtf;
    public String sharesOut;
    public String sharesOutTotalFloat;
    public String peexclxor;
    public String contractUnit;
    public String perHand;
    public String tradeAsCfd;
    public String loanRate;
    public BasicDeposit basicDeposit;
    public ShortDetail shortDetail;
    public Mortgage mortgage;
    public Ipo ipo;
    public CfdInfo cfdInfo;
    public String usd_cny_rate;
    public String hkd_cny_rate;
    public String twd_cny_rate;
    public String eur_cny_rate;

    public String getUsd_cny_rate() {
        return usd_cny_rate;
    }

    public String getHkd_cny_rate() {
        return hkd_cny_rate;
    }

    public String getTwd_cny_rate() {
        return twd_cny_rate;
    }

    public String getEur_cny_rate() {
        return eur_cny_rate;
    }

    /** Deposit of a future: initial and maintenance margin. */
    public static class BasicDeposit implements Serializable {
        public String initial;
        public String maintenance;
    }

    /** Short selling: "1" flags. */
    public static class ShortDetail implements Serializable {
        public String can_short;
        public String is_ib_trader;
        public String fee_rate;

        public boolean canShort() {
            return "1".equals(can_short);
        }

        public boolean isIBTrader() {
            return "1".equals(is_ib_trader);
        }
    }

    /** Whether the stock can be pledged, and at which rate. */
    public static class Mortgage implements Serializable {
        public String is_mortgage;
        public String rate;
    }

    /** IPO state: "1" subscribing, "2" subscription closed, waiting for listing. */
    public static class Ipo implements Serializable {
        public String status;
    }

    /** Contract-for-difference terms. */
    public static class CfdInfo implements Serializable {
        public String long_rate;
        public String short_rate;
    }
}

/*
 * Holds available-fund figures for a trade account. Each one is a String with a plain getter and
 * setter, and nothing here parses, validates or sets defaults. Unset fields stay null, so callers
 * that convert amounts must parse the text and handle null themselves.
 */
package com.sina.ggt.trade.model;

public class AvailFund {
    private String avail_sell_qty;
    private String avail_pp;
    /**
     * Kept as text like the other fields, and nothing here relates it to avail_cash_hkd or
     * avail_cash_usd, so any conversion happens in callers.
     */
    private String usd_hkd_rate;
    private String avail_cash_hkd;
    private String total_avail_cash;
    private String avail_cash_usd;

    public String getAvail_sell_qty() {
        return avail_sell_qty;
    }

    public void setAvail_sell_qty(String avail_sell_qty) {
        this.avail_sell_qty = avail_sell_qty;
    }

    public String getAvail_pp() {
        return avail_pp;
    }

    public void setAvail_pp(String avail_pp) {
        this.avail_pp = avail_pp;
    }

    public String getUsd_hkd_rate() {
        return usd_hkd_rate;
    }

    public void setUsd_hkd_rate(String usd_hkd_rate) {
        this.usd_hkd_rate = usd_hkd_rate;
    }

    public String getAvail_cash_hkd() {
        return avail_cash_hkd;
    }

    public void setAvail_cash_hkd(String avail_cash_hkd) {
        this.avail_cash_hkd = avail_cash_hkd;
    }

    public String getTotal_avail_cash() {
        return total_avail_cash;
    }

    public void setTotal_avail_cash(String total_avail_cash) {
        this.total_avail_cash = total_avail_cash;
    }

    public String getAvail_cash_usd() {
        return avail_cash_usd;
    }

    public void setAvail_cash_usd(String avail_cash_usd) {
        this.avail_cash_usd = avail_cash_usd;
    }
}

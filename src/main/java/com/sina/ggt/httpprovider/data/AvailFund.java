/*
 * Holds one snapshot of account funds and tradable quantities as plain strings, with no parsing or
 * arithmetic on them, plus a list of ComexInfo entries that each carry per-contract margin and
 * sizing values. Every getter returns the stored field unchanged and every setter stores its
 * argument as given, so null, empty or non-numeric text passes through untouched and callers must
 * parse any number themselves. The only logic is in ComexInfo.getContract_unit, which turns its
 * value into a whole-number string when it is read.
 */
package com.sina.ggt.httpprovider.data;

import android.text.TextUtils;

import java.util.List;

/**
 * Mutable bean with only the default constructor, so every field starts null until a setter fills
 * it; nothing here checks that the values agree with one another.
 */
public class AvailFund{

    /**
     * All amounts, quantities, rates and flags below are kept as String, so a caller comparing or
     * summing them must convert first and must handle null for any field never set.
     */
    private String uic;
    private String trade_as_cfd;
    private String limit;
    private String avail_sell_qty;
    private String avail_short_qty;
    private String total_avail_cash;
    private String avail_pp;
    private String usd_hkd_rate;
    private String avail_cash_usd;
    private String avail_cash_hkd;
    private String total_cash;
    private String ccy;
    private String t_plus_0;

    private String leverage_ratio;
    private String total_avail_margin;
    private String derivative;
    /**
     * May be null when never set; getComex_info returns the same list instance that setComex_info
     * stored, so changes a caller makes to it show up here.
     */
    private List<ComexInfo> comex_info;

    private String total_avail_cash_pp;
    private String total_avail_margin_pp;
    private String has_pending_order;
    private String backhand_cfd_qty;
    private String backhand_qty;
    private String used_margin_value;
    private String loan_percent;
    private String avail_cfd_qty;
    private String total_avail_margin_pp_cfd;

    private String has_stop_limit;

    public String getHas_stop_limit() {
        return has_stop_limit;
    }

    public void setHas_stop_limit(String has_stop_limit) {
        this.has_stop_limit = has_stop_limit;
    }

    public String getDerivative() {
        return derivative;
    }

    public void setDerivative(String derivative) {
        this.derivative = derivative;
    }

    public List<ComexInfo> getComex_info() {
        return comex_info;
    }

    public String getTotal_avail_cash_pp() {
        return total_avail_cash_pp;
    }

    public void setTotal_avail_cash_pp(String total_avail_cash_pp) {
        this.total_avail_cash_pp = total_avail_cash_pp;
    }

    public void setComex_info(List<ComexInfo> comex_info) {
        this.comex_info = comex_info;
    }

    public String getTotal_avail_margin_pp_cfd() {
        return total_avail_margin_pp_cfd;
    }

    public void setTotal_avail_margin_pp_cfd(String total_avail_margin_pp_cfd) {
        this.total_avail_margin_pp_cfd = total_avail_margin_pp_cfd;
    }

    public String getTotal_avail_margin_pp() {
        return total_avail_margin_pp;
    }

    public void setTotal_avail_margin_pp(String total_avail_margin_pp) {
        this.total_avail_margin_pp = total_avail_margin_pp;
    }

    public String getHas_pending_order() {
        return has_pending_order;
    }

    public void setHas_pending_order(String has_pending_order) {
        this.has_pending_order = has_pending_order;
    }

    public String getBackhand_qty() {
        return backhand_qty;
    }

    public String getBackhand_cfd_qty() {
        return backhand_cfd_qty;
    }

    public void setBackhand_cfd_qty(String backhand_cfd_qty) {
        this.backhand_cfd_qty = backhand_cfd_qty;
    }

    public void setBackhand_qty(String backhand_qty) {
        this.backhand_qty = backhand_qty;
    }

    public String getUsed_margin_value() {
        return used_margin_value;
    }

    public void setUsed_margin_value(String used_margin_value) {
        this.used_margin_value = used_margin_value;
    }

    public String getLoan_percent() {
        return loan_percent;
    }

    public void setLoan_percent(String loan_percent) {
        this.loan_percent = loan_percent;
    }

    public String getAvail_cfd_qty() {
        return avail_cfd_qty;
    }

    public void setAvail_cfd_qty(String avail_cfd_qty) {
        this.avail_cfd_qty = avail_cfd_qty;
    }

    public String getLeverage_ratio() {
        return leverage_ratio;
    }

    public void setLeverage_ratio(String leverage_ratio) {
        this.leverage_ratio = leverage_ratio;
    }

    public String getTotal_avail_margin() {
        return total_avail_margin;
    }

    public void setTotal_avail_margin(String total_avail_margin) {
        this.total_avail_margin = total_avail_margin;
    }

    public String getUic() {
        return uic;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    public String getTrade_as_cfd() {
        return trade_as_cfd;
    }

    public void setTrade_as_cfd(String trade_as_cfd) {
        this.trade_as_cfd = trade_as_cfd;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getAvail_sell_qty() {
        return avail_sell_qty;
    }

    public String getAvail_short_qty() {
        return avail_short_qty;
    }

    public void setAvail_short_qty(String avail_short_qty) {
        this.avail_short_qty = avail_short_qty;
    }

    public void setAvail_sell_qty(String avail_sell_qty) {
        this.avail_sell_qty = avail_sell_qty;
    }

    public String getTotal_avail_cash() {
        return total_avail_cash;
    }

    public void setTotal_avail_cash(String total_avail_cash) {
        this.total_avail_cash = total_avail_cash;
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

    public String getAvail_cash_usd() {
        return avail_cash_usd;
    }

    public void setAvail_cash_usd(String avail_cash_usd) {
        this.avail_cash_usd = avail_cash_usd;
    }

    public String getAvail_cash_hkd() {
        return avail_cash_hkd;
    }

    public void setAvail_cash_hkd(String avail_cash_hkd) {
        this.avail_cash_hkd = avail_cash_hkd;
    }

    public String getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(String total_cash) {
        this.total_cash = total_cash;
    }

    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public String getT_plus_0() {
        return t_plus_0;
    }

    public void setT_plus_0(String t_plus_0) {
        this.t_plus_0 = t_plus_0;
    }

    @Override
    public String toString() {
        // Prints only uic and trade_as_cfd; every other field, including comex_info, is left out,
        // so logged output shows no balances or quantities.
        return "AvailFund{" +
                " uic='" + uic + '\'' +
                ", trade_as_cfd='" + trade_as_cfd + '\'' +
                '}';
    }

    /**
     * One entry of the comex_info list; its fields pass straight through their accessors, except
     * contract_unit, which starts as "1" and is rewritten on each read.
     */
    public static class ComexInfo {

        private String initial;
        private String maintenance;
        private String min_num;
        private String currency;
        private String per_hand;
        /**
         * Starts as "1" so an entry whose unit is never set still reports one; setContract_unit
         * can replace it with null or empty text, which the getter then maps back to "1".
         */
        private String contract_unit = "1";

        public String getPer_hand() {
            return per_hand;
        }

        public void setPer_hand(String per_hand) {
            this.per_hand = per_hand;
        }

        public String getMin_num() {
            return min_num;
        }

        public void setMin_num(String min_num) {
            this.min_num = min_num;
        }

        public String getMaintenance() {
            return maintenance;
        }

        public void setMaintenance(String maintenance) {
            this.maintenance = maintenance;
        }

        public String getInitial() {
            return initial;
        }

        public void setInitial(String initial) {
            this.initial = initial;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        /**
         * Non-empty text is parsed as a double and cast to int, which drops the fraction toward
         * zero: "2.5" gives "2", "100.0" gives "100", "-1.7" gives "-1". A value beyond int range
         * is clamped by the cast, so "1e12" gives "2147483647". Text that is not a number, such as
         * "abc" or a blank "  ", makes Double.parseDouble throw NumberFormatException out of this
         * getter.
         */
        public String getContract_unit() {
            //contract_unit转为整数，为空时默认为1
            return TextUtils.isEmpty(contract_unit) ? "1" : "" + (int) Double.parseDouble(contract_unit);
        }

        /**
         * Stores the raw text unchanged; conversion happens only when getContract_unit reads it,
         * so the field itself may hold "2.5" or null.
         */
        public void setContract_unit(String contract_unit) {
            this.contract_unit = contract_unit;
        }
    }
}

/*
 * Holds an account's assets, margin and risk settings, per-currency cash and product holdings,
 * with every amount and rate kept as a string. It is Parcelable by way of Gson: writeToParcel
 * turns the whole object into one JSON string and CREATOR rebuilds it from that string, so both
 * directions must stay Gson-based together. A handful of setters let callers overwrite totals,
 * wind values, ext and products after loading. Whatever state the object holds at write time is
 * what the parcel carries.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * 投资组合：资产、风控和持仓
 */
public class Portfolio implements Parcelable {
    /** Handed between trade screens in a Bundle: written as its JSON. */
    public static final Creator<Portfolio> CREATOR = new Creator<Portfolio>() {
        @Override
        public Portfolio createFromParcel(Parcel source) {
            // Reads back exactly the one string that writeToParcel wrote, so writing anything more
            // for this object requires changing both sides.
            return new Gson().fromJson(source.readString(), Portfolio.class);
        }

        @Override
        public Portfolio[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new Portfolio[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only a string is written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson serializes every non-static, non-transient field, including the nested product and
        // cash lists, so a new field travels in the parcel without further code; the static
        // CREATOR is left out.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * All money, rate and threshold values below are strings; parse them before comparing or
     * adding.
     */
    private String base_ccy;
    private String margin_pct;
    private String margin_available_for_trading;
    /**
     * These three levels are kept as text next to safe_grade; this class never compares them, so
     * any grading based on them happens in callers.
     */
    private String first_threshold;
    private String second_threshold;
    private String third_threshold;
    private String safe_grade;
    /**
     * The only risk values with setters, so they may hold values set by a caller rather than
     * loaded ones.
     */
    private String day_wind;
    private String night_wind;
    private String total_asset_cash;
    /**
     * The _usd fields sit beside their base-currency twins; the class keeps both as loaded and
     * never converts between them.
     */
    private String total_asset_cash_usd;
    private String total_avail_cash;
    private String total_avail_cash_usd;
    private String total_avail_margin;
    private String total_mkt_value;
    private String total_mkt_value_s;
    private String total_mkt_value_usd;
    private String total_qh_mkt_value;
    private String total_qh_mkt_value_s;
    private String unrealized_margin_pl;
    private String used_margin_value;
    private String used_margin_value_usd;
    private String avail_pp;
    private String avail_pp_usd;
    private String used_pp;
    private String used_pp_usd;
    private String os_buy;
    private String os_buy_usd;
    private String ipo_hold;
    private String ipo_hold_usd;
    private String arrears;
    /**
     * rate, usd_cny_rate and hkd_cny_rate are stored as text and are not applied anywhere in this
     * class.
     */
    private String rate;
    private String usd_cny_rate;
    private String hkd_cny_rate;
    /**
     * A free-form string map; setExt replaces the whole map rather than merging into it.
     */
    private Map<String, String> ext;
    /**
     * Each Product must itself be serializable by Gson for the parcel round trip to work.
     */
    private List<Product> products;
    private List<Cash> cash;

    public String getBase_ccy() {
        return base_ccy;
    }

    public String getMargin_pct() {
        return margin_pct;
    }

    public String getMargin_available_for_trading() {
        return margin_available_for_trading;
    }

    public String getFirst_threshold() {
        return first_threshold;
    }

    public String getSecond_threshold() {
        return second_threshold;
    }

    public String getThird_threshold() {
        return third_threshold;
    }

    public String getSafe_grade() {
        return safe_grade;
    }

    public String getDay_wind() {
        return day_wind;
    }

    public void setDay_wind(String day_wind) {
        this.day_wind = day_wind;
    }

    public String getNight_wind() {
        return night_wind;
    }

    public void setNight_wind(String night_wind) {
        this.night_wind = night_wind;
    }

    public String getTotal_asset_cash() {
        return total_asset_cash;
    }

    public void setTotal_asset_cash(String total_asset_cash) {
        this.total_asset_cash = total_asset_cash;
    }

    public String getTotal_asset_cash_usd() {
        return total_asset_cash_usd;
    }

    public void setTotal_asset_cash_usd(String total_asset_cash_usd) {
        this.total_asset_cash_usd = total_asset_cash_usd;
    }

    public String getTotal_avail_cash() {
        return total_avail_cash;
    }

    public String getTotal_avail_cash_usd() {
        return total_avail_cash_usd;
    }

    public String getTotal_avail_margin() {
        return total_avail_margin;
    }

    public String getTotal_mkt_value() {
        return total_mkt_value;
    }

    public void setTotal_mkt_value(String total_mkt_value) {
        this.total_mkt_value = total_mkt_value;
    }

    public String getTotal_mkt_value_s() {
        return total_mkt_value_s;
    }

    public void setTotal_mkt_value_s(String total_mkt_value_s) {
        this.total_mkt_value_s = total_mkt_value_s;
    }

    public String getTotal_mkt_value_usd() {
        return total_mkt_value_usd;
    }

    public void setTotal_mkt_value_usd(String total_mkt_value_usd) {
        this.total_mkt_value_usd = total_mkt_value_usd;
    }

    public String getTotal_qh_mkt_value() {
        return total_qh_mkt_value;
    }

    public void setTotal_qh_mkt_value(String total_qh_mkt_value) {
        this.total_qh_mkt_value = total_qh_mkt_value;
    }

    public String getTotal_qh_mkt_value_s() {
        return total_qh_mkt_value_s;
    }

    public void setTotal_qh_mkt_value_s(String total_qh_mkt_value_s) {
        this.total_qh_mkt_value_s = total_qh_mkt_value_s;
    }

    public String getUnrealized_margin_pl() {
        return unrealized_margin_pl;
    }

    public String getUsed_margin_value() {
        return used_margin_value;
    }

    public String getUsed_margin_value_usd() {
        return used_margin_value_usd;
    }

    public String getAvail_pp() {
        return avail_pp;
    }

    public String getAvail_pp_usd() {
        return avail_pp_usd;
    }

    public String getUsed_pp() {
        return used_pp;
    }

    public String getUsed_pp_usd() {
        return used_pp_usd;
    }

    public String getOs_buy() {
        return os_buy;
    }

    public String getOs_buy_usd() {
        return os_buy_usd;
    }

    public String getIpo_hold() {
        return ipo_hold;
    }

    public String getIpo_hold_usd() {
        return ipo_hold_usd;
    }

    public String getArrears() {
        return arrears;
    }

    public String getRate() {
        return rate;
    }

    public String getUsd_cny_rate() {
        return usd_cny_rate;
    }

    public String getHkd_cny_rate() {
        return hkd_cny_rate;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        // Stores the given list itself, so later changes made by the caller show up here and in
        // the next parcel written.
        this.products = products;
    }

    public List<Cash> getCash() {
        // Returns the stored list; there is no setter, so cash changes only through the list
        // returned here.
        return cash;
    }

    /**
     * 各币种现金
     */
    public static class Cash {
        /**
         * A read-only pair of currency and amount text that travels inside the parent's JSON in
         * the parcel.
         */
        private String currency;
        private String amount;

        public String getCurrency() {
            return currency;
        }

        public String getAmount() {
            return amount;
        }
    }

}

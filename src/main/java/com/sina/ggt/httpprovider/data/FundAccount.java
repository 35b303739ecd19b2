/*
 * Holds a fund account's totals, buying-power figures, flags, rate and profit/loss as nine
 * strings, kept as text and never parsed here. Instances are built all at once through the
 * nine-argument constructor, filled through setters, or rebuilt from a Parcel. writeToParcel
 * writes the nine strings in a fixed order and the Parcel constructor reads them back in that same
 * order, so the two lists must always change together. CREATOR is the entry point Android uses to
 * turn a Parcel back into a FundAccount.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description： 基金账户
 */

public class FundAccount implements Parcelable {

    /**
     * 总资产
     */
    private String total_asset_cash;

    /**
     * 总资金
     */
    private String total_cash;

    /**
     * Like every other amount in this class it stays a string, so any arithmetic needs parsing by
     * the caller first.
     */
    private String total_mkt_value;
    /**
     * 已使用购买力
     */
    private String used_pp;
    /**
     * 可用购买力
     */
    private String avail_pp;
    /**
     * 是否开启T+0
     */
    private String tplus0;
    /**
     * 是否开启风控
     */
    private String wind_control;
    /**
     * 默认交易汇率
     */
    private String rate;

    /**
     * total_profit_loss
     */
    private String total_profit_loss;

    /**
     * Stores each argument as given, including null. The argument order matches the field order,
     * which is easy to mix up because all nine are strings.
     */
    public FundAccount(String total_asset_cash, String total_cash, String total_mkt_value, String used_pp, String avail_pp, String tplus0, String wind_control, String rate, String total_profit_loss) {
        this.total_asset_cash = total_asset_cash;
        this.total_cash = total_cash;
        this.total_mkt_value = total_mkt_value;
        this.used_pp = used_pp;
        this.avail_pp = avail_pp;
        this.tplus0 = tplus0;
        this.wind_control = wind_control;
        this.rate = rate;
        this.total_profit_loss = total_profit_loss;
    }

    /**
     * Leaves all nine fields null until setters or a deserializer fill them.
     */
    public FundAccount() {

    }

    /**
     * Must read exactly nine strings in the order writeToParcel wrote them. Swapping two reads
     * silently moves values between fields, for example total_cash landing in total_asset_cash,
     * because every value has the same type.
     */
    protected FundAccount(Parcel in) {
        total_asset_cash = in.readString();
        total_cash = in.readString();
        total_mkt_value = in.readString();
        used_pp = in.readString();
        avail_pp = in.readString();
        tplus0 = in.readString();
        wind_control = in.readString();
        rate = in.readString();
        total_profit_loss = in.readString();
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor, and newArray returns an
     * array of the requested size whose slots are all null.
     */
    public static final Creator<FundAccount> CREATOR = new Creator<FundAccount>() {
        @Override
        public FundAccount createFromParcel(Parcel in) {
            return new FundAccount(in);
        }

        @Override
        public FundAccount[] newArray(int size) {
            return new FundAccount[size];
        }
    };

    public String getTotal_asset_cash() {
        return total_asset_cash;
    }

    public void setTotal_asset_cash(String total_asset_cash) {
        this.total_asset_cash = total_asset_cash;
    }

    public String getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(String total_cash) {
        this.total_cash = total_cash;
    }

    public String getTotal_mkt_value() {
        return total_mkt_value;
    }

    public void setTotal_mkt_value(String total_mkt_value) {
        this.total_mkt_value = total_mkt_value;
    }

    public String getUsed_pp() {
        return used_pp;
    }

    public void setUsed_pp(String used_pp) {
        this.used_pp = used_pp;
    }

    public String getAvail_pp() {
        return avail_pp;
    }

    public void setAvail_pp(String avail_pp) {
        this.avail_pp = avail_pp;
    }

    public String getTplus0() {
        return tplus0;
    }

    public void setTplus0(String tplus0) {
        this.tplus0 = tplus0;
    }

    public String getWind_control() {
        return wind_control;
    }

    public void setWind_control(String wind_control) {
        this.wind_control = wind_control;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTotal_profit_loss() {
        return total_profit_loss;
    }

    public void setTotal_profit_loss(String total_profit_loss) {
        this.total_profit_loss = total_profit_loss;
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags and writes the strings in declaration order. A null field is written as null
     * and comes back as null through readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(total_asset_cash);
        dest.writeString(total_cash);
        dest.writeString(total_mkt_value);
        dest.writeString(used_pp);
        dest.writeString(avail_pp);
        dest.writeString(tplus0);
        dest.writeString(wind_control);
        dest.writeString(rate);
        dest.writeString(total_profit_loss);
    }
}

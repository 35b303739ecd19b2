/*
 * Carries nine string figures of an account's funds and lets Android pass them between components
 * as a Parcelable. writeToParcel writes the fields in a fixed order, total_asset_cash first and
 * total_profit_loss last. When CREATOR rebuilds an instance, the protected Parcel constructor
 * reads them back in that same order. The public constructors build either an empty object or one
 * with all nine values.
 */
package com.sina.ggt.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FundAccount implements Parcelable{
    private String total_asset_cash;
    private String total_cash;
    private String total_mkt_value;
    private String used_pp;
    private String avail_pp;
    private String tplus0;
    private String wind_control;
    private String rate;
    private String total_profit_loss;



    /**
     * Parcel values carry no names, so this read order must match writeToParcel exactly. Adding or
     * moving a field on one side only shifts every later value into the wrong field; for example,
     * used_pp would receive avail_pp's text.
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
     * Static CREATOR is what Parcelable unmarshalling looks up. newArray only allocates, leaving
     * each slot null.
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

    public FundAccount() {
    }

    /**
     * Parameters follow field order and are all strings, so swapped arguments compile without
     * complaint; check the order at call sites.
     */
    public FundAccount(String total_asset_cash, String total_cash, String total_mkt_value, String used_pp, String avail_pp, String tplus0, String wind_control, String rate,
                       String total_profit_loss) {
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



    public String getAvail_pp() {
        return avail_pp;
    }

    public String getRate() {
        return rate;
    }

    public String getTotal_asset_cash() {
        return total_asset_cash;
    }

    public String getTotal_cash() {
        return total_cash;
    }

    public String getTotal_mkt_value() {
        return total_mkt_value;
    }

    public String getTotal_profit_loss() {
        return total_profit_loss;
    }

    public String getTplus0() {
        return tplus0;
    }

    public String getUsed_pp() {
        return used_pp;
    }

    public String getWind_control() {
        return wind_control;
    }

    public void setAvail_pp(String avail_pp) {
        this.avail_pp = avail_pp;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setTotal_asset_cash(String total_asset_cash) {
        this.total_asset_cash = total_asset_cash;
    }

    public void setTotal_cash(String total_cash) {
        this.total_cash = total_cash;
    }

    public void setTotal_mkt_value(String total_mkt_value) {
        this.total_mkt_value = total_mkt_value;
    }

    public void setTotal_profit_loss(String total_profit_loss) {
        this.total_profit_loss = total_profit_loss;
    }

    public void setTplus0(String tplus0) {
        this.tplus0 = tplus0;
    }

    public void setUsed_pp(String used_pp) {
        this.used_pp = used_pp;
    }

    public void setWind_control(String wind_control) {
        this.wind_control = wind_control;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns null for it, so unset fields stay null
        // after a round trip.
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

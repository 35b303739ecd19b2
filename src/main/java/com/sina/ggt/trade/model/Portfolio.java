/*
 * Carries an account-wide asset snapshot as text values, many of them paired with a _usd
 * counterpart, plus three rates, margin and threshold values, two FundAccount sub-accounts and a
 * list of Product entries. It implements Parcelable so it can be passed through an Android Parcel.
 * writeToParcel writes 29 strings, then us, then hk, then the products list, and the protected
 * Parcel constructor reads them back in exactly that order. CREATOR ties the two together for the
 * framework, and clone gives a shallow copy of the whole object.
 */
package com.sina.ggt.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Cloneable is implemented so that the Object.clone call inside clone() is allowed instead of
 * throwing.
 */
public class Portfolio implements Parcelable, Cloneable {

    /**
     * Every money, ratio and rate value is held as a String exactly as set, without parsing, so
     * empty or non-numeric text passes unchanged through the setters, clone and parceling.
     */
    private String total_asset_cash;
    private String total_cash;
    private String wind_control;
    private String total_uncleared_cash;
    private String td_profit_loss;
    private String avail_pp;
    private String used_pp;
    private String total_avail_cash;
    private String total_mkt_value;
    private String total_profit_loss;
    private String total_profit_loss_ratio;
    private String total_cash_usd;
    private String total_uncleared_cash_usd;
    private String td_profit_loss_usd;
    private String avail_pp_usd;
    private String used_pp_usd;
    private String total_avail_cash_usd;
    private String total_mkt_value_usd;
    private String total_profit_loss_usd;
    private String total_asset_cash_usd;
    /**
     * The three rate values are plain text too; nothing in this class uses them to convert between
     * the plain and _usd fields.
     */
    private String rate;
    private String usd_cny_rate;
    private String hkd_cny_rate;

    /**
     * These six values sit in the parcel's string block right after hkd_cny_rate. Any field added
     * here must be written and read at the matching position in both writeToParcel and the Parcel
     * constructor.
     */
    private String used_margin_value;
    private String used_margin_value_usd;
    private String first_threshold;
    private String second_threshold;
    private String third_threshold;
    private String safe_threshold;

    /**
     * us and hk are written with writeParcelable, so FundAccount must implement Parcelable. Either
     * may be null: writeParcelable records a null and readParcelable gives null back.
     */
    private FundAccount us;
    private FundAccount hk;
    /**
     * Written with writeTypedList and rebuilt with Product.CREATOR, so Product must implement
     * Parcelable with a CREATOR. A null list comes back as null, and an empty list comes back as a
     * new empty ArrayList.
     */
    private List<Product> products;

    /**
     * Leaves every field null until the setters fill them in.
     */
    public Portfolio() {
    }

    @Override
    public Portfolio clone() {
        // Object.clone copies each field reference. Replacing a value on the clone with a setter
        // leaves the original alone, but adding to the shared products list or changing a shared
        // FundAccount shows up in both objects. CloneNotSupportedException cannot happen here
        // because the class implements Cloneable; it is wrapped in RuntimeException only because
        // it is a checked exception.
        try {
            return (Portfolio)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public String getTotal_asset_cash() {
        return total_asset_cash;
    }

    public String getTotal_cash() {
        return total_cash;
    }

    public String getWind_control() {
        return wind_control;
    }

    public String getTotal_uncleared_cash() {
        return total_uncleared_cash;
    }

    public String getTd_profit_loss() {
        return td_profit_loss;
    }

    public String getAvail_pp() {
        return avail_pp;
    }

    public String getUsed_pp() {
        return used_pp;
    }

    public String getTotal_avail_cash() {
        return total_avail_cash;
    }

    public String getTotal_mkt_value() {
        return total_mkt_value;
    }

    public String getTotal_profit_loss() {
        return total_profit_loss;
    }

    public String getTotal_profit_loss_ratio() {
        return total_profit_loss_ratio;
    }

    public String getTotal_cash_usd() {
        return total_cash_usd;
    }

    public String getTotal_uncleared_cash_usd() {
        return total_uncleared_cash_usd;
    }

    public String getTd_profit_loss_usd() {
        return td_profit_loss_usd;
    }

    public String getAvail_pp_usd() {
        return avail_pp_usd;
    }

    public String getUsed_pp_usd() {
        return used_pp_usd;
    }

    public String getTotal_avail_cash_usd() {
        return total_avail_cash_usd;
    }

    public String getTotal_mkt_value_usd() {
        return total_mkt_value_usd;
    }

    public String getTotal_profit_loss_usd() {
        return total_profit_loss_usd;
    }

    public String getTotal_asset_cash_usd() {
        return total_asset_cash_usd;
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

    public List<Product> getProducts() {
        return products;
    }

    public FundAccount getUs() {
        return us;
    }

    public FundAccount getHk() {
        return hk;
    }

    public String getUsed_margin_value() {
        return used_margin_value;
    }

    public String getUsed_margin_value_usd() {
        return used_margin_value_usd;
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

    public String getSafe_threshold() {
        return safe_threshold;
    }

    public void setTotal_asset_cash(String total_asset_cash) {
        this.total_asset_cash = total_asset_cash;
    }

    public void setTotal_cash(String total_cash) {
        this.total_cash = total_cash;
    }

    public void setWind_control(String wind_control) {
        this.wind_control = wind_control;
    }

    public void setTotal_uncleared_cash(String total_uncleared_cash) {
        this.total_uncleared_cash = total_uncleared_cash;
    }

    public void setTd_profit_loss(String td_profit_loss) {
        this.td_profit_loss = td_profit_loss;
    }

    public void setAvail_pp(String avail_pp) {
        this.avail_pp = avail_pp;
    }

    public void setUsed_pp(String used_pp) {
        this.used_pp = used_pp;
    }

    public void setTotal_avail_cash(String total_avail_cash) {
        this.total_avail_cash = total_avail_cash;
    }

    public void setTotal_mkt_value(String total_mkt_value) {
        this.total_mkt_value = total_mkt_value;
    }

    public void setTotal_profit_loss(String total_profit_loss) {
        this.total_profit_loss = total_profit_loss;
    }

    public void setTotal_profit_loss_ratio(String total_profit_loss_ratio) {
        this.total_profit_loss_ratio = total_profit_loss_ratio;
    }

    public void setTotal_cash_usd(String total_cash_usd) {
        this.total_cash_usd = total_cash_usd;
    }

    public void setTotal_uncleared_cash_usd(String total_uncleared_cash_usd) {
        this.total_uncleared_cash_usd = total_uncleared_cash_usd;
    }

    public void setTd_profit_loss_usd(String td_profit_loss_usd) {
        this.td_profit_loss_usd = td_profit_loss_usd;
    }

    public void setAvail_pp_usd(String avail_pp_usd) {
        this.avail_pp_usd = avail_pp_usd;
    }

    public void setUsed_pp_usd(String used_pp_usd) {
        this.used_pp_usd = used_pp_usd;
    }

    public void setTotal_avail_cash_usd(String total_avail_cash_usd) {
        this.total_avail_cash_usd = total_avail_cash_usd;
    }

    public void setTotal_mkt_value_usd(String total_mkt_value_usd) {
        this.total_mkt_value_usd = total_mkt_value_usd;
    }

    public void setTotal_profit_loss_usd(String total_profit_loss_usd) {
        this.total_profit_loss_usd = total_profit_loss_usd;
    }

    public void setTotal_asset_cash_usd(String total_asset_cash_usd) {
        this.total_asset_cash_usd = total_asset_cash_usd;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setUsd_cny_rate(String usd_cny_rate) {
        this.usd_cny_rate = usd_cny_rate;
    }

    public void setHkd_cny_rate(String hkd_cny_rate) {
        this.hkd_cny_rate = hkd_cny_rate;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setUs(FundAccount us) {
        this.us = us;
    }

    public void setHk(FundAccount hk) {
        this.hk = hk;
    }

    public void setUsed_margin_value(String used_margin_value) {
        this.used_margin_value = used_margin_value;
    }

    public void setUsed_margin_value_usd(String used_margin_value_usd) {
        this.used_margin_value_usd = used_margin_value_usd;
    }

    public void setFirst_threshold(String first_threshold) {
        this.first_threshold = first_threshold;
    }

    public void setSecond_threshold(String second_threshold) {
        this.second_threshold = second_threshold;
    }

    public void setThird_threshold(String third_threshold) {
        this.third_threshold = third_threshold;
    }

    public void setSafe_threshold(String safe_threshold) {
        this.safe_threshold = safe_threshold;
    }

    @Override
    public String toString() {
        // Prints values in single quotes and delegates us, hk and products to their own toString,
        // so the output depends on how FundAccount and Product format themselves; a null
        // sub-account or list prints as null.
        return "Portfolio{" +
                "total_asset_cash='" + total_asset_cash + '\'' +
                ", total_cash='" + total_cash + '\'' +
                ", wind_control='" + wind_control + '\'' +
                ", total_uncleared_cash='" + total_uncleared_cash + '\'' +
                ", td_profit_loss='" + td_profit_loss + '\'' +
                ", avail_pp='" + avail_pp + '\'' +
                ", used_pp='" + used_pp + '\'' +
                ", total_mkt_value='" + total_mkt_value + '\'' +
                ", total_profit_loss='" + total_profit_loss + '\'' +
                ", total_profit_loss_ratio='" + total_profit_loss_ratio + '\'' +
                ", total_cash_usd='" + total_cash_usd + '\'' +
                ", total_uncleared_cash_usd='" + total_uncleared_cash_usd + '\'' +
                ", td_profit_loss_usd='" + td_profit_loss_usd + '\'' +
                ", avail_pp_usd='" + avail_pp_usd + '\'' +
                ", used_pp_usd='" + used_pp_usd + '\'' +
                ", total_mkt_value_usd='" + total_mkt_value_usd + '\'' +
                ", total_profit_loss_usd='" + total_profit_loss_usd + '\'' +
                ", total_asset_cash_usd='" + total_asset_cash_usd + '\'' +
                ", rate='" + rate + '\'' +
                ", usd_cny_rate='" + usd_cny_rate + '\'' +
                ", hkd_cny_rate='" + hkd_cny_rate + '\'' +
                ", us=" + us +
                ", hk=" + hk +
                ", products=" + products +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. The Parcel constructor reads by position
        // with no field tags, so a line swapped, added or removed here without the same change
        // below shifts every later value. For example, dropping used_pp here would make the reader
        // put total_avail_cash into used_pp and push every later string one slot earlier.
        dest.writeString(this.total_asset_cash);
        dest.writeString(this.total_cash);
        dest.writeString(this.wind_control);
        dest.writeString(this.total_uncleared_cash);
        dest.writeString(this.td_profit_loss);
        dest.writeString(this.avail_pp);
        dest.writeString(this.used_pp);
        dest.writeString(this.total_avail_cash);
        dest.writeString(this.total_mkt_value);
        dest.writeString(this.total_profit_loss);
        dest.writeString(this.total_profit_loss_ratio);
        dest.writeString(this.total_cash_usd);
        dest.writeString(this.total_uncleared_cash_usd);
        dest.writeString(this.td_profit_loss_usd);
        dest.writeString(this.avail_pp_usd);
        dest.writeString(this.used_pp_usd);
        dest.writeString(this.total_avail_cash_usd);
        dest.writeString(this.total_mkt_value_usd);
        dest.writeString(this.total_profit_loss_usd);
        dest.writeString(this.total_asset_cash_usd);
        dest.writeString(this.rate);
        dest.writeString(this.usd_cny_rate);
        dest.writeString(this.hkd_cny_rate);
        dest.writeString(this.used_margin_value);
        dest.writeString(this.used_margin_value_usd);
        dest.writeString(this.first_threshold);
        dest.writeString(this.second_threshold);
        dest.writeString(this.third_threshold);
        dest.writeString(this.safe_threshold);
        // flags is passed down so the nested FundAccount objects are written under the same write
        // context as this object.
        dest.writeParcelable(this.us, flags);
        dest.writeParcelable(this.hk, flags);
        dest.writeTypedList(this.products);
    }

    /**
     * Used by CREATOR to rebuild an instance. Each readString consumes the next string in the
     * parcel, so this sequence must mirror writeToParcel line for line, including the 29 strings
     * before the two sub-accounts.
     */
    protected Portfolio(Parcel in) {
        this.total_asset_cash = in.readString();
        this.total_cash = in.readString();
        this.wind_control = in.readString();
        this.total_uncleared_cash = in.readString();
        this.td_profit_loss = in.readString();
        this.avail_pp = in.readString();
        this.used_pp = in.readString();
        this.total_avail_cash = in.readString();
        this.total_mkt_value = in.readString();
        this.total_profit_loss = in.readString();
        this.total_profit_loss_ratio = in.readString();
        this.total_cash_usd = in.readString();
        this.total_uncleared_cash_usd = in.readString();
        this.td_profit_loss_usd = in.readString();
        this.avail_pp_usd = in.readString();
        this.used_pp_usd = in.readString();
        this.total_avail_cash_usd = in.readString();
        this.total_mkt_value_usd = in.readString();
        this.total_profit_loss_usd = in.readString();
        this.total_asset_cash_usd = in.readString();
        this.rate = in.readString();
        this.usd_cny_rate = in.readString();
        this.hkd_cny_rate = in.readString();
        this.used_margin_value = in.readString();
        this.used_margin_value_usd = in.readString();
        this.first_threshold = in.readString();
        this.second_threshold = in.readString();
        this.third_threshold = in.readString();
        this.safe_threshold = in.readString();
        // FundAccount's class loader is supplied so that the class name stored by writeParcelable
        // can be resolved to FundAccount when the parcel is read back.
        this.us = in.readParcelable(FundAccount.class.getClassLoader());
        this.hk = in.readParcelable(FundAccount.class.getClassLoader());
        this.products = in.createTypedArrayList(Product.CREATOR);
    }

    /**
     * The Parcelable contract needs a public static field named CREATOR so the framework can
     * rebuild Portfolio objects from a parcel. newArray returns a typed array of the requested
     * size whose slots start as null.
     */
    public static final Creator<Portfolio> CREATOR = new Creator<Portfolio>() {
        @Override
        public Portfolio createFromParcel(Parcel source) {
            return new Portfolio(source);
        }

        @Override
        public Portfolio[] newArray(int size) {
            return new Portfolio[size];
        }
    };
}

/*
 * Describes one IPO offering, mostly as strings, together with a qty_list of QtyListBean rows that
 * each hold an id, a quantity and an amount. Instances travel between Android components as
 * Parcelables. writeToParcel and the protected Parcel constructor handle all thirty-three fields
 * in one shared order, and the list goes through QtyListBean's own CREATOR and writeToParcel. Both
 * classes are also Serializable, and the public no-arg constructors with setters build instances
 * by hand.
 */
package com.sina.ggt.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Parceling and Java serialization cover the same fields. Serializable keeps every non-static
 * field, and writeToParcel writes each of them as well.
 */
public class IpoInfo implements Parcelable, Serializable {
    /**
     * The fields below make up the Java serialized form. With no serialVersionUID declared, one is
     * computed from the class's shape, so adding, removing or renaming members can make copies
     * serialized before the change fail to deserialize.
     */
    private String exchange_code;
    private String product_code;
    private String id;
    private String name;
    private String ccy;
    private String info_url;
    private String interest_rate;
    private String interest_day;
    private String charge;
    private String loan_charge;
    private String issued_shares;
    private String issue_price_range;
    private String listing_date;
    private String allot_date;
    private String allot_price;
    private String max_margin_ratio;
    private String remark;
    private String start_time;
    private String close_time;
    private String margin_close_time;
    private String other_loan_ratio;
    private String allow_web_cancel;
    private String waive_web_charge;
    private String other_info_url;
    private String eipo;
    private String close_time_eipo;
    /**
     * The only non-string field. Because QtyListBean is also Parcelable and Serializable, the list
     * can go through both routes, as long as the List implementation itself is serializable.
     */
    private List<QtyListBean> qty_list;
    private String app_close_time;
    private String remaining_days;
    private String remaining;
    private String app_listing_date;
    private String app_true_listing_date;
    private String company_url;

    /**
     * Reads in the exact order writeToParcel writes, which differs from declaration order:
     * remaining_days comes before qty_list, and app_close_time follows it. A Parcel stores values
     * without names, so one read out of place shifts every later value. For example, swapping the
     * remaining_days and qty_list lines would make the list reader take the length prefix of the
     * remaining_days string as the list's element count.
     */
    protected IpoInfo(Parcel in) {
        exchange_code = in.readString();
        product_code = in.readString();
        id = in.readString();
        name = in.readString();
        ccy = in.readString();
        info_url = in.readString();
        interest_rate = in.readString();
        interest_day = in.readString();
        charge = in.readString();
        loan_charge = in.readString();
        issued_shares = in.readString();
        issue_price_range = in.readString();
        listing_date = in.readString();
        allot_date = in.readString();
        allot_price = in.readString();
        max_margin_ratio = in.readString();
        remark = in.readString();
        start_time = in.readString();
        close_time = in.readString();
        margin_close_time = in.readString();
        other_loan_ratio = in.readString();
        allow_web_cancel = in.readString();
        waive_web_charge = in.readString();
        other_info_url = in.readString();
        eipo = in.readString();
        close_time_eipo = in.readString();
        remaining_days = in.readString();
        // createTypedArrayList reads the count written by writeTypedList and returns null when
        // that count is -1, as it is for a null list. Otherwise it rebuilds each element through
        // QtyListBean.CREATOR into a new ArrayList, so qty_list stays serializable after
        // unparceling.
        qty_list = in.createTypedArrayList(QtyListBean.CREATOR);
        app_close_time = in.readString();
        remaining = in.readString();
        app_listing_date = in.readString();
        app_true_listing_date = in.readString();
        company_url = in.readString();
    }


    /**
     * Framework entry point for rebuilding instances from a Parcel. newArray only allocates, and
     * every slot starts null.
     */
    public static final Creator<IpoInfo> CREATOR = new Creator<IpoInfo>() {
        @Override
        public IpoInfo createFromParcel(Parcel in) {
            return new IpoInfo(in);
        }

        @Override
        public IpoInfo[] newArray(int size) {
            return new IpoInfo[size];
        }
    };

    public String getAllot_date() {
        return allot_date;
    }

    public String getAllot_price() {
        return allot_price;
    }

    public String getAllow_web_cancel() {
        return allow_web_cancel;
    }

    public String getApp_close_time() {
        return app_close_time;
    }

    public String getApp_listing_date() {
        return app_listing_date;
    }

    /**
     * Within this class, only the Parcel constructor and Java deserialization assign
     * app_true_listing_date, so an instance built with the no-arg constructor and setters returns
     * null here.
     */
    public String getApp_true_listing_date() {
        return app_true_listing_date;
    }

    public String getCcy() {
        return ccy;
    }

    public String getCharge() {
        return charge;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getClose_time_eipo() {
        return close_time_eipo;
    }

    public String getCompany_url() {
        return company_url;
    }

    public String getEipo() {
        return eipo;
    }

    public String getExchange_code() {
        return exchange_code;
    }

    public String getId() {
        return id;
    }

    public String getInfo_url() {
        return info_url;
    }

    public String getInterest_day() {
        return interest_day;
    }

    public String getInterest_rate() {
        return interest_rate;
    }

    public String getIssue_price_range() {
        return issue_price_range;
    }

    public String getIssued_shares() {
        return issued_shares;
    }

    public String getListing_date() {
        return listing_date;
    }

    public String getLoan_charge() {
        return loan_charge;
    }

    public String getMargin_close_time() {
        return margin_close_time;
    }

    public String getMax_margin_ratio() {
        return max_margin_ratio;
    }

    public String getName() {
        return name;
    }

    public String getOther_info_url() {
        return other_info_url;
    }

    public String getOther_loan_ratio() {
        return other_loan_ratio;
    }

    public String getProduct_code() {
        return product_code;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object and in anything writeToParcel or serialization writes afterwards.
     */
    public List<QtyListBean> getQty_list() {
        return qty_list;
    }

    /**
     * As with app_true_listing_date, only the Parcel constructor and Java deserialization assign
     * remaining inside this class, so instances built through setters return null.
     */
    public String getRemaining() {
        return remaining;
    }

    public String getRemaining_days() {
        return remaining_days;
    }

    public String getRemark() {
        return remark;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getWaive_web_charge() {
        return waive_web_charge;
    }

    /**
     * Leaves every field null, qty_list included, so code iterating getQty_list on such an
     * instance must check for null first.
     */
    public IpoInfo() {
    }

    public void setAllot_date(String allot_date) {
        this.allot_date = allot_date;
    }

    public void setAllot_price(String allot_price) {
        this.allot_price = allot_price;
    }

    public void setAllow_web_cancel(String allow_web_cancel) {
        this.allow_web_cancel = allow_web_cancel;
    }

    public void setApp_close_time(String app_close_time) {
        this.app_close_time = app_close_time;
    }

    public void setApp_listing_date(String app_listing_date) {
        this.app_listing_date = app_listing_date;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public void setClose_time_eipo(String close_time_eipo) {
        this.close_time_eipo = close_time_eipo;
    }

    public void setCompany_url(String company_url) {
        this.company_url = company_url;
    }

    public void setEipo(String eipo) {
        this.eipo = eipo;
    }

    public void setExchange_code(String exchange_code) {
        this.exchange_code = exchange_code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo_url(String info_url) {
        this.info_url = info_url;
    }

    public void setInterest_day(String interest_day) {
        this.interest_day = interest_day;
    }

    public void setInterest_rate(String interest_rate) {
        this.interest_rate = interest_rate;
    }

    public void setIssue_price_range(String issue_price_range) {
        this.issue_price_range = issue_price_range;
    }

    public void setIssued_shares(String issued_shares) {
        this.issued_shares = issued_shares;
    }

    public void setListing_date(String listing_date) {
        this.listing_date = listing_date;
    }

    public void setLoan_charge(String loan_charge) {
        this.loan_charge = loan_charge;
    }

    public void setMargin_close_time(String margin_close_time) {
        this.margin_close_time = margin_close_time;
    }

    public void setMax_margin_ratio(String max_margin_ratio) {
        this.max_margin_ratio = max_margin_ratio;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOther_info_url(String other_info_url) {
        this.other_info_url = other_info_url;
    }

    public void setOther_loan_ratio(String other_loan_ratio) {
        this.other_loan_ratio = other_loan_ratio;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to it are visible
     * here.
     */
    public void setQty_list(List<QtyListBean> qty_list) {
        this.qty_list = qty_list;
    }

    public void setRemaining_days(String remaining_days) {
        this.remaining_days = remaining_days;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setWaive_web_charge(String waive_web_charge) {
        this.waive_web_charge = waive_web_charge;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns null for it, so unset string fields come
        // back null rather than empty.
        dest.writeString(exchange_code);
        dest.writeString(product_code);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(ccy);
        dest.writeString(info_url);
        dest.writeString(interest_rate);
        dest.writeString(interest_day);
        dest.writeString(charge);
        dest.writeString(loan_charge);
        dest.writeString(issued_shares);
        dest.writeString(issue_price_range);
        dest.writeString(listing_date);
        dest.writeString(allot_date);
        dest.writeString(allot_price);
        dest.writeString(max_margin_ratio);
        dest.writeString(remark);
        dest.writeString(start_time);
        dest.writeString(close_time);
        dest.writeString(margin_close_time);
        dest.writeString(other_loan_ratio);
        dest.writeString(allow_web_cancel);
        dest.writeString(waive_web_charge);
        dest.writeString(other_info_url);
        dest.writeString(eipo);
        dest.writeString(close_time_eipo);
        // Written before qty_list here, and the Parcel constructor mirrors this position; keep
        // both in step if either moves.
        dest.writeString(remaining_days);
        // writeTypedList writes -1 for a null list. Otherwise it writes the size and then each
        // element through QtyListBean.writeToParcel, and only the matching createTypedArrayList
        // call can read that back.
        dest.writeTypedList(qty_list);
        dest.writeString(app_close_time);
        dest.writeString(remaining);
        dest.writeString(app_listing_date);
        dest.writeString(app_true_listing_date);
        dest.writeString(company_url);
    }

    /**
     * One quantity row of an offering, implementing Parcelable and Serializable so IpoInfo's
     * qty_list can be written either way. Its three fields are strings and stay null until set.
     */
    public static class QtyListBean implements Parcelable, Serializable {
        private String id;
        private String qty;
        private String amount;

        /**
         * Reads id, qty and amount in the same order that writeToParcel below writes them;
         * changing one order without the other swaps values between fields.
         */
        protected QtyListBean(Parcel in) {
            id = in.readString();
            qty = in.readString();
            amount = in.readString();
        }

        /**
         * Used by IpoInfo's createTypedArrayList call to rebuild each list element.
         */
        public static final Creator<QtyListBean> CREATOR = new Creator<QtyListBean>() {
            @Override
            public QtyListBean createFromParcel(Parcel in) {
                return new QtyListBean(in);
            }

            @Override
            public QtyListBean[] newArray(int size) {
                return new QtyListBean[size];
            }
        };

        /**
         * Leaves id, qty and amount null for callers that fill them through setters.
         */
        public QtyListBean() {

        }

        public String getAmount() {
            return amount;
        }

        public String getId() {
            return id;
        }

        public String getQty() {
            return qty;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(qty);
            dest.writeString(amount);
        }
    }
}

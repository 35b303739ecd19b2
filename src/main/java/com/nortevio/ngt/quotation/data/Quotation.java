package com.nortevio.ngt.quotation.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

/**
 * Quote of an A-share stock or index from the quotation socket; market is "sh"/"sz" and code the
 * six digits, so the market code is e.g. "sh600000".
 */
public class Quotation implements Parcelable {

    /**
     * Trading state of the stock as the quote message reports it.
     */
    public enum STATE {
        NORMAL,
        NO_DATA,
        NO_IN_MARKET,
        EXIT_MARKET,
        STOP,
        SUSPENSION_1D,
        SUSPENSION_1H,
        SUSPENSION_HALF_DAY,
        SUSPENSION_ND;

        /**
         * The state named by the message value, NORMAL for an empty one and NO_DATA for an
         * unknown one.
         */
        public static STATE fromValue(String value) {
            if (value == null || value.trim().isEmpty()) {
                return NORMAL;
            }
            for (STATE state : values()) {
                if (state.name().equalsIgnoreCase(value.trim())) {
                    return state;
                }
            }
            return NO_DATA;
        }
    }

    public String name;
    public String code;
    public String market;
    public String exchange;
    public String ei;
    /** yyyy-MM-dd */
    public String date;
    /** HH:mm:ss */
    public String time;
    public float now;
    public float open;
    /** previous close */
    public float close;
    public float high;
    public float low;
    public float upDown;
    public float upDownPercent;
    public float volumn;
    public float money;
    public STATE state;
    public boolean isTop;
    public boolean isAdd;
    /** price and date the stock was picked at (hot-nugget lists) */
    public String selectPrice;
    public String selectDate;
    /** gain since picked and net inflow (multi-aspect lists), as sent */
    public String jzb;
    public String je;
    /** decimals the prices are shown with */
    public int toFix = 2;

    public Quotation() {
    }

    public String getMarketCode() {
        return (market == null ? "" : market) + (code == null ? "" : code);
    }

    /**
     * selectPrice as a number; 0 when it is missing or "--".
     */
    public float getSelectPrice() {
        try {
            return selectPrice == null ? 0f : Float.parseFloat(selectPrice);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * date and time of the quote (Beijing time, as the message and the title show them, whatever the device's
     * zone); now when the message carried none.
     */
    public DateTime getDateTime() {
        try {
            if (date != null && time != null) {
                return DateTime.parse(date + " " + time,
                        DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.forOffsetHours(8)));
            }
        } catch (IllegalArgumentException e) {
            // fall through
        }
        return DateTime.now();
    }

    public void copy(Quotation o) {
        if (o == null) return;
        name = o.name;
        code = o.code;
        market = o.market;
        if (o.exchange != null) exchange = o.exchange;
        if (o.ei != null) ei = o.ei;
        date = o.date;
        time = o.time;
        now = o.now;
        open = o.open;
        close = o.close;
        high = o.high;
        low = o.low;
        upDown = o.upDown;
        upDownPercent = o.upDownPercent;
        volumn = o.volumn;
        money = o.money;
        state = o.state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Quotation)) return false;
        return getMarketCode().equalsIgnoreCase(((Quotation) o).getMarketCode());
    }

    @Override
    public int hashCode() {
        return getMarketCode().toLowerCase().hashCode();
    }

    protected Quotation(Parcel in) {
        name = in.readString();
        code = in.readString();
        market = in.readString();
        exchange = in.readString();
        ei = in.readString();
        date = in.readString();
        time = in.readString();
        now = in.readFloat();
        open = in.readFloat();
        close = in.readFloat();
        high = in.readFloat();
        low = in.readFloat();
        upDown = in.readFloat();
        upDownPercent = in.readFloat();
        volumn = in.readFloat();
        money = in.readFloat();
        int s = in.readInt();
        state = s < 0 ? null : STATE.values()[s];
        isTop = in.readByte() != 0;
        isAdd = in.readByte() != 0;
        selectPrice = in.readString();
        selectDate = in.readString();
        jzb = in.readString();
        je = in.readString();
        toFix = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(market);
        dest.writeString(exchange);
        dest.writeString(ei);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeFloat(now);
        dest.writeFloat(open);
        dest.writeFloat(close);
        dest.writeFloat(high);
        dest.writeFloat(low);
        dest.writeFloat(upDown);
        dest.writeFloat(upDownPercent);
        dest.writeFloat(volumn);
        dest.writeFloat(money);
        dest.writeInt(state == null ? -1 : state.ordinal());
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeByte((byte) (isAdd ? 1 : 0));
        dest.writeString(selectPrice);
        dest.writeString(selectDate);
        dest.writeString(jzb);
        dest.writeString(je);
        dest.writeInt(toFix);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Quotation> CREATOR = new Creator<Quotation>() {
        @Override
        public Quotation createFromParcel(Parcel in) {
            return new Quotation(in);
        }

        @Override
        public Quotation[] newArray(int size) {
            return new Quotation[size];
        }
    };
}

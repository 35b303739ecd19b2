/*
 * Carries one US index quote as MessageListener2.parseUSIndex builds it; copy merges a fresher
 * quote into an object already held, and the Parcelable methods move it across Android component
 * boundaries. Reading in the Parcel constructor depends on the same field order as writeToParcel,
 * so the two must change together.
 */
package com.nortevio.ngt.quotation.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

/**
 * Quote of a US index (the socket's usr_CODE message); cje is the turnover.
 */
public class USIndex implements Parcelable {
    public String code;
    public String name;
    public String market;
    public String exchange;
    public DateTime date;
    public double price;
    public double open;
    public double high;
    public double low;
    public double preClose;
    public double upDrop;
    public double upDropPercent;
    public double volume;
    public double cje;

    public USIndex() {
    }

    /**
     * Takes every field of o, so a null code, name or date replaces the current one, while market
     * and exchange change only when o carries them; parseUSIndex sets neither, so merging a parsed
     * quote keeps them. A null o is ignored.
     */
    public void copy(USIndex o) {
        if (o == null) return;
        code = o.code;
        name = o.name;
        if (o.market != null) market = o.market;
        if (o.exchange != null) exchange = o.exchange;
        date = o.date;
        price = o.price;
        open = o.open;
        high = o.high;
        low = o.low;
        preClose = o.preClose;
        upDrop = o.upDrop;
        upDropPercent = o.upDropPercent;
        volume = o.volume;
        cje = o.cje;
    }

    protected USIndex(Parcel in) {
        code = in.readString();
        name = in.readString();
        market = in.readString();
        exchange = in.readString();
        long millis = in.readLong();
        date = millis == Long.MIN_VALUE ? null : new DateTime(millis);
        price = in.readDouble();
        open = in.readDouble();
        high = in.readDouble();
        low = in.readDouble();
        preClose = in.readDouble();
        upDrop = in.readDouble();
        upDropPercent = in.readDouble();
        volume = in.readDouble();
        cje = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(market);
        dest.writeString(exchange);
        // Long.MIN_VALUE marks a missing date because a primitive long cannot hold null; the
        // reader maps it back to null and otherwise keeps only the instant, not the zone.
        dest.writeLong(date == null ? Long.MIN_VALUE : date.getMillis());
        dest.writeDouble(price);
        dest.writeDouble(open);
        dest.writeDouble(high);
        dest.writeDouble(low);
        dest.writeDouble(preClose);
        dest.writeDouble(upDrop);
        dest.writeDouble(upDropPercent);
        dest.writeDouble(volume);
        dest.writeDouble(cje);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<USIndex> CREATOR = new Creator<USIndex>() {
        @Override
        public USIndex createFromParcel(Parcel in) {
            return new USIndex(in);
        }

        @Override
        public USIndex[] newArray(int size) {
            return new USIndex[size];
        }
    };
}

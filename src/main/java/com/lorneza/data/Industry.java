package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An industry or concept plate whose member list the quote socket serves
 * (QuoteRequests.requestInstrumentList). upDown "1" sorts from the highest rise, "0" from the
 * lowest; empty leaves the server's order. A group opened in FhsQuoteListDetailFragment must
 * carry "1" or "0": its sort header parses upDown as a number.
 */
public class Industry implements Parcelable {
    public String name;
    public String market;
    public String symbol;
    public String exchange;
    public String upDown;

    public Industry() {
    }

    /**
     * The plate of a plate stock; isUp null keeps the server's order.
     */
    public static Industry buildIndustry(Stock stock, Boolean isUp) {
        Industry industry = new Industry();
        if (stock != null) {
            industry.name = stock.name;
            industry.market = stock.market;
            industry.symbol = stock.symbol;
            industry.exchange = stock.exchange;
        }
        if (isUp != null) {
            industry.upDown = isUp ? "1" : "0";
        }
        return industry;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarket() {
        return market;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public String getUpDown() {
        return upDown;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    protected Industry(Parcel in) {
        name = in.readString();
        market = in.readString();
        symbol = in.readString();
        exchange = in.readString();
        upDown = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(market);
        dest.writeString(symbol);
        dest.writeString(exchange);
        dest.writeString(upDown);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Industry> CREATOR = new Creator<Industry>() {
        @Override
        public Industry createFromParcel(Parcel in) {
            return new Industry(in);
        }

        @Override
        public Industry[] newArray(int size) {
            return new Industry[size];
        }
    };
}

package com.nortevio.stock.chart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorneza.data.Stock;

/**
 * The symbol a chart shows. id is the lower-case market code ("sh600000", "hkindexhsi"); type 0 is
 * a stock served by the chart quote server, 1 a Hong Kong and 2 a US (or other) quotation served by
 * the quotation sockets.
 */
public class CategoryInfo implements Parcelable {
    public String id;
    public int type;
    public String name;
    public float preClose;
    /** shares outstanding */
    public double shareOut;
    public boolean isHkUsHsgt;
    public String exchange;
    public int ei;
    private String market;
    private String code;

    public CategoryInfo() {
    }

    public void setMarketCode(String market, String code) {
        this.market = market;
        this.code = code;
        this.id = ((market == null ? "" : market) + (code == null ? "" : code)).toLowerCase();
    }

    /** The market part: as set, else the leading letters of id. */
    public String getMarket() {
        if (market != null) {
            return market;
        }
        return id == null ? null : id.substring(0, letterPrefix(id));
    }

    /** The code part: as set, else what follows the market letters of id. */
    public String getCode() {
        if (code != null) {
            return code;
        }
        return id == null ? null : id.substring(letterPrefix(id));
    }

    private static int letterPrefix(String value) {
        if (value.toLowerCase().startsWith("hkindex")) {
            return "hkindex".length();
        }
        int i = 0;
        while (i < value.length() && Character.isLetter(value.charAt(i)) && i < 2) {
            i++;
        }
        return i;
    }

    public Stock getStock() {
        Stock stock = new Stock();
        stock.market = getMarket();
        stock.symbol = getCode();
        stock.name = name;
        stock.exchange = exchange;
        stock.ei = String.valueOf(ei);
        return stock;
    }

    private boolean isHk() {
        String m = getMarket();
        return type == 1 || (m != null && m.toUpperCase().startsWith("HK"));
    }

    private boolean isUs() {
        String m = getMarket();
        return type == 2 || (m != null && m.toUpperCase().startsWith("US"));
    }

    /** Minute bars in one trading day: 9:30-16:00 with lunch in Hong Kong, 9:30-16:00 in the US, 9:30-15:00 with lunch otherwise. */
    public int getDaySize() {
        if (isHk()) {
            return 331;
        }
        if (isUs()) {
            return 391;
        }
        return 241;
    }

    /** Decimals of prices: three for Hong Kong stocks, two otherwise. */
    public int getDecimalDigits() {
        return isHk() && !"HKINDEX".equalsIgnoreCase(getMarket()) ? 3 : 2;
    }

    /** Unit of volumes: shares in Hong Kong and the US, lots (手) otherwise (futures, charted as US, too). */
    public String getVolumnUnit() {
        return (isHk() || isUs()) && !getStock().isFuExchange() ? "股" : "手";
    }

    protected CategoryInfo(Parcel in) {
        id = in.readString();
        type = in.readInt();
        name = in.readString();
        preClose = in.readFloat();
        shareOut = in.readDouble();
        isHkUsHsgt = in.readByte() != 0;
        exchange = in.readString();
        ei = in.readInt();
        market = in.readString();
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeFloat(preClose);
        dest.writeDouble(shareOut);
        dest.writeByte((byte) (isHkUsHsgt ? 1 : 0));
        dest.writeString(exchange);
        dest.writeInt(ei);
        dest.writeString(market);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel in) {
            return new CategoryInfo(in);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };
}

/*
 * Holds one price-alert subscription for a stock: identity fields, level, trade flag, push
 * frequency, active flag, four numeric thresholds and an attached Stock. Apart from Parcel
 * support, the class has only plain getters and setters. writeToParcel writes the values in its
 * own order, which is not declaration order: the four doubles come before active, and stock comes
 * last. The Parcel constructor must repeat that exact order. CREATOR links Android's unparcelling
 * to that constructor.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorneza.data.Stock;

public class MyTip implements Parcelable {
    private String symbol;// "FB",
    private String name;// "Facebook",
    private String exchange;// "NSD",
    private String market;// "US",
    /**
     * The example values in these comments are numbers, but the fields are strings, so callers
     * compare them as text, for example "1".
     */
    private String level;// 1,
    private String ei;// "HSI",
    private String trade_able;// 1,
    /**
     * Kept as a string such as "0", "3" or "6"; this class does no scheduling or interval
     * arithmetic with it.
     */
    private String frequency;//   3,       //订阅频次，0，3，6， 0 为一次性推送（有tipaway 此字段赋值False），  3 为3分钟，如当前为12：00:00，则下次为 12：03：00  6为6分钟，如当前为12：00：00,则下次为 12：06：00

    /**
     * A string flag, "1" or "0"; null is also possible when it is never set.
     */
    private String active; // 1：生效；  0：失效
    /**
     * The four doubles default to 0.0 when not set, so 0.0 cannot be told apart from a missing
     * value.
     */
    private double zd;//   -1.20,   //涨跌点，预留字段
    private double dd;//   -0.1,   //点单点，预留字段
    private double zf;//   0.2,   //涨副，预留字段
    private double df;//   0.1,   //点幅，预留字段

    /**
     * Attached quote object; it is not built from the other fields and stays null until setStock
     * is called or a Parcel supplies it.
     */
    private Stock stock;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getEi() {
        return ei;
    }

    public void setEi(String ei) {
        this.ei = ei;
    }

    public String getTrade_able() {
        return trade_able;
    }

    public void setTrade_able(String trade_able) {
        this.trade_able = trade_able;
    }

    public String getFrequency() {
        return frequency;
    }

    public double getZd() {
        return zd;
    }

    public void setZd(double zd) {
        this.zd = zd;
    }

    public double getDd() {
        return dd;
    }

    public void setDd(double dd) {
        this.dd = dd;
    }

    public double getZf() {
        return zf;
    }

    public void setZf(double zf) {
        this.zf = zf;
    }

    public double getDf() {
        return df;
    }

    public void setDf(double df) {
        this.df = df;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    /**
     * Leaves every field at its default, null or 0.0, for setters or a deserializer to fill.
     */
    public MyTip() {
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    /**
     * Returns 0; only strings, doubles and a nested Parcelable are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is symbol through frequency, then zd, dd, zf, df, then active, then stock. Any new
     * field must be added at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.symbol);
        dest.writeString(this.name);
        dest.writeString(this.exchange);
        dest.writeString(this.market);
        dest.writeString(this.level);
        dest.writeString(this.ei);
        dest.writeString(this.trade_able);
        dest.writeString(this.frequency);
        dest.writeDouble(this.zd);
        dest.writeDouble(this.dd);
        dest.writeDouble(this.zf);
        dest.writeDouble(this.df);
        dest.writeString(this.active);
        dest.writeParcelable(this.stock, flags);
    }

    /**
     * Reads in writeToParcel's order rather than declaration order; moving the active read ahead
     * of the doubles would misalign every later value.
     */
    protected MyTip(Parcel in) {
        this.symbol = in.readString();
        this.name = in.readString();
        this.exchange = in.readString();
        this.market = in.readString();
        this.level = in.readString();
        this.ei = in.readString();
        this.trade_able = in.readString();
        this.frequency = in.readString();
        this.zd = in.readDouble();
        this.dd = in.readDouble();
        this.zf = in.readDouble();
        this.df = in.readDouble();
        this.active = in.readString();
        // Uses Stock's class loader to rebuild the nested object; a null stock comes back as null.
        this.stock = in.readParcelable(Stock.class.getClassLoader());
    }

    public static final Creator<MyTip> CREATOR = new Creator<MyTip>() {
        @Override
        public MyTip createFromParcel(Parcel source) {
            return new MyTip(source);
        }

        @Override
        public MyTip[] newArray(int size) {
            return new MyTip[size];
        }
    };
}

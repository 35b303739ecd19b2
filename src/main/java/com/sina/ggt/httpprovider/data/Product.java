/*
 * Holds one position record as strings and moves it between Android components as a Parcelable. A
 * nested Stock is parceled first, then every string field in a fixed order; writeToParcel and the
 * Parcel constructor both follow that order and must change together. Beyond getters and setters,
 * a few helpers derive values. getContract_unit falls back to "1", getDisPlayCode pads
 * four-character HK codes, and the is*Exchange checks classify exchange ignoring case. clone gives
 * a shallow copy that shares the Stock instance with the original.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorneza.data.Stock;

/**
 * Implements Cloneable so that the Object.clone call inside clone() succeeds instead of throwing.
 */
public class Product implements Parcelable, Cloneable {

    /**
     * The only non-string field. It is parceled with writeParcelable and read back with Stock's
     * class loader, and clone shares this reference rather than copying it.
     */
    private Stock stock;
    private String exchange;
    private String symbol;
    private String name_en;
    private String market;
    private String price;
    private String qty;
    private String avg_cost;
    private String mkt_value;
    private String avail_sell_qty;
    private String name;
    private String avg_cost_usd;
    private String price_usd;
    private String mkt_value_usd;
    private String hold_profit_loss_usd;
    private String loan_percent;
    private String margin_value;
    private String level;
    private String ei;
    private String ccy;
    private String rate;
    /**
     * 资产分类
     */
    private String asset_type;
    /**
     * 合约单位，期货和期权需要
     */
    private String contract_unit;

    /**
     * 期货合约类型
     */
    private String future_type;


    /**
     * 衍生品
     */
    private String derivative_type;


    /**
     * 是否为etf
     */
    private String is_etf;

    /**
     * 期货当期保证金
     */
    private String future_initial;

    public String getFuture_type() {
        return future_type;
    }

    public String getDerivative_type() {
        return derivative_type;
    }

    public void setDerivative_type(String derivative_type) {
        this.derivative_type = derivative_type;
    }

    public String getIs_etf() {
        return is_etf;
    }

    public void setIs_etf(String is_etf) {
        this.is_etf = is_etf;
    }

    public String getFuture_initial() {
        return future_initial;
    }

    public void setFuture_initial(String future_initial) {
        this.future_initial = future_initial;
    }

    public void setFuture_type(String future_type) {
        this.future_type = future_type;
    }


    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getEi() {
        return ei;
    }

    public void setEi(String ei) {
        this.ei = ei;
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getAvg_cost() {
        return avg_cost;
    }

    public void setAvg_cost(String avg_cost) {
        this.avg_cost = avg_cost;
    }

    public String getMkt_value() {
        return mkt_value;
    }

    public void setMkt_value(String mkt_value) {
        this.mkt_value = mkt_value;
    }

    public String getMargin_value() {
        return margin_value;
    }

    public void setMargin_value(String margin_value) {
        this.margin_value = margin_value;
    }

    public String getLoan_percent() {
        return loan_percent;
    }

    public void setLoan_percent(String loan_percent) {
        this.loan_percent = loan_percent;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAvail_sell_qty() {
        return avail_sell_qty;
    }

    public void setAvail_sell_qty(String avail_sell_qty) {
        this.avail_sell_qty = avail_sell_qty;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice_usd() {
        return price_usd;
    }

    public void setPrice_usd(String price_usd) {
        this.price_usd = price_usd;
    }

    public String getMkt_value_usd() {
        return mkt_value_usd;
    }

    public void setMkt_value_usd(String mkt_value_usd) {
        this.mkt_value_usd = mkt_value_usd;
    }

    public String getHold_profit_loss_usd() {
        return hold_profit_loss_usd;
    }

    public void setHold_profit_loss_usd(String hold_profit_loss_usd) {
        this.hold_profit_loss_usd = hold_profit_loss_usd;
    }

    public String getAvg_cost_usd() {
        return avg_cost_usd;
    }

    public void setAvg_cost_usd(String avg_cost_usd) {
        this.avg_cost_usd = avg_cost_usd;
    }

    public String getAsset_type() {
        return asset_type;
    }

    public void setAsset_type(String asset_type) {
        this.asset_type = asset_type;
    }

    /**
     * Returns contract_unit only when it is non-empty and contains only digits; otherwise returns
     * "1". So "100" stays "100" and "0" stays "0". Null, "", "0.5" and "-5" all become "1",
     * because the dot or minus sign fails isDigitsOnly. Callers therefore always receive a
     * non-null string.
     */
    public String getContract_unit() {
        return TextUtils.isEmpty(contract_unit) || !TextUtils.isDigitsOnly(contract_unit) ? "1" : contract_unit;
    }

    public void setContract_unit(String contract_unit) {
        this.contract_unit = contract_unit;
    }

    /**
     * When exchange starts with HK and symbol has exactly four characters, a zero is prepended, so
     * 0700 becomes 00700. Other lengths, and any other exchange, return symbol unchanged. A null
     * exchange short-circuits to symbol, but an HK-prefixed exchange with a null symbol throws
     * NullPointerException. The prefix test here is case-sensitive.
     */
    public String getDisPlayCode() {
        return exchange != null && exchange.startsWith("HK") && symbol.length() == 4 ? "0" + symbol : symbol;
    }

    /**
     * Each exchange check puts the constant first, so a null exchange yields false rather than
     * throwing, and matching ignores case.
     */
    public boolean isFuExchange() {
        return "FU".equalsIgnoreCase(exchange);
    }

    public boolean isUsExchange() {
        return "US".equalsIgnoreCase(exchange);
    }

    /**
     * Matches only these three exact values, ignoring case. A value such as hk counts here but is
     * not padded by getDisPlayCode, whose prefix test is case-sensitive, while any other
     * HK-prefixed value is padded there but fails this check.
     */
    public boolean isHkExchange() {
        return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
    }

    /**
     * Only SZA and SHA, in any letter case, return true.
     */
    public boolean isHsExchange() {
        return "SZA".equalsIgnoreCase(exchange) || "SHA".equalsIgnoreCase(exchange);
    }

    /**
     * Declared explicitly because the class also has a Parcel constructor, so without it new
     * Product() would not compile.
     */
    public Product() {

    }

    @Override
    public Product clone() {
        try {
            return (Product) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Factory Android uses to rebuild instances: createFromParcel hands off to the Parcel
     * constructor and newArray only allocates a typed array.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. Adding, removing or reordering a
     * field on one side only makes every later read take the wrong value.
     */
    protected Product(Parcel in) {
        // Needs Stock's class loader to rebuild the nested object; a null stock written by
        // writeParcelable reads back as null.
        stock = in.readParcelable(Stock.class.getClassLoader());
        exchange = in.readString();
        symbol = in.readString();
        name_en = in.readString();
        market = in.readString();
        price = in.readString();
        qty = in.readString();
        avg_cost = in.readString();
        mkt_value = in.readString();
        avail_sell_qty = in.readString();
        name = in.readString();
        avg_cost_usd = in.readString();
        price_usd = in.readString();
        mkt_value_usd = in.readString();
        hold_profit_loss_usd = in.readString();
        loan_percent = in.readString();
        margin_value = in.readString();
        level = in.readString();
        ei = in.readString();
        ccy = in.readString();
        rate = in.readString();
        asset_type = in.readString();
        contract_unit = in.readString();
        future_type=in.readString();
        derivative_type=in.readString();
        is_etf=in.readString();
        future_initial=in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(stock, flags);
        dest.writeString(exchange);
        dest.writeString(symbol);
        dest.writeString(name_en);
        dest.writeString(market);
        dest.writeString(price);
        dest.writeString(qty);
        dest.writeString(avg_cost);
        dest.writeString(mkt_value);
        dest.writeString(avail_sell_qty);
        dest.writeString(name);
        dest.writeString(avg_cost_usd);
        dest.writeString(price_usd);
        dest.writeString(mkt_value_usd);
        dest.writeString(hold_profit_loss_usd);
        dest.writeString(loan_percent);
        dest.writeString(margin_value);
        dest.writeString(level);
        dest.writeString(ei);
        dest.writeString(ccy);
        dest.writeString(rate);
        dest.writeString(asset_type);
        dest.writeString(contract_unit);
        dest.writeString(future_type);
        dest.writeString(derivative_type);
        dest.writeString(is_etf);
        dest.writeString(future_initial);

    }
}

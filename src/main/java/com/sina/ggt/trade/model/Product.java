/*
 * Holds one stock position, with every value kept as a string, and passes it between Android
 * components as a Parcelable. The Parcel constructor reads the seventeen fields in exactly the
 * order writeToParcel writes them, so the two lists must change together. The exchange code drives
 * the three market checks and the display code. getStock copies the identifying fields into a new
 * Stock.
 */
package com.sina.ggt.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorneza.data.Stock;

public class Product implements Parcelable,Cloneable {

	private String exchange; // 交易所代码
	private String symbol; // 股票代码
	private String name_en; // 股票英文名称
	private String price; // 市价
	private String qty; // 股数
	private String avg_cost; // 成本价
	private String mkt_value; // 市值
	private String avail_sell_qty; // 可卖出数量
	private String name; // 股票名称

	/**
	 * US-dollar counterparts of the cost, price and market value, plus the holding profit or loss,
	 * stored as strings with no conversion here.
	 */
	private String avg_cost_usd;
	private String price_usd;
	private String mkt_value_usd;
	private String hold_profit_loss_usd;

	/**
	 * Copied into Stock by getStock; the market checks below read exchange, not this field.
	 */
	private String market;
	private String loan_percent;
	private String margin_value;
	private String level;

	public Product() {

	}

	/**
	 * Shallow copy through Object.clone, so the new Product shares the same immutable String
	 * references. The class implements Cloneable, so CloneNotSupportedException is only rethrown
	 * unchecked to satisfy the compiler.
	 */
	@Override
	public Product clone() {
		Product product = null;
		try {
			product = (Product) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
		return product;
	}


	/**
	 * Used by CREATOR; the read order must match writeToParcel field for field, or values land in
	 * the wrong fields.
	 */
	protected Product(Parcel in) {
		exchange = in.readString();
		symbol = in.readString();
		name_en = in.readString();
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
		market = in.readString();
		loan_percent = in.readString();
		margin_value = in.readString();
		level = in.readString();
	}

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

	public String getAvail_sell_qty() {
		return avail_sell_qty;
	}

	public String getAvg_cost() {
		return avg_cost;
	}

	public String getAvg_cost_usd() {
		return avg_cost_usd;
	}

	public String getExchange() {
		return exchange;
	}

	public String getHold_profit_loss_usd() {
		return hold_profit_loss_usd;
	}

	public String getLevel() {
		return level;
	}

	public String getLoan_percent() {
		return loan_percent;
	}

	public String getMargin_value() {
		return margin_value;
	}

	public String getMarket() {
		return market;
	}

	public String getMkt_value() {
		return mkt_value;
	}

	public String getMkt_value_usd() {
		return mkt_value_usd;
	}

	public String getName() {
		return name;
	}

	public String getName_en() {
		return name_en;
	}

	public String getPrice() {
		return price;
	}

	public String getPrice_usd() {
		return price_usd;
	}

	public String getQty() {
		return qty;
	}

	/**
	 * Builds a new Stock on each call from market, name, symbol and exchange; prices and
	 * quantities are not carried over.
	 */
	public Stock getStock() {
		Stock stock = new Stock();
		stock.market = this.market;
		stock.name = this.name;
		stock.symbol = this.symbol;
		stock.exchange = this.exchange;
		return stock;
	}


	public String getSymbol() {
		return symbol;
	}

	/**
	 * Compares ignoring case against three codes, so "hk" or "Hkex" also count; a null exchange
	 * gives false.
	 */
	public boolean isHkExchange() {
		return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
	}

	/**
	 * True only for SZA or SHA, compared ignoring case.
	 */
	public boolean isHsExchange() {
		return "SZA".equalsIgnoreCase(exchange) || "SHA".equalsIgnoreCase(exchange);
	}

	public boolean isUsExchange() {
		return "US".equalsIgnoreCase(exchange);
	}


	public void setAvail_sell_qty(String avail_sell_qty) {
		this.avail_sell_qty = avail_sell_qty;
	}

	public void setAvg_cost(String avg_cost) {
		this.avg_cost = avg_cost;
	}

	public void setAvg_cost_usd(String avg_cost_usd) {
		this.avg_cost_usd = avg_cost_usd;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public void setHold_profit_loss_usd(String hold_profit_loss_usd) {
		this.hold_profit_loss_usd = hold_profit_loss_usd;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLoan_percent(String loan_percent) {
		this.loan_percent = loan_percent;
	}

	public void setMargin_value(String margin_value) {
		this.margin_value = margin_value;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public void setMkt_value(String mkt_value) {
		this.mkt_value = mkt_value;
	}

	public void setMkt_value_usd(String mkt_value_usd) {
		this.mkt_value_usd = mkt_value_usd;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice_usd(String price_usd) {
		this.price_usd = price_usd;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}



	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}


	/**
	 * Pads a four-character Hong Kong symbol to five with a leading zero, e.g. exchange "HKEX" and
	 * symbol "1234" give "01234"; other lengths return unchanged. startsWith is case-sensitive, so
	 * unlike isHkExchange a lowercase "hk" is not padded.
	 */
	public String getDisPlayCode() {
		if (exchange != null && exchange.startsWith("HK") && symbol.length() == 4) {
			return "0" + symbol;
		}
		return symbol;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This order is the format the Parcel constructor reads back; writeString accepts null, and
	 * readString returns it as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(exchange);
		dest.writeString(symbol);
		dest.writeString(name_en);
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
		dest.writeString(market);
		dest.writeString(loan_percent);
		dest.writeString(margin_value);
		dest.writeString(level);
	}
}

/*
 * Carries the account's cash and buying-power figures as raw strings, with one getter and setter
 * each. There is no parsing, currency conversion or validation here. Any arithmetic on these
 * values, such as applying usd_hkd_rate to the cash fields, must first turn them into numbers.
 */
package com.sina.ggt.trade.model;

public class TradeFund {

	private String avail_cash_usd; // 可用现金(usd)
	private String avail_cash_hkd; // 可用现金(hkd)
	private String total_avail_cash; // 总可用现金(hkd)
	private String avail_sell_qty; // 可卖出数量
	private String avail_pp;       // 可用购买力
	/**
	 * Stored as received; a null or blank value stays that way until a caller parses it.
	 */
	private String usd_hkd_rate; // hkd兑usd汇率

	public String getAvail_cash_hkd() {
		return avail_cash_hkd;
	}

	public String getAvail_cash_usd() {
		return avail_cash_usd;
	}

	public String getAvail_pp() {
		return avail_pp;
	}

	public String getAvail_sell_qty() {
		return avail_sell_qty;
	}

	public String getTotal_avail_cash() {
		return total_avail_cash;
	}

	public String getUsd_hkd_rate() {
		return usd_hkd_rate;
	}

	public void setAvail_cash_hkd(String avail_cash_hkd) {
		this.avail_cash_hkd = avail_cash_hkd;
	}


	public void setAvail_cash_usd(String avail_cash_usd) {
		this.avail_cash_usd = avail_cash_usd;
	}


	public void setAvail_pp(String avail_pp) {
		this.avail_pp = avail_pp;
	}


	public void setAvail_sell_qty(String avail_sell_qty) {
		this.avail_sell_qty = avail_sell_qty;
	}


	public void setTotal_avail_cash(String total_avail_cash) {
		this.total_avail_cash = total_avail_cash;
	}


	public void setUsd_hkd_rate(String usd_hkd_rate) {
		this.usd_hkd_rate = usd_hkd_rate;
	}

}

/*
 * Holds a stock's risk notice: the exchange and symbol it belongs to, a has_set flag kept as a
 * string, and a list of risk text lines. Nothing here parses the flag, and the setter stores the
 * list reference it is given.
 */
package com.sina.ggt.trade.model;

import java.util.List;

public class StockRisk {

	private String exchange;
	private String has_set;
	private List<String> risk_info ;
	private String symbol;

	public String getExchange() {
		return exchange;
	}

	public String getHas_set() {
		return has_set;
	}

	public List<String> getRisk_info() {
		return risk_info;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public void setHas_set(String has_set) {
		this.has_set = has_set;
	}

	public void setRisk_info(List<String> risk_info) {
		this.risk_info = risk_info;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
}

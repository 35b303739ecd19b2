/*
 * Pairs the lot size with the price tick; both start at 0 until set, so a caller dividing by them
 * must check first.
 */
package com.sina.ggt.trade.model;

public class TradeUnit {
	private int handNum;        // 每手交易数量
	private double priceLevel;     // 最小价格变动单位

	public int getHandNum() {
		return handNum;
	}

	public double getPriceLevel() {
		return priceLevel;
	}

	public void setHandNum(int handNum) {
		this.handNum = handNum;
	}

	public void setPriceLevel(double priceLevel) {
		this.priceLevel = priceLevel;
	}
}

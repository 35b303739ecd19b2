/*
 * Holds one time-series point: a timestamp with price, volume, amount, their running totals,
 * average price, change and rate, all as primitives. It is Serializable so points can be written
 * out as objects. Which fields are filled depends on the constructor used. Fields a constructor
 * does not set keep 0.0.
 */
package com.sina.ggt.trade.model;

import java.io.Serializable;

public class TimeData implements Serializable {
	private long time;
	private double price;
	private double volume;
	private double amount;
	private double totalVolume;
	private double totalAmount;
	private double avgPrice;
	private double change;
	private double rate;

	public TimeData() {
	}

	/**
	 * Sets time, price and the running totals only; volume, amount, avgPrice, change and rate stay
	 * 0.0 until set.
	 */
	public TimeData(long time, double price, double totalVolume, double totalAmount) {
		this.time = time;
		this.price = price;
		this.totalVolume = totalVolume;
		this.totalAmount = totalAmount;
	}

	/**
	 * Sets the per-point values; totalVolume and totalAmount stay 0.0, so apart from time and
	 * price the two constructors fill separate groups.
	 */
	public TimeData(long time, double price, double volume, double amount, double avgPrice, double change, double rate) {
		this.time = time;
		this.price = price;
		this.volume = volume;
		this.amount = amount;
		this.avgPrice = avgPrice;
		this.change = change;
		this.rate = rate;
	}

	public double getAmount() {
		return amount;
	}

	public double getAvgPrice() {
		return avgPrice;
	}

	public double getChange() {
		return change;
	}

	public double getPrice() {
		return price;
	}

	public double getRate() {
		return rate;
	}

	public long getTime() {
		return time;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public double getTotalVolume() {
		return totalVolume;
	}

	public double getVolume() {
		return volume;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setAvgPrice(double avgPrice) {
		this.avgPrice = avgPrice;
	}

	public void setChange(double change) {
		this.change = change;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTotalVolume(double totalVolume) {
		this.totalVolume = totalVolume;
	}

	public void setVolume(double volume) {
		this.volume = volume;
	}

	/**
	 * Prints all nine fields, including any left at 0.0 by the constructor used.
	 */
	@Override
	public String toString() {
		return "TimeData{" +
				"time=" + time +
				", price=" + price +
				", volume=" + volume +
				", amount=" + amount +
				", totalVolume=" + totalVolume +
				", totalAmount=" + totalAmount +
				", avgPrice=" + avgPrice +
				", change=" + change +
				", rate=" + rate +
				'}';
	}
}

/*
 * Maps a Stock.Statistics to and from a row of tab_fd_statistics linked to its MStock, one field
 * per column. copyFrom overwrites every stored field from the given statistics, and toStatistics
 * builds a new Stock.Statistics from them, so the two match field by field. StatisticsDao finds or
 * creates the row, calls copyFrom and saves.
 */
package com.lorneza.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorneza.data.Stock;

/**
 * Stored day statistics of a stock.
 */
@Table(name = "tab_fd_statistics")
public class MStatistics extends Model {
    /**
     * Owning stock row; StatisticsDao sets it only when it creates the row, and neither copy
     * method touches it.
     */
    @Column(name = "_stock")
    public MStock stock;

    @Column(name = "_trading_day")
    public long tradingDay;

    @Column(name = "_pre_trading_day")
    public long preTradingDay;

    @Column(name = "_pre_settlement_price")
    public double preSettlementPrice;

    @Column(name = "_pre_close_price")
    public double preClosePrice;

    @Column(name = "_pre_open_interest")
    public double preOpenInterest;

    @Column(name = "_pre_delta")
    public double preDelta;

    @Column(name = "_open_price")
    public double openPrice;

    @Column(name = "_close_price")
    public double closePrice;

    @Column(name = "_upper_limit_price")
    public double upperLimitPrice;

    @Column(name = "_lower_limit_price")
    public double lowerLimitPrice;

    @Column(name = "_settlement_price")
    public double settlementPrice;

    @Column(name = "_pre_price")
    public double prePrice;

    /**
     * Changes only the in-memory fields; they reach the database only when save() is called
     * afterwards, as StatisticsDao does.
     */
    public void copyFrom(Stock.Statistics s) {
        tradingDay = s.tradingDay;
        preTradingDay = s.preTradingDay;
        preSettlementPrice = s.preSettlementPrice;
        preClosePrice = s.preClosePrice;
        preOpenInterest = s.preOpenInterest;
        preDelta = s.preDelta;
        openPrice = s.openPrice;
        closePrice = s.closePrice;
        upperLimitPrice = s.upperLimitPrice;
        lowerLimitPrice = s.lowerLimitPrice;
        settlementPrice = s.settlementPrice;
        prePrice = s.prePrice;
    }

    /**
     * Builds a new object on each call, so changing it leaves this row unchanged.
     */
    public Stock.Statistics toStatistics() {
        Stock.Statistics s = new Stock.Statistics();
        s.tradingDay = tradingDay;
        s.preTradingDay = preTradingDay;
        s.preSettlementPrice = preSettlementPrice;
        s.preClosePrice = preClosePrice;
        s.preOpenInterest = preOpenInterest;
        s.preDelta = preDelta;
        s.openPrice = openPrice;
        s.closePrice = closePrice;
        s.upperLimitPrice = upperLimitPrice;
        s.lowerLimitPrice = lowerLimitPrice;
        s.settlementPrice = settlementPrice;
        s.prePrice = prePrice;
        return s;
    }
}

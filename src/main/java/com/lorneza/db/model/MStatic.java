/*
 * Maps a Stock.Static to and from a row of tab_fd_static linked to its MStock. copyFrom copies the
 * scalar fields and joins the duration list with commas into one column, and toStatic splits that
 * column back into a new list.
 */
package com.lorneza.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorneza.data.Stock;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stored static data of a stock; trading periods are kept comma-joined.
 */
@Table(name = "tab_fd_static")
public class MStatic extends Model {
    @Column(name = "_stock")
    public MStock stock;

    @Column(name = "_name")
    public String name;

    @Column(name = "_exchange")
    public String exchange;

    @Column(name = "_exchange_name")
    public String exchangeName;

    @Column(name = "_decimal_bit_num")
    public int decimalBitNum;

    @Column(name = "_trading_unit")
    public int tradingUnit;

    @Column(name = "_min_trading_unit")
    public double minTradingUnit;

    @Column(name = "_max_trading_unit")
    public double maxTradingUnit;

    @Column(name = "_timezone")
    public int timezone;

    /**
     * Trading periods joined by commas, e.g. the list [a, b] is stored as a,b; a null list is
     * stored as the empty string.
     */
    @Column(name = "_duration")
    public String duration;

    public void copyFrom(Stock.Static aStatic) {
        name = aStatic.name;
        exchange = aStatic.exchange;
        exchangeName = aStatic.exchangeName;
        decimalBitNum = aStatic.decimalBitNum;
        tradingUnit = aStatic.tradingUnit;
        minTradingUnit = aStatic.minTradingUnit;
        maxTradingUnit = aStatic.maxTradingUnit;
        timezone = aStatic.timezone;
        StringBuilder sb = new StringBuilder();
        if (aStatic.duration != null) {
            for (String d : aStatic.duration) {
                // A comma goes only between items, so no leading or trailing comma appears.
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(d);
            }
        }
        duration = sb.toString();
    }

    public Stock.Static toStatic() {
        Stock.Static aStatic = new Stock.Static();
        aStatic.name = name;
        aStatic.exchange = exchange;
        aStatic.exchangeName = exchangeName;
        aStatic.decimalBitNum = decimalBitNum;
        aStatic.tradingUnit = tradingUnit;
        aStatic.minTradingUnit = minTradingUnit;
        aStatic.maxTradingUnit = maxTradingUnit;
        aStatic.timezone = timezone;
        // An empty or null column gives an empty list rather than the one empty item that
        // splitting an empty string would give; items are split on every comma, so a period must
        // hold no comma of its own to come back unchanged.
        aStatic.duration = duration == null || duration.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(duration.split(",")));
        return aStatic;
    }
}

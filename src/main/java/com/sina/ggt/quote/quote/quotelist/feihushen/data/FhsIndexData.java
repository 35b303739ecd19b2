/*
 * Mutable holder for one index quote, with converters into Stock, USIndex and HKIndex. Each
 * converter builds a new object on every call and copies fields by assignment, so later edits to
 * this object do not reach copies already made.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.data;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.USIndex;
import com.lorneza.data.Stock;

import org.joda.time.DateTime;

public class FhsIndexData {

    public String market; // 市场代码
    public String exchange; // 交易所代码
    public String code; // 指数代码
    public String name; // 指数名称
    public double price; // 实时指数
    public double upDrop; // 涨跌
    public double upDropPercent; // 涨跌幅
    public double open; // 开盘
    public double high; // 最高
    public double low; // 最低
    public double volume; // 指数成交量
    public DateTime date; // 时间

    /**
     * Previous close value; none of the three converters copy it.
     */
    public double preClose;

    /**
     * Joins market and code with no separator, so "ab" and "123" give "ab123"; a null part becomes
     * the text "null".
     */
    public String getMarketCode(){
        return market + code;
    }


    /**
     * Copies only the naming fields, with code going into symbol; the price fields are not carried
     * over.
     */
    public Stock toStock() {
        Stock stock = new Stock();
        stock.name = name;
        stock.market = market;
        stock.symbol = code;
        stock.exchange = exchange;
        return stock;
    }


    public USIndex toUsIndex(){
        USIndex usIndex = new USIndex();
        usIndex.code = code;
        usIndex.name = name;
        usIndex.price = price;
        usIndex.upDrop = upDrop;
        usIndex.upDropPercent = upDropPercent;
        usIndex.open = open;
        usIndex.high = high;
        usIndex.low = low;
        usIndex.volume = volume;
        usIndex.date = date;
        usIndex.market = market;
        usIndex.exchange = exchange;
        return usIndex;
    }

    public HKIndex toHkIndex(){
        HKIndex hkIndex = new HKIndex();
        hkIndex.code = code;
        hkIndex.name = name;
        hkIndex.price = price;
        hkIndex.upDrop = upDrop;
        hkIndex.upDropPercent = upDropPercent;
        hkIndex.open = open;
        hkIndex.high = high;
        hkIndex.low = low;
        hkIndex.volume = volume;
        hkIndex.date = date;
        hkIndex.market = market;
        hkIndex.exchange = exchange;
        return hkIndex;
    }
}

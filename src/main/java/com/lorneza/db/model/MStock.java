/*
 * ActiveAndroid table model for a stock's basic fields, with conversion to and from the Stock data
 * object. Statistics, static and quotation rows point back to it through their _stock column, and
 * each getter returns the first such row or null. StockCache saves through this model and rebuilds
 * cached stocks with toStock.
 */
package com.lorneza.db.model;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorneza.data.Stock;

import java.util.List;

@Table(name ="tab_fd_stock")
public class MStock extends Model {
    @Column(name = "_name")
    public String name;

    @Column(name = "_enName")
    public String enName;

    @Column(name = "_symbol")
    public String symbol;

    @Column(name = "_exchange")
    public String exchange;

    @Column(name = "_market")
    public String market;

    @Column(name = "_ei")
    public String ei;

    @Column(name = "_status")
    public int status;

    @Column(name = "_level")
    public String level;

    @Column(name = "_loan_percent")
    public String loanPercent;

    @Column(name = "_loan_rate")
    public String loanRate;

    /**
     * 统计数据
     */
    public MStatistics getStatistics() {
        // getMany selects rows of the given class whose _stock column holds this row's id, so the
        // row must already be saved for anything to be found; with several matches, only the first
        // is used.
        List<MStatistics> entryList = getMany(MStatistics.class, "_stock");
        if(entryList == null || entryList.isEmpty()) {
            return null;
        }

        return entryList.get(0);
    }

    /**
     * static 一对多
     */
    public MStatic getStatic() {
        List<MStatic> entryList = getMany(MStatic.class, "_stock");
        if(entryList == null || entryList.isEmpty()) {
            return null;
        }

        return entryList.get(0);
    }

    /**
     * quotation 一对多
     */
    public MDynaQuotation getDynaQuotation() {
        List<MDynaQuotation> entryList = getMany(MDynaQuotation.class, "_stock");
        if(entryList == null || entryList.isEmpty()) {
            return null;
        }

        return entryList.get(0);
    }


    /**
     * Copies the plain fields, then lets a present icon override level and supply the two loan
     * fields; e.g. stock.level "A" with icon.level "B" stores "B".
     */
    public static MStock fromStock(Stock stock) {
        MStock mStock = new MStock();

        mStock.name = stock.name;
        mStock.enName = stock.enName;
        mStock.symbol = stock.symbol;
        mStock.exchange = stock.exchange;
        mStock.market = stock.market;
        mStock.ei = stock.ei;
        mStock.status = stock.status;
        mStock.level = stock.level;

        if (stock.icon != null) {
            mStock.loanPercent = stock.icon.loanPercent;
            mStock.level = stock.icon.level;
            mStock.loanRate = stock.icon.loanRate;
        }

        return mStock;
    }

    /**
     * An icon is rebuilt only when loanPercent is non-empty, so a stored icon with an empty
     * loanPercent comes back null; the icon takes the row's single level value.
     */
    public Stock toStock() {
        Stock stock = new Stock();

        stock.name = name;
        stock.enName = enName;
        stock.symbol = symbol;
        stock.exchange = exchange;
        stock.market = market;
        stock.ei = ei;
        stock.status = status;
        stock.level = level;

        if (!TextUtils.isEmpty(loanPercent)) {
            Stock.Icon icon = new Stock.Icon();
            icon.level = level;
            icon.loanPercent = loanPercent;
            icon.loanRate = loanRate;
            stock.icon = icon;
        }

        return stock;
    }

    /**
     * Same mapping as fromStock, applied to this existing row so that it keeps its id when saved
     * again; a null stock leaves every field unchanged.
     */
    public void copyFrom(Stock stock) {
        if (stock != null) {
            name = stock.name;
            enName = stock.enName;
            symbol = stock.symbol;
            exchange = stock.exchange;
            market = stock.market;
            ei = stock.ei;
            status = stock.status;
            level = stock.level;

            if (stock.icon != null) {
                loanPercent = stock.icon.loanPercent;
                loanRate = stock.icon.loanRate;
                level = stock.icon.level;
            }
        }
    }
}

/*
 * Maps a DynaQuotation to and from a row of tab_fd_dyna_quotation linked to its MStock. copyFrom
 * reduces the quote's pre- and post-market data to their last prices alone. toDynaQuotation
 * rebuilds those parts only when the stored price is above zero, so a round trip keeps just those
 * two prices of them.
 */
package com.lorneza.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorneza.data.DynaQuotation;

/**
 * Stored last quote of a stock (prices, volume and share counts; no order book).
 */
@Table(name = "tab_fd_dyna_quotation")
public class MDynaQuotation extends Model {
    /**
     * Owning stock row; QuotationDao sets it once when it creates the row, and copyFrom leaves it
     * as is.
     */
    @Column(name = "_stock")
    public MStock stock;

    @Column(name = "_trading_day")
    public long tradingDay;

    @Column(name = "_time")
    public long time;

    @Column(name = "_highest_price")
    public double highestPrice;

    @Column(name = "_last_price")
    public double lastPrice;

    @Column(name = "_lowest_price")
    public double lowestPrice;

    @Column(name = "_volume")
    public long volume;

    @Column(name = "_amount")
    public double amount;

    @Column(name = "_avg")
    public double avg;

    @Column(name = "_turnover_rate")
    public double turnoverRate;

    @Column(name = "_pe_ratio")
    public double peRatio;

    @Column(name = "_shares_out")
    public double sharesOut;

    @Column(name = "_shares_out_total_float")
    public double sharesOutTotalFloat;

    /**
     * Only the last price of the pre-market data is stored; its other fields are not kept.
     */
    @Column(name = "_pre_last_price")
    public double preLastPrice;

    @Column(name = "_post_last_price")
    public double postLastPrice;

    public void copyFrom(DynaQuotation d) {
        tradingDay = d.tradingDay;
        time = d.time;
        highestPrice = d.highestPrice;
        lastPrice = d.lastPrice;
        lowestPrice = d.lowestPrice;
        volume = d.volume;
        amount = d.amount;
        avg = d.avg;
        turnoverRate = d.turnoverRate;
        peRatio = d.peRatio;
        sharesOut = d.sharesOut;
        sharesOutTotalFloat = d.sharesOutTotalFloat;
        // A missing preData is stored as 0, which toDynaQuotation reads back as no pre-market
        // data.
        preLastPrice = d.preData != null ? d.preData.lastPrice : 0;
        postLastPrice = d.postData != null ? d.postData.lastPrice : 0;
    }

    public DynaQuotation toDynaQuotation() {
        DynaQuotation d = new DynaQuotation();
        d.tradingDay = tradingDay;
        d.time = time;
        d.highestPrice = highestPrice;
        d.lastPrice = lastPrice;
        d.lowestPrice = lowestPrice;
        d.volume = volume;
        d.amount = amount;
        d.avg = avg;
        d.turnoverRate = turnoverRate;
        d.peRatio = peRatio;
        d.sharesOut = sharesOut;
        d.sharesOutTotalFloat = sharesOutTotalFloat;
        // Only a positive price gives back a PreData object; a stored 0 leaves preData null, e.g.
        // after copying a quote that had no preData.
        if (preLastPrice > 0) {
            d.preData = new DynaQuotation.PreData();
            d.preData.lastPrice = preLastPrice;
        }
        if (postLastPrice > 0) {
            d.postData = new DynaQuotation.PostData();
            d.postData.lastPrice = postLastPrice;
        }
        return d;
    }
}

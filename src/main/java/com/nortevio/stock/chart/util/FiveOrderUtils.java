package com.nortevio.stock.chart.util;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.stock.chart.model.FiveOrder;
import com.nortevio.stock.chart.model.QuoteData;

/**
 * Turns pushed quotations into the chart's live bar (quotePrice set) and into the five-level
 * order book.
 */
public class FiveOrderUtils {

    /** The live bar of a quotation; its close is the latest price, the quotation's close the previous close. */
    public static QuoteData toQuoteData(Quotation quotation) {
        QuoteData q = new QuoteData();
        q.tradeDate = quotation.getDateTime();
        q.open = quotation.open;
        q.high = quotation.high;
        q.low = quotation.low;
        q.close = quotation.now != 0 ? quotation.now : quotation.close;
        q.preClose = quotation.close;
        q.volume = quotation.volumn;
        q.quotePrice = true;
        return q;
    }

    public static QuoteData toQuoteData(USIndex index) {
        return toQuoteData(index.date, index.open, index.high, index.low, index.price, index.preClose, index.volume);
    }

    public static QuoteData toQuoteData(HKIndex index) {
        return toQuoteData(index.date, index.open, index.high, index.low, index.price, index.preClose, index.volume);
    }

    private static QuoteData toQuoteData(org.joda.time.DateTime date, double open, double high, double low,
                                         double price, double preClose, double volume) {
        QuoteData q = new QuoteData();
        q.tradeDate = date;
        q.open = (float) open;
        q.high = (float) high;
        q.low = (float) low;
        q.close = (float) price;
        // an index pushes no average price: its live bar's average is its price
        q.avg = q.close;
        q.preClose = (float) preClose;
        q.volume = volume;
        q.quotePrice = true;
        return q;
    }

    /** the five bid and ask levels of a quotation, priced against its previous close */
    public static FiveOrder build(LongQuotation quote, QuotationInfo info) {
        FiveOrder order = new FiveOrder();
        order.preClose = quote.close;
        order.buyPrice01 = quote.buyPrice1;
        order.buyPrice02 = quote.buyPrice2;
        order.buyPrice03 = quote.buyPrice3;
        order.buyPrice04 = quote.buyPrice4;
        order.buyPrice05 = quote.buyPrice5;
        order.buyVolume01 = quote.buyVolumn1;
        order.buyVolume02 = quote.buyVolumn2;
        order.buyVolume03 = quote.buyVolumn3;
        order.buyVolume04 = quote.buyVolumn4;
        order.buyVolume05 = quote.buyVolumn5;
        order.sellPrice01 = quote.sellPrice1;
        order.sellPrice02 = quote.sellPrice2;
        order.sellPrice03 = quote.sellPrice3;
        order.sellPrice04 = quote.sellPrice4;
        order.sellPrice05 = quote.sellPrice5;
        order.sellVolume01 = quote.sellVolumn1;
        order.sellVolume02 = quote.sellVolumn2;
        order.sellVolume03 = quote.sellVolumn3;
        order.sellVolume04 = quote.sellVolumn4;
        order.sellVolume05 = quote.sellVolumn5;
        return order;
    }
}

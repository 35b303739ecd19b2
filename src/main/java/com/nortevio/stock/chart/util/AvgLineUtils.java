package com.nortevio.stock.chart.util;

import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Intraday (minute) lines: the live bar built from a pushed quote, the live bar added to a line,
 * and pushed minutes joined into a held line.
 */
public class AvgLineUtils {

    /** The live bar of a real-time quote; open and previous close come from the day's statistics. */
    public static QuoteData buildLastQuote(DynaQuotation dyna, Stock.Statistics statistics) {
        if (dyna == null) {
            return null;
        }
        QuoteData q = new QuoteData();
        q.tradeDate = new DateTime(dyna.time < 100000000000L ? dyna.time * 1000 : dyna.time);
        q.close = (float) dyna.lastPrice;
        q.high = (float) dyna.highestPrice;
        q.low = (float) dyna.lowestPrice;
        q.open = statistics != null && statistics.openPrice != 0 ? (float) statistics.openPrice : q.close;
        q.preClose = statistics != null ? (float) statistics.preClosePrice : 0;
        q.volume = dyna.volume;
        q.avg = (float) dyna.avg;
        q.quotePrice = true;
        return q;
    }

    /**
     * The line with the live quote as its newest minute: a quote in the last bar's minute moves
     * that bar's price, a later one starts a new minute.
     */
    public static List<QuoteData> appendQuote(List<QuoteData> line, QuoteData quote) {
        List<QuoteData> result = line == null ? new ArrayList<QuoteData>() : new ArrayList<>(line);
        if (quote == null || quote.tradeDate == null) {
            return result;
        }
        DateTime minute = quote.tradeDate.withSecondOfMinute(0).withMillisOfSecond(0);
        QuoteData last = result.isEmpty() ? null : result.get(result.size() - 1);
        if (last != null && !minute.isAfter(last.tradeDate)) {
            if (minute.isEqual(last.tradeDate)) {
                QuoteData bar = last.copy();
                bar.close = quote.close;
                if (quote.avg != 0) bar.avg = quote.avg;
                result.set(result.size() - 1, bar);
            }
            return result;
        }
        QuoteData bar = quote.copy();
        bar.tradeDate = minute;
        bar.volume = 0;
        bar.quotePrice = true;
        result.add(bar);
        return result;
    }

    /** Pushed or fetched minutes joined into the held line: same minutes replaced, newer ones added. */
    public static List<QuoteData> mergeAvgLine(LineType lineType, List<QuoteData> held, List<QuoteData> fresh) {
        List<QuoteData> result = held == null ? new ArrayList<QuoteData>() : new ArrayList<>(held);
        if (fresh != null) {
            QuoteDataUtils.mergeQuoteData(fresh, result, QueryType.FUTURE);
        }
        return result;
    }
}

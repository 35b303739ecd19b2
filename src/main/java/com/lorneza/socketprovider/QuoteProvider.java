package com.lorneza.socketprovider;

import com.lorneza.data.Stock;

/**
 * Quote subscriptions of the trade screens over the quote socket (QuoteRequests). Each update
 * goes to the StockCache and the app's quote events, and to the callback when one is given.
 * realtime false asks for the delayed market; level2 asks for the Level2 order book where the
 * market has one.
 */
public class QuoteProvider {

    /** Subscribes the stock's realtime quote as a whole. */
    public static QuoteTask subscribeQuote(Stock stock) {
        return new QuoteTask(QuoteRequests.buildRealtimeRequests(stock));
    }

    public static QuoteTask createQuoteTask(Stock stock) {
        return subscribeQuote(stock);
    }

    public static QuoteSubscription subscribeStatistics(Stock stock, boolean realtime, boolean isDelay, QuoteCallback callback) {
        return new QuoteSubscription(QuoteRequests.requestStatistics(stock, true, isDelay || !realtime && !stock.isUsExchange() && !stock.isHsExchange(), cb(callback)));
    }

    public static QuoteSubscription subscribeDynaQuotation(Stock stock, boolean realtime, boolean isDelay, QuoteCallback callback) {
        return new QuoteSubscription(QuoteRequests.requestDyna(stock, true, isDelay || !realtime && !stock.isUsExchange() && !stock.isHsExchange(), cb(callback)));
    }

    public static QuoteSubscription subscribeDyna(Stock stock, boolean level2, QuoteCallback callback) {
        return subscribeDynaQuotation(stock, level2, false, callback);
    }

    /** The stock's dyna quote (last price, volume) as the price of a quote subscription. */
    public static QuoteSubscription subscribeQuote(Stock stock, boolean level2, QuoteCallback callback) {
        return subscribeDyna(stock, level2, callback);
    }

    /** Bid and ask rows: Level2 where asked for and the market is not US or HS, else MMP. */
    public static QuoteSubscription subscribeMmp(Stock stock, boolean level2, QuoteCallback callback) {
        if (level2 && !stock.isUsExchange() && !stock.isHsExchange()) {
            return new QuoteSubscription(QuoteRequests.requestLevel2Mmp(stock, true, cb(callback)));
        }
        return new QuoteSubscription(QuoteRequests.requestMinuteMmp(stock, true, cb(callback)));
    }

    public static QuoteSubscription subscribeDepth(Stock stock, boolean level2, QuoteCallback callback) {
        return subscribeMmp(stock, level2, callback);
    }

    /** A held product's row under the order form: its statistics (the close), as the FD form subscribes its positions. */
    public static QuoteSubscription subscribeMmpBuy(Stock stock, boolean level2, boolean isDelay, QuoteCallback callback) {
        return subscribeStatistics(stock, level2, isDelay, callback);
    }

    /** A held product's row under the order form: its dyna quote (the last price). */
    public static QuoteSubscription subscribeMmpSell(Stock stock, boolean level2, boolean isDelay, QuoteCallback callback) {
        return subscribeDynaQuotation(stock, level2, isDelay, callback);
    }

    /** The broker queue rows of an HK stock; level2 as for subscribeMmp (the server pushes them to Level2 accounts). */
    public static QuoteSubscription subscribeBroker(Stock stock, boolean level2, QuoteCallback callback) {
        return new QuoteSubscription(QuoteRequests.requestBrokerRows(stock, true, cb(callback)));
    }

    /** The callback takes every kind of update as an Object; the request gives its own type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> HandlerCallback<T> cb(QuoteCallback callback) {
        return (HandlerCallback) callback;
    }
}

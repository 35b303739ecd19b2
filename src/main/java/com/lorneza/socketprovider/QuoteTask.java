package com.lorneza.socketprovider;

/**
 * The realtime quote of one stock (status, statistics, dyna and, for US stocks, pre/post market
 * data) subscribed as a group; the updates go to the StockCache and the app's quote events.
 */
public class QuoteTask {

    private final RequestHandleGroup group;

    QuoteTask(RequestHandleGroup group) {
        this.group = group;
    }

    public void cancel() {
        group.disposeAll();
    }

    public void unsubscribe() {
        cancel();
    }
}

/*
 * Holds the names one subscribing call added to the shared QuotationWebSocket. unsubscribe is
 * synchronized and guarded by the flag, so it removes them at most once, and cancel does the same.
 */
package com.nortevio.ngt.quotation.socket;

/**
 * The names one QuotationSubscriptions call subscribed; unsubscribing takes them off the shared
 * socket's list once.
 */
public class Subscription implements rx.Subscription {
    private String[] symbols;
    private volatile boolean unsubscribed;

    public void setSymbols(String[] symbols) {
        this.symbols = symbols;
    }

    public String[] getSymbols() {
        return symbols;
    }

    @Override
    public synchronized void unsubscribe() {
        if (!unsubscribed) {
            unsubscribed = true;
            // With null or no names it only sets the flag and leaves the socket alone.
            if (symbols != null && symbols.length > 0) {
                QuotationWebSocket.getInstance().unsubscribe(symbols);
            }
        }
    }

    public void cancel() {
        unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }
}

package com.lorneza.socketprovider;

/**
 * One subscribed quote request of QuoteProvider; unsubscribe ends the server's pushes for it.
 */
public class QuoteSubscription {

    private final RequestHandle handle;

    QuoteSubscription(RequestHandle handle) {
        this.handle = handle;
    }

    public void unsubscribe() {
        if (handle != null) {
            handle.cancel(true);
        }
    }

    public boolean isUnsubscribed() {
        return handle == null || handle.isDisposed();
    }
}

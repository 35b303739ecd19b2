package com.lorneza.socketprovider;

import android.os.Handler;
import android.os.Looper;

/**
 * Callback of a QuoteProvider subscription: each update of the subscribed data (Stock.Statistics,
 * DynaQuotation, Mmp, Broker) comes to onSuccess on the main thread, so screens can show it.
 */
public abstract class QuoteCallback extends HandlerCallback<Object> {

    public QuoteCallback() {
        super(new Handler(Looper.getMainLooper()));
    }
}

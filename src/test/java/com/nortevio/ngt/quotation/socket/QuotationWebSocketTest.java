/*
 * Runs QuotationWebSocket end to end against StubServer. A listener watching onSimpleQuotePrice
 * for sz000001 releases a latch, and the received quote is compared with the figures in the
 * server's quotes.json data. The steps run in order: disconnect resets the shared singleton, and
 * the listener and subscription are in place before connect, so they exist when the connection
 * opens. The finally block removes both from the singleton even when the wait times out.
 */
package com.nortevio.ngt.quotation.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.nortevio.ngt.quotation.data.Quotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * The app's quotation websocket (its own URL, reaching the stand-in server): the subscription list
 * goes out when the connection opens, and the subscribed stock's short quote, as the server computed
 * it, reaches the listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuotationWebSocketTest {

    @Test
    public void subscribedStockQuotesReachTheListeners() throws Exception {
        StubServer.start();
        final AtomicReference<Quotation> received = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        MessageListener2 listener = new MessageListener2() {
            @Override
            protected void onSimpleQuotePrice(Quotation quotation) {
                // Quotes for other codes may reach the same listener; only sz000001 counts.
                if ("sz000001".equals(quotation.getMarketCode())) {
                    received.set(quotation);
                    latch.countDown();
                }
            }
        };
        QuotationWebSocket socket = QuotationWebSocket.getInstance();
        socket.disconnect();
        socket.addListener(listener);
        Subscription subscription = QuotationSubscriptions.stockSubscription("sz000001");
        socket.connect();
        try {
            // Allows up to 20 seconds for the connection and the first matching quote.
            assertTrue(latch.await(20, TimeUnit.SECONDS));
        } finally {
            socket.removeListener(listener);
            subscription.unsubscribe();
        }

        JsonObject quote = StubServer.data("quotes.json").getAsJsonObject().getAsJsonObject("stocks").getAsJsonObject("sz000001");
        assertEquals(quote.get("name").getAsString(), received.get().name);
        // now is compared with last, and close with preClose, from the data file.
        assertEquals(quote.get("last").getAsFloat(), received.get().now, 1e-4);
        assertEquals(quote.get("preClose").getAsFloat(), received.get().close, 1e-4);
    }
}

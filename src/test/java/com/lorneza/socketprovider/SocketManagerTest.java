package com.lorneza.socketprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * The quote socket as the started app sets it up (server from the settings): a dyna request reaches
 * its callback with what the stand-in quote server computed for that stock. Only this request's own
 * answer is looked at, whatever the app sent before it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SocketManagerTest {

    @Test
    public void dynaRequestGetsTheServersQuoteThroughItsCallback() throws Exception {
        StubServer.start();
        SocketManager.getInstance().openConnection();

        Stock stock = new Stock();
        stock.market = "SH";
        stock.symbol = "600000";
        stock.exchange = "SHA";
        final AtomicReference<DynaQuotation> result = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        QuoteRequests.requestDyna(stock, false, false, new HandlerCallback<DynaQuotation>() {
            @Override
            protected void onSuccess(DynaQuotation data) {
                result.set(data);
                latch.countDown();
            }
        });

        assertTrue(latch.await(20, TimeUnit.SECONDS));
        JsonObject quote = StubServer.data("quotes.json").getAsJsonObject().getAsJsonObject("stocks").getAsJsonObject("sh600000");
        assertEquals(quote.get("last").getAsDouble(), result.get().lastPrice, 1e-9);
        assertEquals(quote.get("volume").getAsLong(), result.get().volume);
        assertEquals(result.get().amount / result.get().volume, result.get().avg, 1e-9);
    }
}

/*
 * Adds the fragment that StockCloudDetailFragmentKt.buildFragment(1, 0, 20, "银行") builds to a bare
 * FragmentActivity. The activity title is checked at once, then the list is polled until it holds
 * the plate's two stocks.
 */
package com.sina.ggt.quote.quote.choicelist.stockcloud.detail;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** One plate of the stock cloud: its title and the ranking of its stocks (plate 1 of stubs/server/data/market.json holds two). */
@RunWith(RobolectricTestRunner.class)
public class StockCloudDetailFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void titlesTheScreenAndRanksThePlatesStocks() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the fragment's setup synchronously, so the title can be asserted before
        // any idling.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StockCloudDetailFragmentKt.buildFragment(1, 0, 20, "银行")).commitNow();
        assertEquals("银行", host.getTitle().toString());
        RecyclerView ranks = host.findViewById(R.id.cloud_rv);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds, idling the main looper and sleeping 50 ms on each pass, and
        // stops early once two rows are there. A timeout is reported by the count assertion below.
        while (System.currentTimeMillis() < end && ranks.getAdapter().getItemCount() < 2) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, ranks.getAdapter().getItemCount());
    }
}

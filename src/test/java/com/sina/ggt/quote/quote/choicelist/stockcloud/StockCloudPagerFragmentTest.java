/*
 * Opens the stock cloud the way StockCloudActivityTest does and polls until the first tab's plate
 * ranking has three rows. It checks that the top plate, 银行, shows the mean change of its stocks.
 * It then clicks that row and checks that a StockCloudDetailFragment lists the plate's two stocks
 * and sets the activity's title to 银行.
 */
package com.sina.ggt.quote.quote.choicelist.stockcloud;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.quote.quote.choicelist.stockcloud.detail.StockCloudDetailFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static com.sina.ggt.TestHost.find;
import static com.sina.ggt.TestHost.row;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first tab (industry, plate type 1) ranks the plates the server holds for that type (three in market.json) by
 * their change, each row opening the plate's own ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class StockCloudPagerFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static StockCloudActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        return Robolectric.buildActivity(StockCloudActivity.class, StockCloudActivityKtKt.buildIntent(host)).setup().get();
    }

    @Test
    public void aPlateTabRanksThePlatesFromTheServer() throws Exception {
        StockCloudActivity activity = open();
        RecyclerView ranks = null;
        // Polls for up to 10 seconds, idling the main looper on each pass. The view is looked up
        // again every time because cloud_rv only exists once the pager's first page is attached,
        // and the loop breaks as soon as three rows are there.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            ranks = activity.findViewById(R.id.cloud_rv);
            if (ranks != null && ranks.getAdapter() != null && ranks.getAdapter().getItemCount() == 3) break;
            Thread.sleep(50);
        }
        assertEquals(3, ranks.getAdapter().getItemCount());
        // 银行 leads: its stocks' mean change, 浦发银行 +5.00% and 工商银行 +1.15% (quotes.json)
        View first = row(ranks, 0);
        assertEquals("银行", ((TextView) first.findViewById(R.id.tv_plate_name)).getText().toString());
        // The mean of +5.00% and +1.15% is (5.00 + 1.15) / 2 = 3.075, shown as +3.08% with a sign
        // and two decimals.
        assertEquals("+3.08%", ((TextView) first.findViewById(R.id.tv_plate_percent)).getText().toString());

        // its row opens the plate's stock ranking
        first.performClick();
        // Idling commits the fragment transaction started by the click, so find can locate the
        // detail fragment.
        shadowOf(Looper.getMainLooper()).idle();
        StockCloudDetailFragment detail = find(activity.getSupportFragmentManager(), StockCloudDetailFragment.class);
        RecyclerView stocks = detail.getView().findViewById(R.id.cloud_rv);
        // The detail list reuses the cloud_rv id and the plate row's views, so the stocks are read
        // through tv_plate_name and tv_plate_price.
        assertTrue(waitFor(() -> stocks.getAdapter().getItemCount() == 2));
        assertEquals("银行", activity.getTitle().toString());
        assertEquals("浦发银行", ((TextView) row(stocks, 0).findViewById(R.id.tv_plate_name)).getText().toString());
        assertEquals("10.50", ((TextView) row(stocks, 0).findViewById(R.id.tv_plate_price)).getText().toString());
    }
}

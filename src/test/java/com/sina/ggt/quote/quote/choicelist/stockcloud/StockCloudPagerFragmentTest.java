package com.sina.ggt.quote.quote.choicelist.stockcloud;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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

/** The first tab (industry, plate type 1) ranks the plates the server holds for that type: three in market.json. */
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
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            ranks = activity.findViewById(R.id.cloud_rv);
            if (ranks != null && ranks.getAdapter() != null && ranks.getAdapter().getItemCount() == 3) break;
            Thread.sleep(50);
        }
        assertEquals(3, ranks.getAdapter().getItemCount());
    }
}

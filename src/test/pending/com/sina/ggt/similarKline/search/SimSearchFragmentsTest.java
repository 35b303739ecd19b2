package com.sina.ggt.similarKline.search;

import android.support.v4.app.Fragment;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimSearchFragmentsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.route("/rjhy-gmg-quote/api/1/stock/quote/search",
                r -> "{\"status\":1,\"data\":{\"list\":[{\"name\":\"贵州茅台\",\"symbol\":\"600519\",\"market\":\"sh\",\"exchange\":\"SHA\"}]}}");
        StubServer.start();
    }

    @Test
    public void aKeywordShowsTheResultsPageWithItsStocks() throws Exception {
        SimSearchActivity activity = Robolectric.buildActivity(SimSearchActivity.class).setup().get();
        activity.searchEditor.setText("600519");
        SimSearchResultFragment results = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SimSearchResultFragment) results = (SimSearchResultFragment) f;
        }
        RecyclerView list = results.getView().findViewById(R.id.recyclerView);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && list.getAdapter().getItemCount() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(results.isHidden());
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void landingPageListsTheSearchHistory() throws Exception {
        com.lorneza.data.Stock stock = new com.lorneza.data.Stock();
        stock.name = "浦发银行";
        stock.symbol = "600000";
        stock.market = "sh";
        stock.exchange = "SHA";
        com.sina.ggt.utils.SearchHistoryutil.addSearchHistory(org.robolectric.RuntimeEnvironment.getApplication(), stock);

        SimSearchActivity activity = Robolectric.buildActivity(SimSearchActivity.class).setup().get();
        SimSearchFragment landing = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SimSearchFragment) landing = (SimSearchFragment) f;
        }
        RecyclerView list = landing.getView().findViewById(R.id.recyclerView);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && list.getAdapter().getItemCount() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}

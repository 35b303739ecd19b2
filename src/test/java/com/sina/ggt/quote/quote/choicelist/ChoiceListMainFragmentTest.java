package com.sina.ggt.quote.quote.choicelist;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorneza.socketprovider.SocketManager;
import com.sina.ggt.R;
import com.sina.ggt.quote.quote.quotelist.feihushen.FHSQuotelistFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static com.sina.ggt.TestHost.host;
import static com.sina.ggt.TestHost.row;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 精选, the quote tab's first page: the hot stocks of the day's selection (type 0; two in stubs/server/data/market.json). */
@RunWith(RobolectricTestRunner.class)
public class ChoiceListMainFragmentTest {

    @Test
    public void showsTheHotStocksOfTheSelection() throws Exception {
        FragmentActivity host = host(new ChoiceListMainFragment());
        RecyclerView hot = host.findViewById(R.id.choice_main_hot_rv);
        waitFor(() -> hot.getAdapter().getItemCount() >= 2);
        assertEquals(2, hot.getAdapter().getItemCount());
        String first = StubServer.data("market.json").getAsJsonObject().getAsJsonObject("choiceness").getAsJsonArray("0").get(0).getAsJsonObject().get("name").getAsString();
        assertEquals(first, ((TextView) row(hot, 0).findViewById(R.id.choice_head_hot_name)).getText().toString());
    }

    /** The pager below: each page (港股, ETF, 美股, 中概股) lists the stocks of its subject type (2, 4, 3, 1). */
    @Test
    public void pagerPagesListTheirSubjectsStocks() throws Exception {
        SocketManager.getInstance().openConnection(); // as the app's screens open the quote socket on resume (NBBaseActivity)
        ChoiceListMainFragment main = new ChoiceListMainFragment();
        host(main);
        ChoiceListFragment[] pages = main.getPagerAdapter().getFragments();
        assertTrue(waitFor(() -> pages[3] != null && pages[3].getViewPagerStockList().size() == 2));
        assertEquals("阿里巴巴", pages[3].getViewPagerStockList().get(0).name);
        assertEquals("标普500ETF", pages[1].getViewPagerStockList().get(0).name);
        // the page on screen shows its stocks with their quotes: 汇丰控股 60.00 -> 61.20 (quotes.json)
        RecyclerView hk = pages[0].getView().findViewById(R.id.rc);
        // the list sorts and redraws a while after the socket's pushes reach it
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "61.20".equals(FHSQuotelistFragmentTest.shown(hk, R.id.tv_lastest_quoted_price));
        }));
        assertEquals("汇丰控股", FHSQuotelistFragmentTest.shown(hk, R.id.tv_stock_name));
    }
}

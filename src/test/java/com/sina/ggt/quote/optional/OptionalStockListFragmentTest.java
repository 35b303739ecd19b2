package com.sina.ggt.quote.optional;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.lorneza.data.Stock;
import com.sina.ggt.MainActivity;
import com.sina.ggt.R;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.quote.setting.OptionalStockSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.sina.ggt.TestHost.find;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watchlist tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class OptionalStockListFragmentTest {

    private static MainActivity openWatchlistTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.KEY_SELECTED_TAB, MainActivity.TAB_OPTIONAL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void editActionOpensTheWatchlistSettings() {
        MainActivity main = openWatchlistTab();
        OptionalStockListFragment list = (OptionalStockListFragment) main.getTabFragment(MainActivity.TAB_OPTIONAL);
        assertTrue(list.isUserVisible());
        list.gotoSettingActivity();
        assertEquals(OptionalStockSettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allPageListsTheStoredStocks() throws Exception {
        Stock stock = new Stock();
        stock.market = "sh";
        stock.symbol = "600000";
        stock.name = "浦发银行";
        stock.exchange = "SHA";
        OptionalStockDataManager.storeOptionalStock(stock);

        MainActivity main = openWatchlistTab();
        OptionalTabStocksFragment all = find(main.getSupportFragmentManager(), OptionalTabStocksFragment.class);
        assertNotNull(all);
        RecyclerView rows = all.getView().findViewById(R.id.rv_optional_stock_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        // the stock, plus the add-stock footer
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void optionalPopWindowShowsTheStockGrid() {
        MainActivity main = openWatchlistTab();
        OptionalPopWindow pop = new OptionalPopWindow(main, 1080, 1920);
        pop.showAtLocation(main.getWindow().getDecorView(), 0, 0, 0);
        assertTrue(pop.isShowing());
        assertTrue(pop.getContentView().findViewById(R.id.optional_pup_grid) instanceof GridView);
    }

    /** An empty watchlist: 恒生指数 in the header, priced over the quote socket, and the suggestions (ZXTJ) below. */
    @Test
    public void emptyWatchlistShowsTheIndexAndTheSuggestions() throws Exception {
        MainActivity main = openWatchlistTab();
        OptionalStockListFragment list = (OptionalStockListFragment) main.getTabFragment(MainActivity.TAB_OPTIONAL);
        // 17000.00 -> 17170.00 (quotes.json); the header redraws half a second after a quote
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "17170.000".contentEquals(list.stockPrice2.getText());
        }));
        // six stocks, three a page, by sort from the highest (market.json)
        assertTrue(waitFor(() -> list.optionalBottomViewPagerAdpter.getCount() == 2));
        assertEquals("中国平安", list.optionalBottomViewPagerAdpter.stockList.get(0).get(0).getStock().name);
    }
}

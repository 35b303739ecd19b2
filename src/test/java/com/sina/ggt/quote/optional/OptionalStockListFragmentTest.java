package com.sina.ggt.quote.optional;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.activeandroid.ActiveAndroid;
import com.lorneza.data.Stock;
import com.sina.ggt.MainActivity;
import com.sina.ggt.R;
import com.sina.ggt.provider.DatabaseContentProvider;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.quote.setting.OptionalStockSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watchlist tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class OptionalStockListFragmentTest {

    /** The rows take their quotes from the cached stock tables, which come up with the app's database provider. */
    @Before
    public void startDatabase() {
        Robolectric.setupContentProvider(DatabaseContentProvider.class);
    }

    @After
    public void closeDatabase() {
        ActiveAndroid.dispose();
    }

    private static MainActivity openWatchlistTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.KEY_SELECTED_TAB, MainActivity.TAB_OPTIONAL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) {
                T child = find(f.getChildFragmentManager(), type);
                if (child != null) return child;
            }
        }
        return null;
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
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && (rows.getAdapter() == null || rows.getAdapter().getItemCount() < 2)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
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
}

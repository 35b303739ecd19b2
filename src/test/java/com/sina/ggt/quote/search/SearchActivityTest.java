package com.sina.ggt.quote.search;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.sina.ggt.R;
import com.sina.ggt.quote.search.fragment.SearchFragment;
import com.sina.ggt.quote.search.fragment.SearchResultFragment;
import com.sina.ggt.utils.SearchHistoryutil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

import static com.sina.ggt.TestHost.row;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stock search, opened as the home page opens it: history while the input is empty, results otherwise. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    private static <T extends Fragment> T find(SearchActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** "银行" finds the two banks of the stand-in's stocks; the results page replaces the history. */
    @Test
    public void aKeywordShowsItsResults() throws Exception {
        SearchActivity activity = open();
        SearchResultFragment results = find(activity, SearchResultFragment.class);
        assertTrue(results.isHidden());

        activity.searchTitleBar.getEditText().setText("银行");
        RecyclerView list = results.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertFalse(results.isHidden());
        assertTrue(find(activity, SearchFragment.class).isHidden());
        assertEquals(2, list.getAdapter().getItemCount());
        // the first of the data file's stocks whose name holds the keyword
        String first = StubServer.data("stock_search.json").getAsJsonObject().getAsJsonArray("stocks").get(1).getAsJsonObject().get("name").getAsString();
        assertEquals(first, ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void emptyInputShowsTheHotSearchesAndTheHistory() throws Exception {
        Stock stock = new Stock();
        stock.name = "浦发银行";
        stock.symbol = "600000";
        stock.market = "sh";
        stock.exchange = "SHA";
        SearchHistoryutil.addSearchHistory(RuntimeEnvironment.getApplication(), stock);

        SearchActivity activity = open();
        RecyclerView list = find(activity, SearchFragment.class).getView().findViewById(R.id.recycler_view);
        // the page loads its lists 200 ms after it first shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(list.getAdapter().getItemCount() > 0);
        // above it the hot searches: the quote manager's RMGP group, by sort from the highest (market.json)
        assertTrue(waitFor(() -> {
            ViewGroup grid = row(list, 0).findViewById(R.id.grid);
            return grid != null && "腾讯控股".contentEquals(((TextView) grid.getChildAt(0)).getText());
        }));
    }
}

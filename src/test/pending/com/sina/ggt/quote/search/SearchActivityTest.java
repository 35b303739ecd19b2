package com.sina.ggt.quote.search;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.lorneza.data.Stock;
import com.sina.ggt.R;
import com.sina.ggt.quote.search.fragment.SearchFragment;
import com.sina.ggt.quote.search.fragment.SearchResultFragment;
import com.sina.ggt.utils.SearchHistoryutil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stock search, opened as the home page opens it: history while the input is empty, results otherwise. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.route("/rjhy-gmg-quote/api/1/stock/quote/search",
                r -> "{\"status\":1,\"data\":{\"list\":[{\"name\":\"贵州茅台\",\"symbol\":\"600519\",\"market\":\"sh\",\"exchange\":\"SHA\"},"
                        + "{\"name\":\"茅台B\",\"symbol\":\"600520\",\"market\":\"sh\",\"exchange\":\"SHA\"}]}}");
        StubServer.start();
    }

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

    @Test
    public void aKeywordShowsItsResults() throws Exception {
        SearchActivity activity = open();
        SearchResultFragment results = find(activity, SearchResultFragment.class);
        assertTrue(results.isHidden());

        activity.searchTitleBar.getEditText().setText("mt");
        RecyclerView list = results.getView().findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && list.getAdapter().getItemCount() < 2) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(results.isHidden());
        assertTrue(find(activity, SearchFragment.class).isHidden());
        assertTrue(list.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void emptyInputShowsTheSearchHistory() throws Exception {
        Stock stock = new Stock();
        stock.name = "浦发银行";
        stock.symbol = "600000";
        stock.market = "sh";
        stock.exchange = "SHA";
        SearchHistoryutil.addSearchHistory(RuntimeEnvironment.getApplication(), stock);

        SearchActivity activity = open();
        RecyclerView list = find(activity, SearchFragment.class).getView().findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && list.getAdapter().getItemCount() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}

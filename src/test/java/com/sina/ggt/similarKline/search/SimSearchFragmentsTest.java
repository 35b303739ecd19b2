/*
 * Exercises SimSearchActivity's two fragments through the activity. Typing a keyword must show the
 * results fragment filled with the matching stocks, and a stored search history must appear as the
 * landing list's last row. Both tests find fragments by class with find and wait for rows with
 * waitForRows. The expected stock name is read from the same stock_search.json data the server
 * answers with, instead of being written into the test.
 */
package com.sina.ggt.similarKline.search;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.sina.ggt.R;
import com.sina.ggt.utils.SearchHistoryutil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

import static com.sina.ggt.TestHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The similar-K-line search: history while the input is empty, the stocks the keyword matches otherwise. */
@RunWith(RobolectricTestRunner.class)
public class SimSearchFragmentsTest {

    /**
     * Returns the first attached fragment of the given class, cast to it, or null when there is
     * none.
     */
    private static <T extends Fragment> T find(SimSearchActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Unlike a plain idle, idleFor moves the looper clock forward 200 ms each round, so tasks
     * posted with a delay also run. It gives up after ten seconds without failing.
     */
    private static void waitForRows(RecyclerView list, int rows) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && list.getAdapter().getItemCount() < rows) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    @Test
    public void aKeywordShowsTheResultsPageWithTheMatchingStocks() throws Exception {
        SimSearchActivity activity = Robolectric.buildActivity(SimSearchActivity.class).setup().get();
        // Setting the text fires the editor's text watchers as typing would, and the results
        // fragment must be shown afterwards.
        activity.searchEditor.setText("银行");
        SimSearchResultFragment results = find(activity, SimSearchResultFragment.class);
        RecyclerView list = results.getView().findViewById(R.id.recyclerView);
        waitForRows(list, 2);
        assertFalse(results.isHidden());
        // the stand-in search's two banks (stock_search.json)
        assertEquals(2, list.getAdapter().getItemCount());
        // The name is taken from element 1 of the file's stocks array, and it must appear in row 0
        // of the list.
        String first = StubServer.data("stock_search.json").getAsJsonObject().getAsJsonArray("stocks").get(1).getAsJsonObject().get("name").getAsString();
        assertEquals(first, ((TextView) row(list, 0).findViewById(R.id.stock_name)).getText().toString());
    }

    @Test
    public void landingPageListsTheSearchHistory() throws Exception {
        Stock stock = new Stock();
        stock.name = "浦发银行";
        stock.symbol = "600000";
        stock.market = "sh";
        stock.exchange = "SHA";
        // The history is written before the activity is built, so it is already stored when the
        // landing fragment fills its list.
        SearchHistoryutil.addSearchHistory(RuntimeEnvironment.getApplication(), stock);

        SimSearchActivity activity = Robolectric.buildActivity(SimSearchActivity.class).setup().get();
        RecyclerView list = find(activity, SimSearchFragment.class).getView().findViewById(R.id.recyclerView);
        waitForRows(list, 1);
        // the history row comes last, after the hot searches' row if any (SimSearchAdapter.TYPE_HISTORY)
        assertEquals(1, list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1));
    }
}

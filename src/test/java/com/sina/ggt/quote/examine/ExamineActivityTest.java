/*
 * Tests the stock-diagnosis activity, which holds a content page and a search-results page and
 * shows one of them at a time: the content while the input is empty, the results once text is
 * typed. open() builds the activity from its own buildIntent and is also used by
 * ExSearchResultFragmentTest. The tests idle the main looper after typing or paging so that queued
 * fragment work runs before hidden states or list counts are read.
 */
package com.sina.ggt.quote.examine;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.R;
import com.sina.ggt.quote.examine.content.ContentFragment;
import com.sina.ggt.quote.examine.content.hot.HotExamineFragment;
import com.sina.ggt.quote.examine.content.optional.MyOptionalFragment;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.lorneza.data.Stock;
import com.sina.ggt.quote.examine.searchresult.ExSearchResultFragment;
import com.sina.ggt.quote.search.SearchTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.sina.ggt.TestHost.find;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 诊股: hot and watchlist stocks while the input is empty, the typed keyword's results otherwise. */
@RunWith(RobolectricTestRunner.class)
public class ExamineActivityTest {

    /**
     * Builds the activity and runs it through setup, so its fragments exist on return.
     */
    static ExamineActivity open() {
        return Robolectric.buildActivity(ExamineActivity.class,
                ExamineActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /**
     * Before typing, the content page is visible and the results page is hidden.
     */
    @Test
    public void typingAKeywordSwapsTheContentForTheResults() throws Exception {
        ExamineActivity activity = open();
        ContentFragment content = find(activity.getSupportFragmentManager(), ContentFragment.class);
        ExSearchResultFragment results = find(activity.getSupportFragmentManager(), ExSearchResultFragment.class);
        assertFalse(content.isHidden());
        assertTrue(results.isHidden());

        ((SearchTitleBar) activity.findViewById(R.id.title_bar)).getEditText().setText("mt");
        // Setting the text queues the swap; idling the main looper runs it before the hidden
        // states are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content.isHidden());
        assertFalse(results.isHidden());
    }

    /** Made again (a turn of the phone), the page keeps one content and one results page: a keyword still swaps them. */
    @Test
    public void afterATurnAKeywordStillSwapsTheContentForTheResults() throws Exception {
        // recreate() destroys and rebuilds the activity as a configuration change would, restoring
        // its fragments.
        ExamineActivity activity = Robolectric.buildActivity(ExamineActivity.class,
                ExamineActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().recreate().get();
        ((SearchTitleBar) activity.findViewById(R.id.title_bar)).getEditText().setText("mt");
        shadowOf(Looper.getMainLooper()).idle();
        // Checks every fragment of each kind instead of one found instance, so a restored
        // duplicate in the wrong state also fails.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof ContentFragment) {
                assertTrue(page.isHidden());
            } else if (page instanceof ExSearchResultFragment) {
                assertFalse(page.isHidden());
            }
        }
    }

    @Test
    public void contentHasTheHotAndWatchlistTabs() {
        ExamineActivity activity = open();
        TabLayout tabs = find(activity.getSupportFragmentManager(), ContentFragment.class).getView().findViewById(R.id.tabLayout);
        // Two tabs: the hot stocks and the watchlist.
        assertEquals(2, tabs.getTabCount());
    }

    @Test
    public void hotPageListsTodaysHotStocks() throws Exception {
        ExamineActivity activity = open();
        HotExamineFragment hot = find(activity.getSupportFragmentManager(), HotExamineFragment.class);
        RecyclerView list = hot.getView().findViewById(R.id.recyclerView);
        // Polls until at least two hot stocks load, then asserts exactly 2, so an extra row fails.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void watchlistTabListsTheStoredStocks() throws Exception {
        Stock stock = new Stock();
        stock.market = "sz";
        stock.symbol = "000002";
        stock.name = "万科A";
        stock.exchange = "SZA";
        // Stores the stock before the activity opens, so the watchlist page reads it when created.
        OptionalStockDataManager.storeOptionalStock(stock);

        ExamineActivity activity = open();
        ((android.support.v4.view.ViewPager) find(activity.getSupportFragmentManager(), ContentFragment.class)
                .getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        MyOptionalFragment mine = find(activity.getSupportFragmentManager(), MyOptionalFragment.class);
        RecyclerView list = mine.getView().findViewById(R.id.recycler_view);
        // Exactly 1 also requires that the store held no other stock at this point.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}

/*
 * Opens the news activity with type 3, the optional-news page, for a user without optional stocks.
 * It waits for the optional news list to fill, then checks that the page falls back to news of the
 * hot-search stocks: the first item's title, and that one market code is kept.
 */
package com.sina.ggt.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class OptionalNewsFragmentTest {
    @Test
    public void optionalNewsWithoutOptionalStocksShowsTheHotStocksNews() throws Exception {
        // as OptionalNewsDelegate's more link builds it
        Intent intent = NewsActivity.buildIntent(RuntimeEnvironment.getApplication(), 3);
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();

        // NewsRoutes: the hot-search stocks are sh600000 and hk00700; of the group news in news.json only
        // sh600000's belongs to them.
        waitFor(() -> NewsActivityTest.items(activity, OptionalNewsFragment.class, R.id.recycler_view) > 0);
        OptionalNewsAdapter adapter = (OptionalNewsAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        assertEquals("PF news", adapter.getItem(0).title);
        // Of the hot-search codes sh600000 and hk00700, only sh600000 has group news, so one code
        // remains.
        assertEquals(1, adapter.getMarketCodes().size());
    }
}

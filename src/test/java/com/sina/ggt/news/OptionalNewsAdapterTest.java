package com.sina.ggt.news;

import com.sina.ggt.httpprovider.data.OptionalNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OptionalNewsAdapterTest {

    private static OptionalNews news(String marketCode) {
        OptionalNews news = new OptionalNews();
        news.marketCode = marketCode;
        return news;
    }

    @Test
    public void adGoesAfterTheFirstNewsAndMoreWinsOverAddOptional() {
        OptionalNewsAdapter adapter = new OptionalNewsAdapter();
        adapter.setShowStockNewsAd(true, "jump", "link");
        adapter.setShowMore(true);
        adapter.setShowAddOptional(true);
        adapter.setOptionalNews(Arrays.asList(news("sh600000"), news("sh600000"), news("hk00700")));

        // [n0, ad, n1, n2, more]
        assertEquals(5, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(4, adapter.getItemViewType(1));
        assertEquals(2, adapter.getItemViewType(4));
        assertNull(adapter.getItem(1));
        assertEquals(2, adapter.getMarketCodes().size());
    }

    @Test
    public void withoutNewsOnlyTheAdShowsAndThereAreNoMarketCodes() {
        OptionalNewsAdapter adapter = new OptionalNewsAdapter();
        adapter.setShowStockNewsAd(true, "jump", "link");
        adapter.setShowMore(true);
        adapter.setOptionalNews(null);

        assertEquals(1, adapter.getItemCount());
        assertEquals(4, adapter.getItemViewType(0));
        assertNull(adapter.getMarketCodes());
    }
}

/*
 * Unit tests of OptionalNewsAdapter without an activity. The first two tests check how news rows,
 * the ad row and the "more" footer are ordered and counted, and what market codes result from
 * duplicate or null news lists. The third binds one holder to two rows in turn and checks that a
 * quote shown for one stock does not stay on a row whose stock has none.
 */
package com.sina.ggt.news;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.OptionalNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OptionalNewsAdapterTest {

    /**
     * Builds a news item with only a market code and a fixed update time, so every row shares the
     * same time and the results do not depend on the clock.
     */
    private static OptionalNews news(String marketCode) {
        OptionalNews news = new OptionalNews();
        news.marketCode = marketCode;
        news.updateTime = "2026-12-18 10:00:00";
        return news;
    }

    @Test
    public void adGoesAfterTheFirstNewsAndMoreWinsOverAddOptional() {
        OptionalNewsAdapter adapter = new OptionalNewsAdapter();
        adapter.setShowStockNewsAd(true, "jump", "link");
        adapter.setShowMore(true);
        adapter.setShowAddOptional(true);
        // Traced from the setters above: news n0, then the ad after the first news, then n1 and
        // n2, then the "more" footer, giving 5 rows. The add-optional row gets no slot when "more"
        // is shown.
        adapter.setOptionalNews(Arrays.asList(news("sh600000"), news("sh600000"), news("hk00700")));

        // [n0, ad, n1, n2, more]
        assertEquals(5, adapter.getItemCount());
        // The test pins view type 1 to a news row, 4 to the ad and 2 to the "more" footer.
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(4, adapter.getItemViewType(1));
        assertEquals(2, adapter.getItemViewType(4));
        // The ad position has no news item behind it, so getItem returns null there.
        assertNull(adapter.getItem(1));
        // Three news items but only two distinct codes, because sh600000 appears twice.
        assertEquals(2, adapter.getMarketCodes().size());
    }

    @Test
    public void withoutNewsOnlyTheAdShowsAndThereAreNoMarketCodes() {
        OptionalNewsAdapter adapter = new OptionalNewsAdapter();
        adapter.setShowStockNewsAd(true, "jump", "link");
        adapter.setShowMore(true);
        // With a null list only the ad row remains: the count is 1, no "more" row is added, and
        // getMarketCodes returns null rather than an empty list.
        adapter.setOptionalNews(null);

        assertEquals(1, adapter.getItemCount());
        assertEquals(4, adapter.getItemViewType(0));
        assertNull(adapter.getMarketCodes());
    }

    /** A holder that showed one stock's quote, bound to a row whose stock has none yet: no other stock's name or figure. */
    @Test
    public void aRowWithoutItsQuoteShowsNoOtherStocksQuote() {
        OptionalNewsAdapter adapter = new OptionalNewsAdapter();
        adapter.setOptionalNews(Arrays.asList(news("hk00700"), news("sh600000")));
        Quotation quote = new Quotation();
        quote.market = "hk";
        quote.code = "00700";
        quote.name = "腾讯控股";
        // Only hk00700 gets a quote; row 1's stock, sh600000, has none.
        adapter.updateQuotation(quote);
        // The holder is created for row 0's view type under a plain FrameLayout parent and then
        // bound to both rows, the way a recycled holder would be.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        TextView name = holder.itemView.findViewById(R.id.tv_market);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("腾讯控股", name.getText().toString());
        adapter.onBindViewHolder(holder, 1);
        // Rebinding to the row without a quote must clear the name to "" rather than keep the
        // previous stock's name.
        assertEquals("", name.getText().toString());
    }
}

/*
 * Tests of the indicator series that IndexLineManager hands out. Before each test the shared cache
 * is cleared. Each test builds synthetic day bars with bars() and runs them through compute(),
 * which gets the named indicator for sh600000, feeds it the quotes with initQuotes and reads the
 * lines back with getIndexValues. The tests check MA, MACD, KDJ, RSI and KP values, an in-place
 * update when the last bar is a live quote, and caching per symbol.
 */
package com.nortevio.stock.chart.cache;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class IndexLineManagerTest {
    private static final String ID = "sh600000";

    @Before
    public void setUp() {
        // The manager's indicators are reached statically and live across tests, so they are
        // cleared to keep series from an earlier test's quotes out of this one.
        IndexLineManager.clear();
    }

    /**
     * One bar per consecutive day, with open equal to close, high and low 1 either side, and
     * volume 100, 200, 300 and so on.
     */
    private static List<QuoteData> bars(float... closes) {
        List<QuoteData> list = new ArrayList<>();
        DateTime day = new DateTime(2018, 1, 2, 0, 0);
        for (int i = 0; i < closes.length; i++) {
            QuoteData q = new QuoteData();
            q.tradeDate = day.plusDays(i);
            q.open = q.close = closes[i];
            q.high = closes[i] + 1;
            q.low = closes[i] - 1;
            q.volume = 100 * (i + 1);
            list.add(q);
        }
        return list;
    }

    /**
     * initQuotes must come before getIndexValues; both calls use the day line k1d with BFQ.
     */
    private static List<IndexLineData> compute(String name, List<QuoteData> quotes) {
        ChartIndicatorData index = IndexLineManager.getIndex(ID, name);
        index.initQuotes(ID, LineType.k1d, quotes, FQType.BFQ);
        return index.getIndexValues(ID, LineType.k1d, FQType.BFQ);
    }

    @Test
    public void maAveragesTheLastClosesAndLeavesTheStartUndefined() {
        List<IndexLineData> lines = compute("MA", bars(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12));
        IndexLineData ma5 = lines.get(0);
        assertEquals("MA5", ma5.label);
        // With only four closes, MA5 at index 3 is NaN. Index 4 is the mean of 1 to 5, which is 3,
        // and index 11 is the mean of 8 to 12, which is 10. The second line averages ten closes:
        // the mean of 3 to 12 is 7.5.
        assertTrue(Float.isNaN(ma5.data[3]));
        assertEquals(3f, ma5.data[4], 1e-5);
        assertEquals(10f, ma5.data[11], 1e-5);
        assertEquals(7.5f, lines.get(1).data[11], 1e-5);
    }

    @Test
    public void macdOfAFlatLineIsZeroAndFollowsARise() {
        float[] closes = new float[40];
        for (int i = 0; i < closes.length; i++) {
            // Twenty bars at 10, then a rise of 1 a bar: 11 at index 20, up to 30 at index 39.
            closes[i] = i < 20 ? 10 : 10 + (i - 19);
        }
        List<IndexLineData> lines = compute("MACD", bars(closes));
        assertEquals("DIFF", lines.get(0).label);
        // After twenty equal closes both averages are 10, so DIFF at index 19 is 0.
        assertEquals(0f, lines.get(0).data[19], 1e-5);
        // While prices rise DIFF stays above the second line, and the third line is twice their
        // gap at the same bar.
        assertTrue(lines.get(0).data[39] > lines.get(1).data[39]);
        assertEquals(2 * (lines.get(0).data[39] - lines.get(1).data[39]), lines.get(2).data[39], 1e-4);
    }

    @Test
    public void kdjStartsFromFiftyAndJIsThreeKMinusTwoD() {
        List<IndexLineData> lines = compute("KDJ", bars(10, 11, 12, 13, 12, 11, 10, 12, 14));
        float k0 = lines.get(0).data[0];
        // first bar: high 11, low 9, close 10 -> RSV 50 -> K stays 50
        assertEquals(50f, k0, 1e-4);
        // J must equal 3K - 2D on every one of the nine bars, not only the first.
        for (int i = 0; i < 9; i++) {
            assertEquals(3 * lines.get(0).data[i] - 2 * lines.get(1).data[i], lines.get(2).data[i], 1e-3);
        }
    }

    @Test
    public void rsiIsHundredWhenPricesOnlyRise() {
        List<IndexLineData> lines = compute("RSI", bars(1, 2, 3, 4, 5, 6, 7, 8));
        // The first bar has no earlier close to compare with, so its RSI is NaN; with no falling
        // bars the losses are zero and RSI reaches 100 by index 7.
        assertTrue(Float.isNaN(lines.get(0).data[0]));
        assertEquals(100f, lines.get(0).data[7], 1e-4);
    }

    @Test
    public void liveBarRecomputesOnlyTheTailAndMatchesAFullComputation() {
        List<QuoteData> history = bars(1, 2, 3, 4, 5, 6, 7);
        ChartIndicatorData index = IndexLineManager.getIndex(ID, "MA");
        index.initQuotes(ID, LineType.k1d, history, FQType.BFQ);
        // The list of lines is kept, to check below that the update fills this same object.
        List<IndexLineData> held = index.getIndexValues(ID, LineType.k1d, FQType.BFQ);

        List<QuoteData> withLive = bars(1, 2, 3, 4, 5, 6, 7, 13);
        // quotePrice marks the eighth bar as the live quote, which drives the tail-only update
        // path.
        withLive.get(7).quotePrice = true;
        index.initQuotes(ID, LineType.k1d, withLive, FQType.BFQ);

        List<IndexLineData> updated = index.getIndexValues(ID, LineType.k1d, FQType.BFQ);
        // The same list comes back with its arrays grown to 8, so a caller that held the earlier
        // list sees the new values; the MA5 of 4, 5, 6, 7 and 13 is 35 / 5 = 7.
        assertSame(held, updated);
        assertEquals(8, updated.get(0).data.length);
        assertEquals((4 + 5 + 6 + 7 + 13) / 5f, updated.get(0).data[7], 1e-5);
        // The indicator now hands back the exact list most recently passed to initQuotes.
        assertSame(withLive, index.getQuotes(ID, LineType.k1d, FQType.BFQ));
    }

    @Test
    public void indicesAreCachedPerSymbolAndUnknownNamesGiveNone() {
        // Same symbol and name give the same instance, and another symbol gives a new one; an
        // unknown name gives null, so callers must check for null.
        assertSame(IndexLineManager.getIndex(ID, "BOLL"), IndexLineManager.getIndex(ID, "BOLL"));
        assertNotSame(IndexLineManager.getIndex(ID, "BOLL"), IndexLineManager.getIndex("sz000001", "BOLL"));
        assertNull(IndexLineManager.getIndex(ID, "NOPE"));
    }

    @Test
    public void kpMarksBuyAndSellBarsOnTheQuotes() {
        float[] closes = new float[32];
        for (int i = 0; i < closes.length; i++) {
            // Twenty-five bars at 10, bars 25 to 29 at 9.8, and bars 30 and 31 at 10.2; compute
            // writes kpBs back onto these QuoteData objects, expected 0, 1 and -1 at bars 25, 30
            // and 31.
            closes[i] = i < 25 ? 10f : (i < 30 ? 9.8f : 10.2f);
        }
        List<QuoteData> quotes = bars(closes);
        compute("KP", quotes);
        assertEquals(0, quotes.get(25).kpBs);
        assertEquals(1, quotes.get(30).kpBs);
        assertEquals(-1, quotes.get(31).kpBs);
    }
}

/*
 * Robolectric tests of KlineChartView fed through a CombinedChartDataProvider. Synthetic bars
 * reach the adapter through updateData or updateDataIfMatches. A GestureListener that knows the
 * total bar count turns drag and pinch calls into a different window of bars. Each step idles the
 * main looper before the test reads the chart's candle and line data.
 */
package com.nortevio.stock.chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.github.mikephil.charting.data.CandleEntry;
import com.nortevio.stock.chart.cache.IndexLineManager;
import com.nortevio.stock.chart.gesture.GestureListener;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.view.adapter.CombinedChartDataProvider;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KlineChartViewTest {

    /**
     * Each bar opens 0.1 above the previous one and closes 0.05 above its open, with high and low
     * 0.1 beyond; volume rises by 1 a bar.
     */
    private static List<QuoteData> bars(int count) {
        List<QuoteData> quotes = new ArrayList<>();
        DateTime day = new DateTime(2026, 1, 5, 0, 0);
        for (int i = 0; i < count; i++) {
            QuoteData q = new QuoteData();
            q.tradeDate = day.plusDays(i);
            q.open = 10 + i * 0.1f;
            q.close = q.open + 0.05f;
            q.high = q.close + 0.1f;
            q.low = q.open - 0.1f;
            q.volume = 1000 + i;
            quotes.add(q);
        }
        return quotes;
    }

    /** Day bars show as the newest 66 candles with the MA lines; a drag to the right shows older bars. */
    @Test
    public void dayBarsShowAsCandlesWithMovingAveragesAndScroll() {
        // the indicators are cached per category for the process: sh600000's bars from the stand-in, where other tests drew it, go
        IndexLineManager.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KlineChartView<CombinedChartDataProvider> chart = new KlineChartView<>(activity);
        activity.setContentView(chart, new FrameLayout.LayoutParams(660, 400));
        List<QuoteData> quotes = bars(80);
        CategoryInfo category = new CategoryInfo();
        category.setMarketCode("sh", "600000");
        CombinedChartDataProvider adapter = new CombinedChartDataProvider(activity);
        chart.setChartAdapter(adapter);
        GestureListener gestures = new GestureListener();
        chart.setOnChartGestureListener(gestures);

        adapter.updateData(quotes, category, LineType.k1d, "MA", FQType.BFQ);
        // The gesture listener works on bar indices and is told there are 80 in all.
        gestures.setTotalCount(quotes.size());
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(chart.getCandleData());
        assertEquals(66, chart.getCandleData().getEntryCount());
        CandleEntry first = chart.getCandleData().getDataSets().get(0).getEntryForIndex(0);
        // 80 bars with 66 shown puts bar 80 - 66 = 14 first.
        assertSame(quotes.get(14), first.getData());
        assertNotNull(chart.getLineData().getDataSetByLabel("MA5", false));
        // MA5 of the last bar: the mean of the last five closes
        float ma5 = 0;
        // Indices 75 to 79 are the last five bars.
        for (int i = 75; i < 80; i++) ma5 += quotes.get(i).close / 5;
        com.github.mikephil.charting.interfaces.datasets.ILineDataSet ma5Set =
                chart.getLineData().getDataSetByLabel("MA5", false);
        assertEquals(ma5, ma5Set.getEntryForIndex(ma5Set.getEntryCount() - 1).getY(), 1e-4);

        // Width of one candle: the content width divided by the 66 bars shown.
        float slot = chart.getViewPortHandler().contentWidth() / 66;
        long now = SystemClock.uptimeMillis();
        MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300, 200, 0);
        // A drag of 10.5 slots to the right shows older bars: the first bar goes from 14 to 4, so
        // the half slot does not count.
        gestures.onChartTranslate(move, slot * 10.5f, 0);
        shadowOf(Looper.getMainLooper()).idle();
        first = chart.getCandleData().getDataSets().get(0).getEntryForIndex(0);
        assertSame(quotes.get(4), first.getData());

        // spreading two fingers halves the bars shown; the window keeps its newest bar
        gestures.onChartScale(move, 2f, 1f);
        shadowOf(Looper.getMainLooper()).idle();
        // After the drag the window is bars 4 to 69; halving 66 leaves 33, bars 37 to 69, so entry
        // 32 is still bar 69.
        assertEquals(33, chart.getCandleData().getEntryCount());
        assertSame(quotes.get(69), chart.getCandleData().getDataSets().get(0).getEntryForIndex(32).getData());
    }

    /** Bars for a line that arrive before its first full load are ignored: the chart stays empty. */
    @Test
    public void barsBeforeTheFirstLoadAreIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KlineChartView<CombinedChartDataProvider> chart = new KlineChartView<>(activity);
        activity.setContentView(chart, new FrameLayout.LayoutParams(660, 400));
        CategoryInfo category = new CategoryInfo();
        category.setMarketCode("sh", "600000");
        CombinedChartDataProvider adapter = new CombinedChartDataProvider(activity);
        chart.setChartAdapter(adapter);

        // No updateData has run, so this update has no loaded line to match and is dropped: the
        // adapter holds no quotes and the chart has no candle data.
        adapter.updateDataIfMatches(bars(80), category, LineType.k1d, "MA", FQType.BFQ);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(adapter.getQuoteDatas().isEmpty());
        assertNull(chart.getCandleData());
    }
}

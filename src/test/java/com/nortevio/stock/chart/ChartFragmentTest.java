/*
 * Robolectric test that opens ChartFragment for sh600000 against the StubServer, waits for the day
 * K-line, switches to forward adjustment through the FqTypePopup and then moves to the intraday
 * tab. lastCandle is the polling helper. It is called once with a long timeout for the first load.
 * It is then called repeatedly with a short timeout while the test waits for bars whose fqType has
 * changed.
 */
package com.nortevio.stock.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.github.mikephil.charting.data.CandleEntry;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.widget.FqTypePopup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChartQuoteRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChartFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ChartQuoteRoutes.register();
        StubServer.start();
    }

    /**
     * Runs main-looper tasks every 50 ms until the candle data hold an entry, then returns the
     * last entry of the first data set; returns null once timeoutMs passes with nothing loaded. It
     * returns on any data at all, so a caller waiting for new data must inspect the entry and call
     * again.
     */
    private static CandleEntry lastCandle(ChartFragment fragment, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The chart view and its candle data exist only after the first response, so each is
            // checked before use.
            if (fragment.kLineChartView != null && fragment.kLineChartView.getCandleData() != null
                    && fragment.kLineChartView.getCandleData().getEntryCount() > 0) {
                com.github.mikephil.charting.interfaces.datasets.ICandleDataSet set =
                        fragment.kLineChartView.getCandleData().getDataSets().get(0);
                return set.getEntryForIndex(set.getEntryCount() - 1);
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Opened as the quotation screens do (newInstance in a container), the day line comes from the
     * stand-in quote server as the newest 66 candles with MACD below; switching to forward adjustment
     * through the FqTypePopup keeps the newest bar at its real price; the intraday tab swaps the charts.
     */
    @Test
    public void dayLineFromTheServerShowsAndForwardAdjustmentKeepsTheLatestPrice() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container, new FrameLayout.LayoutParams(720, 1000));
        CategoryInfo category = new CategoryInfo();
        category.setMarketCode("sh", "600000");
        ChartFragment fragment = ChartFragment.newInstance(category);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();

        CandleEntry last = lastCandle(fragment, 20000);
        assertNotNull(last);
        assertEquals(View.VISIBLE, fragment.chartContainer.getVisibility());
        // Of all the bars the server sends, only the newest 66 are shown as candles.
        assertEquals(66, fragment.kLineChartView.getCandleData().getEntryCount());
        assertNotNull(fragment.indexChartView.getBarData().getDataSetByLabel("MACD", false));
        // Close of the newest bar under the starting adjustment, kept to compare against the
        // forward-adjusted bar.
        float bfqClose = ((QuoteData) last.getData()).close;

        // The click opens the popup; the shadow application records the most recently shown
        // PopupWindow, which is how the test reaches it.
        fragment.fqTypeText.performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof FqTypePopup);
        // Picking qfq updates fqType and the label at once, so the next two assertions need no
        // looper idle.
        popup.getContentView().findViewById(R.id.qfq).performClick();
        assertEquals(FQType.QFQ, fragment.fqType);
        assertEquals("前复权", fragment.fqTypeText.getText().toString());
        // Candles under the old adjustment stay until the new response arrives. The loop therefore
        // polls with 1 s timeouts and breaks only when the newest bar's fqType equals
        // QFQ.getValue(). If that never happens, qfqLast keeps the last bar it saw and the
        // assertion below reports the mismatch.
        long end = System.currentTimeMillis() + 20000;
        QuoteData qfqLast = null;
        while (System.currentTimeMillis() < end) {
            last = lastCandle(fragment, 1000);
            qfqLast = last == null ? null : (QuoteData) last.getData();
            if (qfqLast != null && qfqLast.fqType == FQType.QFQ.getValue()) break;
            Thread.sleep(50);
        }
        assertNotNull(qfqLast);
        assertEquals(FQType.QFQ.getValue(), qfqLast.fqType);
        // Forward adjustment changes earlier bars but leaves the newest at its traded price, so
        // its close must equal bfqClose within 0.001.
        assertEquals(bfqClose, qfqLast.close, 0.001f);

        // tv_AVG is found in the fragment's own view; after the looper idles, lineType is avg and
        // the intraday group replaces the K-line group.
        fragment.getView().findViewById(R.id.tv_AVG).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LineType.avg, fragment.lineType);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.p05_avg_group).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.p05_kline_group).getVisibility());
    }
}

/*
 * Robolectric tests that add an AvgChartFragment for the HKINDEX/HSI category to a
 * FragmentActivity and check the views it builds. The StubServer, with ChartQuoteRoutes
 * registered, is started once for the class. The first test repeatedly runs the main looper until
 * the fragment's line data hold a "价格" set, then checks the set's size and its last average. The
 * second test detaches and reattaches the fragment and checks that the chart view sits in the
 * newly built container.
 */
package com.nortevio.stock.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.QuoteData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChartQuoteRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AvgChartFragmentTest {

    /**
     * Runs once before any test in the class; the routes are registered before the server starts.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ChartQuoteRoutes.register();
        StubServer.start();
    }

    /**
     * Embedded as the index page does it, a Hong Kong index's minutes come from the stand-in quote
     * server and show as the price and average lines over its 331-minute day.
     */
    @Test
    public void todaysMinutesFromTheServerShowAsPriceAndAverageLines() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container, new FrameLayout.LayoutParams(720, 600));
        CategoryInfo category = new CategoryInfo();
        category.setMarketCode("HKINDEX", "HSI");
        // type and preClose are set as a caller would set them; no assertion below reads them
        // back.
        category.type = 1;
        category.preClose = 24000f;
        AvgChartFragment fragment = AvgChartFragment.newInstance(category);
        fragment.setEmbedded(true);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();

        // Quotes arrive asynchronously, so each pass runs the pending main-looper tasks, looks for
        // the "价格" set and sleeps 50 ms, for up to 20 s; on timeout price stays null and
        // assertNotNull fails.
        ILineDataSet price = null;
        long end = System.currentTimeMillis() + 20000;
        while (price == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Before the first response the chart view or its LineData can still be null, hence
            // both checks.
            if (fragment.avgChartView != null && fragment.avgChartView.getLineData() != null) {
                price = fragment.avgChartView.getLineData().getDataSetByLabel("价格", false);
            }
            Thread.sleep(50);
        }
        assertNotNull(price);
        assertEquals(View.VISIBLE, fragment.chartContainer.getVisibility());
        // The adapter's capacity and the price entry count must both be 331, so the server's day
        // fills every slot of the x axis.
        assertEquals(331, fragment.avgChartView.getAdapter().getMaxCount());
        assertEquals(331, price.getEntryCount());
        ILineDataSet avg = fragment.avgChartView.getLineData().getDataSetByLabel("均价", false);
        // Index 330 is the last of 331 entries (0 to 330); the QuoteData attached to it carries
        // the server's avg, which must match the last "均价" y value within 0.01.
        QuoteData lastMinute = (QuoteData) price.getEntryForIndex(330).getData();
        assertEquals(lastMinute.avg, avg.getEntryForIndex(avg.getEntryCount() - 1).getY(), 0.01f);
    }

    /** Detached and attached again (its view rebuilt, as back from the back stack), it builds its charts in the new view. */
    @Test
    public void chartsAreBuiltAgainInARebuiltView() {
        // No container and no server wait here: the fragment goes into android.R.id.content and
        // only the view wiring is checked.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CategoryInfo category = new CategoryInfo();
        category.setMarketCode("HKINDEX", "HSI");
        category.type = 1;
        AvgChartFragment fragment = AvgChartFragment.newInstance(category);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Detach destroys the fragment's view but leaves the fragment in the manager, and attach
        // builds the view again. The assertion fails if avgChartView still belongs to the old view
        // or was not added to the new chartContainer.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fragment.chartContainer, fragment.avgChartView.getParent());
    }
}

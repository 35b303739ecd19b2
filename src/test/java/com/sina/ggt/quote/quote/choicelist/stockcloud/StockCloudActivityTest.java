/*
 * Opens StockCloudActivity from the intent that StockCloudActivityKtKt.buildIntent builds, using a
 * plain Activity as the context. The test then checks that the fragment in fragment_container
 * titles its tabs 行业, 概念 and 地区, and that the pager has three pages.
 */
package com.sina.ggt.quote.quote.choicelist.stockcloud;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The stock cloud, opened by its navigation route: three plate tabs, each ranking the plates. */
@RunWith(RobolectricTestRunner.class)
public class StockCloudActivityTest {

    /**
     * StubServer is started once for the whole class, before any activity opens.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static StockCloudActivity open() {
        // This bare Activity is set up only to serve as the intent's context.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        return Robolectric.buildActivity(StockCloudActivity.class, StockCloudActivityKtKt.buildIntent(host)).setup().get();
    }

    @Test
    public void showsTheIndustryConceptAndRegionTabs() {
        StockCloudActivity activity = open();
        shadowOf(Looper.getMainLooper()).idle();
        StockCloudMainFragment main = (StockCloudMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Arrays.toString gives the bracketed, comma-separated form, so the titles' order and
        // count are checked in one comparison.
        assertEquals("[行业, 概念, 地区]", java.util.Arrays.toString(main.getMTitles()));
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.cloud_main_viewpager)).getAdapter().getCount());
    }
}

package com.sina.ggt.newhome.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.widget.RefreshLoadMoreRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static com.sina.ggt.TestHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The home tab's full news lists: each activity fills its frame with the tab's news fragment. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class HomeNewsActivitiesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // NewsRoutes (stubs/server/data/news.json): two news in each list, newest first (the second flash news long).
        StubServer.start();
    }

    /** Opens the activity and waits until its list holds the two news and the trailing row. */
    private static RecyclerView openList(Class<? extends Activity> type) throws Exception {
        return openList(type, R.id.rv);
    }

    private static RecyclerView openList(Class<? extends Activity> type, int listId) throws Exception {
        Activity activity = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        long end = System.currentTimeMillis() + 10000;
        RecyclerView list = null;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            list = activity.findViewById(listId);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void optionalNewsListsTheWatchlistNews() throws Exception {
        RecyclerView list = openList(HomeOptionalActivity.class, R.id.rv_optional);
        assertEquals("opt one", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void realTimeNewsListsTheFlashNews() throws Exception {
        // as RealTimeFragment's more row builds it
        Intent intent = HomeRealTimeNewsActivity.build(RuntimeEnvironment.getApplication());
        HomeRealTimeNewsActivity activity = Robolectric.buildActivity(HomeRealTimeNewsActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        RefreshLoadMoreRecyclerView list = null;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            list = activity.findViewById(R.id.rlmrv);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3) {
                break;
            }
            Thread.sleep(50);
        }
        // two news and the trailing row
        assertEquals(3, list.getAdapter().getItemCount());
        // a news row shows three lines until tapped: ExpandableTextView takes the limit its layout gives it, and cuts the
        // text at the width of its first measure, the row's own (a baseline-aligned row measures it unbounded first).
        // Legacy graphics lays text out on one line, so the cut itself shows only under native graphics.
        LinearLayout flashRow = (LinearLayout) row(list.getRecyclerView(), 1);
        assertEquals(3, TextViewCompat.getMaxLines((TextView) flashRow.findViewById(R.id.tv_content)));
        assertFalse(flashRow.isBaselineAligned());
    }

    private static String firstTitle(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void usNewsListsTheUsStockFeed() throws Exception {
        assertEquals("US one", firstTitle(openList(HomeUSNewsActivity.class)));
    }

    @Test
    public void hkNewsListsTheHkStockFeed() throws Exception {
        assertEquals("HK one", firstTitle(openList(HomeHKNewsActivity.class)));
    }

    @Test
    public void exclusiveNewsListsTheExclusiveColumn() throws Exception {
        assertEquals("exclusive one", firstTitle(openList(HomeExclusiveNewsActivity.class)));
    }

    @Test
    public void discoverNewsListsTheDiscoveryColumn() throws Exception {
        assertEquals("discovery one", firstTitle(openList(HomeDiscoverActivity.class)));
    }
}

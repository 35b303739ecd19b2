/*
 * Opens RealTimeActivity, as the 7x24 route builds its intent. It polls until the list adapter
 * holds three items: two flash news and a trailing row. It then lays the inner RecyclerView out
 * and checks that the first row shows "flash one".
 */
package com.sina.ggt.news.financialnews.realtimenews;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class RealTimeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // NewsRoutes: two flash news in news.json.
        StubServer.start();
    }

    @Test
    public void realTimeRouteListsTheFlashNewsNewestFirst() throws Exception {
        // as NuggetNavigation builds it for the 7x24 route
        Intent intent = RealTimeActivity.buildIntent(RuntimeEnvironment.getApplication());
        RealTimeActivity activity = Robolectric.buildActivity(RealTimeActivity.class, intent).setup().get();

        // The refresh/load-more container wraps a RecyclerView; its adapter's count includes the
        // trailing row, so two news give 3.
        RefreshLoadMoreRecyclerView container = activity.findViewById(R.id.rlmrv);
        long end = System.currentTimeMillis() + 10000;
        // This polls for up to 10 seconds, idling the main looper so posted results run and
        // sleeping 50 ms between checks; the assertion after it reports the final count.
        while (container.getAdapter().getItemCount() != 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // two news and the trailing row
        assertEquals(3, container.getAdapter().getItemCount());
        RecyclerView list = container.getRecyclerView();
        // Measuring and laying the list out at 1080x1920 creates its child rows, so getChildAt(0)
        // is the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("flash one", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }
}

/*
 * Opens PreviousVideoActivity for room 12 and polls until its list holds at least two periods. It
 * lays the list out so rows exist as views, checks the first row's heading and taps it. Finally it
 * reads the VideoActivity intent that Robolectric recorded and checks its room and period extras.
 */
package com.sina.ggt.live.video.previous;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.live.video.VideoActivity;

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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A room's previous videos (LiveRoomFragment's "previous" button) are listed; a tap opens that period recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class PreviousVideoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class; the period list is fetched from this server.
        StubServer.start();
    }

    @Test
    public void listsTheRoomsPeriodsAndOpensOneRecorded() throws Exception {
        PreviousVideoActivity activity = Robolectric.buildActivity(PreviousVideoActivity.class,
                PreviousVideoActivity.buildIntent(RuntimeEnvironment.getApplication(), "12")).setup().get();

        RecyclerView list = null;
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds; findViewById is repeated each pass because the list may have
        // no adapter until data arrives.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            list = activity.findViewById(R.id.recycler_view);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2) {
                break;
            }
            Thread.sleep(50);
        }
        // Measure and layout make Robolectric create the row views; without them getChildAt(0)
        // returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Row 0's heading is expected to be the first period's.
        assertEquals("第一期", ((TextView) list.getChildAt(0).findViewById(R.id.tv_heading)).getText().toString());

        list.getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        // The tap passes the room number and the period id as string extras key_room_no and
        // key_period_no; row 0 maps to period p1.
        assertEquals("12", started.getStringExtra("key_room_no"));
        assertEquals("p1", started.getStringExtra("key_period_no"));
    }
}

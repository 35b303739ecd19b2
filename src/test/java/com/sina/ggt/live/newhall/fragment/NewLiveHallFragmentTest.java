/*
 * Hosts NewLiveHallFragment in a bare FragmentActivity, waits for the previous-video list to fill
 * from the server, clicks one row, then inspects the Intent that Robolectric records instead of
 * launching. The activity's content is a FrameLayout carrying the same id the fragment transaction
 * targets. The server must be running before the fragment is built, because the list fills
 * asynchronously from it.
 */
package com.sina.ggt.live.newhall.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.live.video.VideoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The hall with the two big-V rooms lists the three newest previous videos (stubs/server/data/live.json), newest first; a tap opens one as a recorded room. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class NewLiveHallFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, before any test builds the fragment.
        StubServer.start();
    }

    @Test
    public void listsThePreviousVideosAndOpensOne() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // This id must match the one passed to add() below, or the transaction has no container
        // view to place the fragment in.
        container.setId(R.id.fragment_container);
        activity.setContentView(container);
        NewLiveHallFragment fragment = NewLiveHallFragment.build();
        // commitNow runs the transaction synchronously, so getView() on the next line already
        // returns the inflated view.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();

        RecyclerView previous = fragment.getView().findViewById(R.id.rc_top_three);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds: each pass drains the main looper so posted network callbacks
        // can reach the adapter, then sleeps 50 ms so background work can go on.
        while (previous.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // If the wait timed out, this reports the count actually reached instead of three.
        assertEquals(3, previous.getAdapter().getItemCount());

        // Robolectric runs no layout pass by itself; measuring and laying out to a 1080x1920 frame
        // creates the row views, so getChildAt(1) is not null.
        previous.measure(0, 0);
        previous.layout(0, 0, 1080, 1920);
        // Child 1 is the second row; its room carries the video address asserted below.
        previous.getChildAt(1).performClick();

        // The shadow keeps a queue of started intents rather than launching them, so the target
        // and extras can be read here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        LiveRoom room = started.getParcelableExtra("key_live_room");
        assertEquals("https://video.example/previous/3.mp4", room.video);
    }
}

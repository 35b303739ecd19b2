/*
 * Builds VideoActivity from the intents other screens create, then polls the fragment container to
 * see which fragment it shows or whether it finishes. The cases are a live text room, a live video
 * room with its link to previous videos, a programme room built from a LiveRoom, an unknown room
 * number and an intent with no room. The last two expect the activity to finish. Room data comes
 * from the server, which is started once per class.
 */
package com.sina.ggt.live.video;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.type.LiveType;
import com.sina.ggt.live.video.previous.PreviousVideoActivity;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class VideoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // room 12 of live.json: a text-live room, no player, the three tabs only
        StubServer.start();
    }

    /**
     * Returns the container's fragment. It returns null when the activity finishes first or when
     * 10 seconds pass, so callers assert either on the result or on isFinishing.
     */
    private static Fragment shownFragment(VideoActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Fragment fragment = null;
        // Each pass drains the main looper so callbacks from the room request can add the
        // fragment, then sleeps 50 ms.
        while (fragment == null && !activity.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            Thread.sleep(50);
        }
        return fragment;
    }

    @Test
    public void roomFromTheHallOpensItLive() throws Exception {
        // as LiveHallFragment.gotoLiveRoom builds it
        Intent intent = VideoActivity.buildIntent(NewLiveRoom.Companion.getSTATUS_LIVE(), "12", "", RuntimeEnvironment.getApplication(), true);

        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        Fragment fragment = shownFragment(activity);
        assertTrue(fragment instanceof LiveRoomFragment);
        // The room reaches LiveRoomFragment as a NewLiveRoom parcel under live_data, carrying the
        // room id that was asked for.
        assertEquals("12", ((NewLiveRoom) fragment.getArguments().getParcelable("live_data")).getRoomId());
    }

    /** Room 21 of live.json is live video: the player gets its stream, and 往期 opens its previous videos. */
    @Test
    public void videoRoomPlaysItsStreamAndOpensItsPreviousVideos() throws Exception {
        Intent intent = VideoActivity.buildIntent(NewLiveRoom.Companion.getSTATUS_LIVE(), "21", "", RuntimeEnvironment.getApplication(), true);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        Fragment room = shownFragment(activity);
        // For this room the video area under rl_container must be visible.
        assertEquals(View.VISIBLE, room.getView().findViewById(R.id.rl_container).getVisibility());
        // The stream address reaches the fragment through the same live_data parcel.
        assertEquals("https://video.example/live/21.m3u8", ((NewLiveRoom) room.getArguments().getParcelable("live_data")).getVideo());
        TextView previous = room.getView().findViewById(R.id.tv_title_right);
        assertEquals("往期", previous.getText().toString());
        // isShown also requires every ancestor to be visible, not just this view.
        assertTrue(previous.isShown());
        previous.performClick();
        // The tap's intent is only recorded by Robolectric, not launched.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviousVideoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void programmeRoomIsLoadedByItsNumber() throws Exception {
        // as LiveHallFragment.onProgrammeClick builds it
        LiveRoom liveRoom = new LiveRoom();
        // Only the number and type are set on the LiveRoom; the activity has to load the rest of
        // the room by its number.
        liveRoom.roomId = 12;
        liveRoom.type = LiveType.PROGRAMME;
        Intent intent = VideoActivity.buildIntent(liveRoom, RuntimeEnvironment.getApplication(), true, false);

        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        assertTrue(shownFragment(activity) instanceof LiveRoomFragment);
    }

    @Test
    public void unknownRoomClosesTheScreen() throws Exception {
        // Room 404 has no entry in the server's data and the period number is null; the activity
        // must close rather than show a fragment.
        Intent intent = VideoActivity.buildIntent(NewLiveRoom.Companion.getSTATUS_LIVE(), "404", null, RuntimeEnvironment.getApplication(), true);

        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        // Used here only to wait; it stops early once the activity finishes.
        shownFragment(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void intentWithoutRoomClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);

        // With no extras, the activity is already finishing right after setup, with no idling or
        // waiting.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
    }
}

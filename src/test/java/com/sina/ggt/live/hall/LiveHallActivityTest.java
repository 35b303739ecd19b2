/*
 * Opens LiveHallActivity under Robolectric after StubServer.start(), which runs once for the
 * class, and waits until its list holds two rooms. The first test lays the list out, checks the
 * second row, and taps it to start VideoActivity for room 21. The second publishes a retained
 * room-info message to the MQTT broker and waits for that row's preparing view to appear. The
 * third logs in through TestHost and waits for the live permission. @After clears the user and
 * restarts UserHelper.
 */
package com.sina.ggt.live.hall;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.live.video.VideoActivity;
import com.sina.ggt.live.video.adapter.LivePermissionUtil;
import com.sina.ggt.me.UserHelper;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.MqttBroker;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live hall (opened by NuggetNavigation's LIVE_COMMENTARY route) lists the rooms open to the user (not the members-only one of live.json) and opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class LiveHallActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void listsRoomsAndOpensTheTappedOne() throws Exception {
        LiveHallActivity activity = Robolectric.buildActivity(LiveHallActivity.class,
                LiveHallActivity.build(RuntimeEnvironment.getApplication())).setup().get();

        // Polls for up to 10 seconds, idling the looper each round; list may stay null until setup
        // has inflated it, and on timeout the loop falls through so the assertion reports the
        // failure.
        RecyclerView list = null;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            list = activity.findViewById(R.id.my_live_recycler);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // measure(0, 0) measures with an unspecified spec; laying out at 1080x1920 then creates
        // child views so getChildAt(1) returns the second row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("午后点评", ((TextView) list.getChildAt(1).findViewById(R.id.live_title)).getText().toString());
        // the room is live (its roomVideoBean's videoActive): no 直播准备中
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.live_state).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_preparing).getVisibility());

        list.getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        // The tapped room's number travels as a string extra.
        assertEquals("21", started.getStringExtra("key_room_no"));
    }

    /** A room's pushed room info (here: gone off air) redraws its row. */
    @Test
    public void pushedRoomInfoRedrawsTheRoomsRow() throws Exception {
        LiveHallActivity activity = Robolectric.buildActivity(LiveHallActivity.class,
                LiveHallActivity.build(RuntimeEnvironment.getApplication())).setup().get();
        // TestHost.waitFor returns whether the condition was met, so its result is asserted.
        assertTrue(TestHost.waitFor(() -> activity.findViewById(R.id.my_live_recycler) != null
                && ((RecyclerView) activity.findViewById(R.id.my_live_recycler)).getAdapter().getItemCount() == 2));
        RecyclerView list = activity.findViewById(R.id.my_live_recycler);
        // A separate client with in-memory persistence, so nothing is written to disk.
        MqttClient client = new MqttClient(MqttBroker.url(), MqttClient.generateClientId(), new MemoryPersistence());
        client.connect();
        try {
            // Published with QoS 1 and the retained flag, so a subscriber that joins the topic
            // later still receives it; videoActive 0 marks the room as off air.
            client.publish("live/room/21", ("{\"cmd\":\"roominfo\",\"event\":\"roominfo\",\"data\":{\"roomNo\":\"21\","
                    + "\"roomName\":\"午后点评\",\"roomVideoBean\":{\"roomNo\":\"21\",\"status\":1,\"videoActive\":0}}}").getBytes("UTF-8"), 1, true);
            assertTrue(TestHost.waitFor(() -> TestHost.row(list, 1).findViewById(R.id.tv_preparing).getVisibility() == View.VISIBLE));
        } finally {
            // An empty retained payload clears the retained message on the topic; doing this in
            // finally keeps it from reaching later tests even when the wait fails.
            client.publish("live/room/21", new byte[0], 1, true);
            client.disconnect();
            client.close();
        }
    }

    /** A logged-in user's live permissions (live.json's livePermissions) come with the hall. */
    @Test
    public void loggedInUserGetsTheirLivePermissions() throws Exception {
        TestHost.logIn("t2", "13800000002");
        LiveHallActivity activity = Robolectric.buildActivity(LiveHallActivity.class,
                LiveHallActivity.build(RuntimeEnvironment.getApplication())).setup().get();
        // Polled because the permissions arrive with the hall's asynchronous loading, not during
        // setup.
        assertTrue(TestHost.waitFor(() -> LivePermissionUtil.getHPermission(activity)));
    }

    @After
    public void logout() throws Exception {
        UserHelper.getInstance().clearUserData();
        TestHost.restartUserHelper();
    }
}

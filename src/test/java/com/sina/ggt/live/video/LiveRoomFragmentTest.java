/*
 * Opens VideoActivity for a live room and searches the room fragment's child fragments for a given
 * tab type, until a caller-supplied check says the tab's data has loaded. The tests then assert on
 * the comment, point and question lists. One test logs a user in, waits for the MQTT subscription
 * to the room's topic, sends a comment and expects it back in the list. After each test the user
 * data is cleared and UserHelper is rebuilt, so a login does not carry into the next test.
 */
package com.sina.ggt.live.video;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.live.video.adapter.CommentAdapter;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.mqttprovider.live.LiveConnectionManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The live room's three tabs (as the hall opens a room): comments, teacher points and the user's questions of room 12 in live.json. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class LiveRoomFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class; every tab loads its data from this server.
        StubServer.start();
    }

    /**
     * A readiness test for one tab, run on each poll once that tab has a view.
     */
    private interface Loaded<T extends Fragment> {
        boolean check(T fragment);
    }

    @After
    public void logout() throws Exception {
        // Clears the saved login and rebuilds the singleton, so the next test starts logged out.
        UserHelper.getInstance().clearUserData();
        TestHost.restartUserHelper();
    }

    private static <T extends Fragment> T openRoomTab(Class<T> tab, Loaded<T> loaded) throws Exception {
        // Defaults to room 12, the room whose data the class comment describes.
        return openRoomTab("12", tab, loaded);
    }

    private static <T extends Fragment> T openRoomTab(String roomNo, Class<T> tab, Loaded<T> loaded) throws Exception {
        // LIVE status with an empty period number opens the room live.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.buildIntent(NewLiveRoom.Companion.getSTATUS_LIVE(), roomNo, "", RuntimeEnvironment.getApplication(), true))
                .setup().get();
        T found = null;
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Fragment room = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // Only a room fragment that is added to the activity is searched for child tabs.
            if (room != null && room.isAdded()) {
                // Later matches overwrite earlier ones, so if there are several children of the
                // tab type, the last one is kept.
                for (Fragment child : room.getChildFragmentManager().getFragments()) {
                    if (tab.isInstance(child)) {
                        found = tab.cast(child);
                    }
                }
            }
            // loaded.check runs only once the tab has a view, so a check may safely read the tab's
            // views.
            if (found != null && found.getView() != null && loaded.check(found)) {
                break;
            }
            Thread.sleep(50);
        }
        // Null means no tab of the requested type was found within 15 seconds.
        assertNotNull(found);
        return found;
    }

    private static int count(RecyclerView list) {
        // A missing list or adapter counts as empty, so checks can run before the tab's views are
        // bound.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void commentsTabShowsTheRoomHistoryOldestFirst() throws Exception {
        // Waits for exactly two comments; after that, the adapter order is asserted with item 0
        // first.
        CommentsFragment comments = openRoomTab(CommentsFragment.class, f -> count(f.comments) == 2);

        CommentAdapter adapter = (CommentAdapter) comments.comments.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals("开盘关注银行", adapter.getItem(0).getContent());
        assertEquals("午后关注券商", adapter.getItem(1).getContent());
        // the comment input under the list
        assertNotNull(comments.getChildFragmentManager().findFragmentByTag("EmotionTextInputFragment"));
    }

    /** A comment sent in room 21 (no history) comes back over the room's MQTT topic, under the user's name. */
    @Test
    public void sentCommentArrivesOverTheRoomsTopic() throws Exception {
        // This user's data supplies the name expected on the returned comment below.
        TestHost.logIn("t1", "13800000001");
        // The tab counts as ready once the connection manager reports that it is connected, not on
        // any list count.
        CommentsFragment comments = openRoomTab("21", CommentsFragment.class, f -> LiveConnectionManager.getInstance().isConnect());
        // the room's topic is subscribed once the connection is up (the broker drops a comment sent before)
        assertTrue(TestHost.waitFor(() -> ShadowLog.getLogsForTag("ActionListener").stream()
                .anyMatch(log -> log.msg.startsWith("subscribe success") && log.msg.contains("live/room/21 "))));
        // The input fragment's view is read by position: child 0 is cast to the text field, and
        // child 1 is the send control.
        ViewGroup input = (ViewGroup) comments.getChildFragmentManager().findFragmentByTag("EmotionTextInputFragment").getView();
        ((EditText) input.getChildAt(0)).setText("关注腾讯");
        // The wait below covers the round trip to the broker and back before the list shows the
        // comment.
        input.getChildAt(1).performClick();

        assertTrue(TestHost.waitFor(() -> count(comments.comments) == 1));
        NewLiveComment sent = ((CommentAdapter) comments.comments.getAdapter()).getItem(0);
        assertEquals("关注腾讯", sent.getContent());
        // The expected name belongs to user t1, logged in at the start of this test.
        assertEquals("小明", sent.getUserName());
    }

    @Test
    public void pointsTabShowsTheTeacherPoints() throws Exception {
        // The tab counts as ready once the points list has any row.
        ViewPointsFragment points = openRoomTab(ViewPointsFragment.class, f -> count(f.recyclerView) > 0);

        // two points and the list's footer row
        assertEquals(3, count(points.recyclerView));
    }

    @Test
    public void questionsTabShowsTheUsersScripts() throws Exception {
        // The tab counts as ready once the questions list has any row.
        DialogueFragment dialogue = openRoomTab(DialogueFragment.class, f -> count(f.content) > 0);

        // two scripts and the list's footer row
        assertEquals(3, count(dialogue.content));
    }
}

package com.sina.ggt.live.video;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.live.video.adapter.CommentAdapter;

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

/** The live room's three tabs (as the hall opens a room): comments, teacher points and the user's questions of room 12 in live.json. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class LiveRoomFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private interface Loaded<T extends Fragment> {
        boolean check(T fragment);
    }

    private static <T extends Fragment> T openRoomTab(Class<T> tab, Loaded<T> loaded) throws Exception {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.buildIntent(NewLiveRoom.Companion.getSTATUS_LIVE(), "12", "", RuntimeEnvironment.getApplication(), true))
                .setup().get();
        T found = null;
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Fragment room = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (room != null && room.isAdded()) {
                for (Fragment child : room.getChildFragmentManager().getFragments()) {
                    if (tab.isInstance(child)) {
                        found = tab.cast(child);
                    }
                }
            }
            if (found != null && found.getView() != null && loaded.check(found)) {
                break;
            }
            Thread.sleep(50);
        }
        assertNotNull(found);
        return found;
    }

    private static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void commentsTabShowsTheRoomHistoryOldestFirst() throws Exception {
        CommentsFragment comments = openRoomTab(CommentsFragment.class, f -> count(f.comments) == 2);

        CommentAdapter adapter = (CommentAdapter) comments.comments.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals("开盘关注银行", adapter.getItem(0).getContent());
        assertEquals("午后关注券商", adapter.getItem(1).getContent());
        // the comment input under the list
        assertNotNull(comments.getChildFragmentManager().findFragmentByTag("EmotionTextInputFragment"));
    }

    @Test
    public void pointsTabShowsTheTeacherPoints() throws Exception {
        ViewPointsFragment points = openRoomTab(ViewPointsFragment.class, f -> count(f.recyclerView) > 0);

        // two points and the list's footer row
        assertEquals(3, count(points.recyclerView));
    }

    @Test
    public void questionsTabShowsTheUsersScripts() throws Exception {
        DialogueFragment dialogue = openRoomTab(DialogueFragment.class, f -> count(f.content) > 0);

        // two scripts and the list's footer row
        assertEquals(3, count(dialogue.content));
    }
}

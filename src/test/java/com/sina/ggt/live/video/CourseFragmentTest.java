/*
 * Opens VideoActivity for the recorded period p2 of room 12 and polls until the container shows a
 * CourseFragment whose comment list holds two items. It then checks the title bar, the course
 * title and the list size. A second test waits for the fragment, recreates the activity through
 * Robolectric's controller and checks that the course title comes back. Both tests read their data
 * from the server, which is started once per class.
 */
package com.sina.ggt.live.video;

import android.support.v4.app.Fragment;

import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.httpprovider.data.NewLiveRoom;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A previous period (opened as PreviousVideoFragmentPresenter does) shows as a recorded course with its points. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class CourseFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Loading the course is asynchronous and depends on this server being up.
        StubServer.start();
    }

    @Test
    public void recordedPeriodShowsItsTitleAndPoints() throws Exception {
        // RECORDED status together with room 12 and period p2 selects the recorded course rather
        // than the live room.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.buildIntent(NewLiveRoom.Companion.getSTATUS_RECORDED(), "12", "p2", RuntimeEnvironment.getApplication(), true))
                .setup().get();

        // Declared outside the loop so the last CourseFragment seen is still asserted if its list
        // never reaches two.
        CourseFragment course = null;
        long end = System.currentTimeMillis() + 15000;
        // Polls for up to 15 seconds, idling the main looper and sleeping 50 ms each pass; the
        // fragment can appear before its comments load, so both its type and its count are
        // checked.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof CourseFragment) {
                course = (CourseFragment) fragment;
                // The comments view and its adapter can be null until the view and data are ready;
                // these checks keep the polling from throwing.
                if (course.comments != null && course.comments.getAdapter() != null
                        && course.comments.getAdapter().getItemCount() == 2) {
                    break;
                }
            }
            Thread.sleep(50);
        }
        // Null here means no CourseFragment appeared within the wait.
        assertTrue(course != null);
        assertEquals("直播间", course.titleBar.getTitle());
        assertEquals("第二期 早盘策略", course.courseTitle.getText().toString());
        assertEquals(2, course.comments.getAdapter().getItemCount());
    }

    /** The course outlives the recreation of its screen (as after process death): the room comes back from its arguments. */
    @Test
    public void recordedPeriodOutlivesARecreation() throws Exception {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.buildIntent(NewLiveRoom.Companion.getSTATUS_RECORDED(), "12", "p2", RuntimeEnvironment.getApplication(), true))
                .setup();
        // Waiting first ensures a CourseFragment exists, so the recreation really has a fragment
        // to restore.
        assertTrue(TestHost.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CourseFragment));
        // Destroys and rebuilds the activity, saving and restoring its state as a configuration
        // change does.
        controller.recreate();
        // Lets the restored fragment's transaction and view creation run.
        ShadowLooper.idleMainLooper();
        CourseFragment course = (CourseFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The title is read right after a single idle, with no wait loop.
        assertEquals("第二期 早盘策略", course.courseTitle.getText().toString());
    }
}

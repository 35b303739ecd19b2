/*
 * Tests the my-teacher list against the stub server. firstRow polls the RecyclerView while forcing
 * measure and layout, because rows become children only after a layout pass, and then hands back
 * the first row. One test checks the first row's name and sign, and the other logs in, subscribes
 * through the confirm dialog and waits for the row to show itself subscribed and disabled.
 */
package com.sina.ggt.me.myTeacher;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.me.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** "My teacher", opened from the Me tab: the advisers the server lists (live.json). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class MyTeacherActivityTest {

    /**
     * Clears the stored user and restarts the helper, so the next test does not start logged in.
     */
    @After
    public void logout() throws Exception {
        UserHelper.getInstance().clearUserData();
        TestHost.restartUserHelper();
    }

    /** The first row once the list has one, laid out as on screen. */
    private static View firstRow(MyTeacherActivity activity) throws Exception {
        // Polls for up to ten seconds, idling the main looper and then measuring and laying out at
        // 1080 by 1920, so the adapter's rows are attached as children once the data arrives.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10000;
        while (list.getChildCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            Thread.sleep(50);
        }
        // The list must hold exactly one teacher, so a wider answer fails here rather than passing
        // on its first row.
        assertEquals(1, list.getAdapter().getItemCount());
        return list.getChildAt(0);
    }

    @Test
    public void listsTheTeachersTheServerGives() throws Exception {
        // Starts the stub server that answers the teacher list request.
        StubServer.start();
        MyTeacherActivity activity = Robolectric.setupActivity(MyTeacherActivity.class);
        assertEquals("我的老师", ((TextView) activity.findViewById(R.id.tv_title_center)).getText().toString());
        View row = firstRow(activity);
        assertEquals("王老师", ((TextView) row.findViewById(R.id.tv_teacher_name)).getText().toString());
        assertEquals("十年投资", ((TextView) row.findViewById(R.id.tv_sign)).getText().toString());
    }

    /** Subscribing (confirmed in the dialog) binds the teacher; the reloaded list shows it subscribed. */
    @Test
    public void subscribingATeacherShowsThemSubscribed() throws Exception {
        // Subscribing needs a logged-in user, so this logs in first.
        TestHost.logIn("t1", "13800000001");
        MyTeacherActivity activity = Robolectric.setupActivity(MyTeacherActivity.class);
        firstRow(activity).findViewById(R.id.subscribe_teacher).performClick();
        // Confirms the subscription through the dialog's right button; the subscription is made
        // only after this tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Lays the list out again on every poll because the list reloads after subscribing and its
        // new rows need a layout pass.
        assertTrue(TestHost.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0 && "已订阅".equals(((TextView) list.getChildAt(0).findViewById(R.id.subscribe_teacher)).getText().toString());
        }));
        // A subscribed row's button is disabled as well as relabelled.
        assertFalse(list.getChildAt(0).findViewById(R.id.subscribe_teacher).isEnabled());
    }
}

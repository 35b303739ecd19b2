package com.sina.ggt.me.myTeacher;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** "My teacher", opened from the Me tab: the advisers the server lists (live.json). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class MyTeacherActivityTest {

    @Test
    public void listsTheTeachersTheServerGives() throws Exception {
        StubServer.start();
        MyTeacherActivity activity = Robolectric.setupActivity(MyTeacherActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10000;
        while (list.getChildCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            Thread.sleep(50);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("王老师", ((TextView) list.getChildAt(0).findViewById(R.id.tv_teacher_name)).getText().toString());
    }
}

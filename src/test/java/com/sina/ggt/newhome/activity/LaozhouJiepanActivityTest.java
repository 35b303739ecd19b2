/*
 * Starts LaozhouJiepanActivity the way the home grid's entry does, through its static start helper
 * called on a plain host activity, and builds it from the captured intent. It checks the title and
 * a three-page pager, then polls the main looper until the visible list fragment has loaded the
 * column's two news, and checks the first title.
 */
package com.sina.ggt.newhome.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.newhome.fragment.LZJPListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class LaozhouJiepanActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // NewsRoutes: the HWZP column holds two news in news.json.
        StubServer.start();
    }

    /**
     * Picks the list fragment whose user-visible hint is set, that is, the pager's current page;
     * returns null until the pager has attached one.
     */
    private static LZJPListFragment firstPage(LaozhouJiepanActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LZJPListFragment && fragment.getUserVisibleHint()) {
                return (LZJPListFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void hwEntryShowsTheHuangweiColumnsAndTheMorningNews() throws Exception {
        // as the home grid's HWLS entry starts it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start() only queues an intent on the host; the shadow hands it back so the activity is
        // built with the same extras, the "hw" key and the title.
        LaozhouJiepanActivity.start(host, "hw", "HW column");
        Intent intent = shadowOf(host).getNextStartedActivity();
        LaozhouJiepanActivity activity = Robolectric.buildActivity(LaozhouJiepanActivity.class, intent).setup().get();

        assertEquals("HW column", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Three pages in the pager.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp)).getAdapter().getCount());

        long end = System.currentTimeMillis() + 10000;
        // Each pass looks the fragment up again because it may not exist yet on the first passes.
        while ((firstPage(activity) == null || firstPage(activity).getAdapter() == null || firstPage(activity).getAdapter().getData().size() != 2)
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        LZJPListFragment page = firstPage(activity);
        assertEquals(2, page.getAdapter().getData().size());
        // The first row must be the morning news from the stub column.
        assertEquals("HW morning one", page.getAdapter().getData().get(0).getData().title);
    }
}

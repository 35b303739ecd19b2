package com.sina.ggt.newhome;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.MainActivity;
import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.newhome.fragment.SpecialColumnNewsFragment;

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

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class NewHomeFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // NewsRoutes: the app's three topics in news.json, one of them ("SP") not a news column the home tab
        // supports; the special column holds two news.
        StubServer.start();
    }

    private static int columnItems(NewHomeFragment home) {
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof SpecialColumnNewsFragment && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(R.id.rv);
                return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
            }
        }
        return -1;
    }

    @Test
    public void homeTabShowsTheSupportedNewsColumnsAndTheFirstColumnsNews() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        NewHomeFragment home = (NewHomeFragment) main.getTabFragment(MainActivity.TAB_HOME);
        ViewPager pages = home.getView().findViewById(R.id.new_home_view_page);

        long end = System.currentTimeMillis() + 10000;
        while ((pages.getAdapter() == null || pages.getAdapter().getCount() != 2 || columnItems(home) != 3) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(2, pages.getAdapter().getCount());
        // two news and the trailing row
        assertEquals(3, columnItems(home));
    }
}

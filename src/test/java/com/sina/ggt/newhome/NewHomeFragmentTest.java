/*
 * Opens MainActivity against the stub server and checks what its home tab, a NewHomeFragment,
 * shows once the network responses land. Both tests poll in the same way: each pass drains the
 * main looper so that posted callbacks run, then sleeps, until the expected counts appear or ten
 * seconds pass. Only after that do they assert. One test counts the news-column pages and the rows
 * in the special column's list; the other checks the banner's filtered activities and their order.
 */
package com.sina.ggt.newhome;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.MainActivity;
import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.home.BannerViewAdapter;
import com.sina.ggt.httpprovider.data.BannerResult;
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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class NewHomeFragmentTest {

    /**
     * Runs once for the class, before any activity is built, so the first requests already reach
     * the stub routes.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // NewsRoutes: the app's three topics in news.json, one of them ("SP") not a news column the home tab
        // supports; the special column holds two news.
        StubServer.start();
    }

    /**
     * Searches the home fragment's children for the special-column news fragment and returns its
     * list's item count; -1 means the fragment, its view or its adapter does not exist yet, which
     * keeps the polling loop going.
     */
    private static int columnItems(NewHomeFragment home) {
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof SpecialColumnNewsFragment && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(R.id.rv);
                return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
            }
        }
        // No special-column fragment attached yet.
        return -1;
    }

    @Test
    public void homeTabShowsTheSupportedNewsColumnsAndTheFirstColumnsNews() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        NewHomeFragment home = (NewHomeFragment) main.getTabFragment(MainActivity.TAB_HOME);
        ViewPager pages = home.getView().findViewById(R.id.new_home_view_page);

        // Ten-second deadline for the asynchronous loads.
        long end = System.currentTimeMillis() + 10000;
        // Loops until the pager holds 2 pages (three topics minus the unsupported SP) and the
        // column list holds 3 rows.
        while ((pages.getAdapter() == null || pages.getAdapter().getCount() != 2 || columnItems(home) != 3) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(2, pages.getAdapter().getCount());
        // two news and the trailing row
        assertEquals(3, columnItems(home));
    }

    @Test
    public void homeBannerShowsTheActivitiesShownToAGuestInTheirOrder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        NewHomeFragment home = (NewHomeFragment) main.getTabFragment(MainActivity.TAB_HOME);
        ViewPager banner = home.getView().findViewById(R.id.loop_view_page);

        long end = System.currentTimeMillis() + 10000;
        // The adapter is read without a null check, so it must already be set by setup(); only its
        // count is waited on.
        while (banner.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // home.json's home ("sy") banners that are on now and shown to everyone, by sort: not the hidden one, the
        // ended one or the one for activated users
        assertEquals(2, banner.getAdapter().getCount());
        // The current item must be the first activity in sort order, and some child of the pager
        // must carry that same object as its tag (compared with ==), so it is actually laid out
        // and not just held by the adapter.
        BannerResult.BannerData first = ((BannerViewAdapter) banner.getAdapter()).getItem(banner.getCurrentItem());
        assertEquals("港股打新季", first.title);
        boolean onScreen = false;
        for (int i = 0; i < banner.getChildCount(); i++) {
            onScreen |= banner.getChildAt(i).getTag() == first;
        }
        assertTrue(onScreen);
    }
}

/*
 * Opens FinancialNewsActivity on tab 0, as the more link builds its intent. It waits for the first
 * page's list to reach two reports, then switches the ViewPager to the second tab and waits for
 * three research items. Both waits share one polling helper, which finds a page's list by the
 * page's fragment class.
 */
package com.sina.ggt.news.financialnews;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;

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
public class FinancialNewsActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // NewsRoutes: in news.json 推送文章 holds two reports, 研报 three.
        StubServer.start();
    }

    /**
     * Polls for up to 10 seconds, idling the main looper on every pass before reading the count.
     * It returns as soon as the count equals the target, otherwise the last count seen, so the
     * caller's assertEquals reports the actual number on a timeout.
     */
    private static int waitForItems(FinancialNewsActivity activity, Class<?> page, int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        int items = -1;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            RecyclerView list = null;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(fragment) && fragment.getView() != null) {
                    // The loop does not break on a match, so if several fragments of the class
                    // have views, the last one's list is used.
                    list = fragment.getView().findViewById(R.id.rc_load_more);
                }
            }
            // -1 stands for no matching fragment with a view yet, or a list without an adapter.
            items = list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
            if (items == count) {
                break;
            }
            Thread.sleep(50);
        }
        return items;
    }

    @Test
    public void homeDjjpMoreOpensTheReportsAndTheSecondTabListsResearch() throws Exception {
        // as DjjpDelegate's more link builds it
        Intent intent = FinancialNewsActivity.buildIntent(RuntimeEnvironment.getApplication(), 0);
        FinancialNewsActivity activity = Robolectric.buildActivity(FinancialNewsActivity.class, intent).setup().get();

        assertEquals(2, waitForItems(activity, DjjpFragment.class, 2));

        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(1);
        assertEquals(3, waitForItems(activity, NCFragment.class, 3));
    }
}

/*
 * Opens HotNuggetDetailActivity with the Intent its own buildIntent returns and checks both pages
 * of its pager. The hot-stock page must fill its list with the loaded stocks, and the second page
 * must end in ProgressContent's error state. Each test builds a fresh activity through open() and
 * finds pages by class with page(). The list loads asynchronously, so the first test alternates
 * draining the main looper and sleeping until the rows arrive or ten seconds pass.
 */
package com.sina.ggt.quote.select.hotnugget;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sina.ggt.R;
import com.sina.ggt.widget.ProgressContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 热股淘金 detail, opened as the select tab and the home hot-stock block open it. */
@RunWith(RobolectricTestRunner.class)
public class HotNuggetDetailActivityTest {

    /**
     * Runs the activity through create, start and resume with the same Intent the app's callers
     * build, so the test sees what a user opening the screen would see.
     */
    private static HotNuggetDetailActivity open() {
        return Robolectric.buildActivity(HotNuggetDetailActivity.class,
                HotNuggetDetailActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /**
     * Returns the first attached fragment that is an instance of the given type, or null when
     * there is none; if two fragments share a class, the one listed first wins.
     */
    private static Fragment page(HotNuggetDetailActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    @Test
    public void firstPageListsTheHotStocks() throws Exception {
        HotNuggetDetailActivity activity = open();
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        HotNuggetFragment hot = (HotNuggetFragment) page(activity, HotNuggetFragment.class);
        RecyclerView list = hot.getView().findViewById(R.id.recycle_view);
        // Polls for at most ten seconds. Each round runs the main looper's queued tasks so posted
        // results reach the adapter, then sleeps 50 ms. The loop ends once the adapter exists and
        // holds at least three rows.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (list.getAdapter() == null || list.getAdapter().getItemCount() < 3)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the stand-in's three hot nugget stocks (stock_picking.json)
        assertTrue(list.getAdapter().getItemCount() >= 3);
        // The adapter check above allows extra rows, but the activity's own data list must hold
        // exactly the three stocks.
        assertEquals(3, activity.getAllData().size());
    }

    @Test
    public void dszxPageShowsTheRetryStateForItsExpiredEndpoint() {
        HotNuggetDetailActivity activity = open();
        // Switches to the second page and drains the looper, so that page's view and its load
        // attempt have run before the lookup.
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        DszxFragment dszx = (DszxFragment) page(activity, DszxFragment.class);
        ProgressContent content = dszx.getView().findViewById(R.id.progress_content);
        View error = null;
        // ProgressContent holds several children, and the last visible TextView among them is
        // taken as the error message being shown.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof android.widget.TextView && content.getChildAt(i).getVisibility() == View.VISIBLE) {
                error = content.getChildAt(i);
            }
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.progress_content_error),
                ((android.widget.TextView) error).getText().toString());
    }
}

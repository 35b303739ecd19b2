/*
 * Drives ResearchReportActivity against the server StubServer starts once for the class, whose
 * report route NewsRoutes can switch to failing. Each test opens the activity as the Me tab does
 * and waits with waitFor until the list holds the three reports. The tests then check that a row
 * tap starts an activity, that an empty next page followed by a pull to refresh shows the first
 * page again, and that the error state recovers on retry. Gestures come from TestHost.drag on the
 * list's parent layout, and the main looper is drained between steps.
 */
package com.sina.ggt.research;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sina.ggt.R;
import com.sina.ggt.research.view.BottomView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.NewsRoutes;
import stubserver.StubServer;

import static com.sina.ggt.TestHost.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ResearchReportActivityTest {
    /**
     * Path of the report list route, passed to NewsRoutes.down to make that one route fail or
     * answer again.
     */
    private static final String REPORTS = "/api/report/list";

    @BeforeClass
    public static void startServer() throws Exception {
        // NewsRoutes: news.json holds three 研报 reports, all on the first page.
        StubServer.start();
    }

    /**
     * Brings the report route back up after every test, so a test that stops while the route is
     * down does not make the next test fail too.
     */
    @After
    public void serviceBack() {
        NewsRoutes.down(REPORTS, false);
    }

    /**
     * Polls the condition for up to ten seconds, draining the main looper and sleeping 50 ms
     * between checks. It returns quietly on timeout, which is why each call is followed by an
     * assertion of the same condition.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private static ResearchReportActivity open() {
        // as MeFragment.goResearchReportActivity builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResearchReportActivity.class);
        return Robolectric.buildActivity(ResearchReportActivity.class, intent).setup().get();
    }

    @Test
    public void meTabOpensTheReportsAndATapOpensOne() throws Exception {
        ResearchReportActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());

        // Measures and lays out the list at 1080 by 1920 by hand so its rows exist as children;
        // without a layout, getChildAt(0) would have no row to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // The tap must have started some activity, but which one is not checked.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pullToRefreshAfterLoadingMoreShowsTheFirstPageAgain() throws Exception {
        ResearchReportActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        ViewGroup layout = (ViewGroup) list.getParent();
        // One more drain lets the layout settle, so getHeight returns a real size for the drag
        // positions.
        ShadowLooper.idleMainLooper();
        // Drags run between 10 pixels from the top and 10 pixels from the bottom of the parent
        // layout.
        int bottom = layout.getHeight() - 10;
        View footer = null;
        // Keeps the last BottomView child of the refresh layout, which serves as the load-more
        // footer.
        for (int i = 0; i < layout.getChildCount(); i++) {
            footer = layout.getChildAt(i) instanceof BottomView ? layout.getChildAt(i) : footer;
        }

        // pushed up until the end of the list asks for the next page, empty, as all three reports are on the first
        for (int i = 0; i < 5 && footer.getVisibility() != View.VISIBLE; i++) {
            // Drags from near the bottom to near the top, then runs a second of looper time for
            // the scroll and load-more animation. It makes up to five tries until the footer is
            // visible.
            drag(layout, bottom, 10);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View shownFooter = footer;
        // The footer hides again once the empty page is answered, and the list must still hold its
        // three rows.
        waitFor(() -> shownFooter.getVisibility() == View.GONE);
        assertEquals(3, list.getAdapter().getItemCount());

        // pulled down until the list's top pulls the header and the list is filled again (a quick answer can end the
        // refresh within one pause): the first page again
        boolean[] refreshed = {false};
        // onChanged is called when the whole data set changes, so the flag shows the list was
        // filled again rather than only that three rows remain.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        // Pulls down at most five times. It stops once the list was refilled, or once it has left
        // its rest position, which shows the header is being pulled.
        for (int i = 0; i < 5 && !refreshed[0] && list.getTranslationY() == 0; i++) {
            drag(layout, 10, bottom);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        // Both conditions must hold: the data came back, and the list returned to translation 0
        // with the header closed.
        waitFor(() -> refreshed[0] && list.getTranslationY() == 0);
        assertTrue(refreshed[0]);
        assertEquals(0, list.getTranslationY(), 0);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void failedFirstPageShowsTheErrorAndRetries() throws Exception {
        // The route fails from the first request, so the activity opens straight into its error
        // state.
        NewsRoutes.down(REPORTS, true);
        ResearchReportActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The error state hides the refresh layout that holds the list.
        View content = (View) list.getParent();
        waitFor(() -> content.getVisibility() == View.GONE);
        assertEquals(View.GONE, content.getVisibility());

        NewsRoutes.down(REPORTS, false);
        // The route is restored before onErrorClick is called, so the retry it starts succeeds and
        // the three reports appear.
        activity.onErrorClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}

/*
 * Opens the cancel tab screen and checks its title and its two tabs. It waits for the first tab's
 * list to hold today's orders and taps the first order. After the confirmation it polls until the
 * list is empty. open and titleAndTabs are package-level helpers for other tab screen tests;
 * waitForRows searches the nested list fragment. Each wait polls the main looper every 50 ms for
 * up to 10 s.
 */
package com.sina.ggt.trade.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sina.arouter.ArouterConstants;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.BaseActivity;
import com.sina.ggt.trade.CommonTabActivity;
import com.sina.ggt.trade.R;

import mobi.brisatia.mobile.actionbar.CustomActionBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static com.sina.ggt.TestHost.tappable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * /trade/order/cancel as the FD home's 撤单 opens it: its title and tabs; today's cancellable orders (FdTradeRoutes,
 * fd_trade.json); a tapped order is cancelled after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class CancelOrderTabFragmentTest {
    /**
     * Runs the test as an FD user via TestHost's rule.
     */
    @Rule
    public final TestRule fdUser = TestHost.fdUser();

    @Test
    public void listsTodaysOrdersAndCancelsTheTappedOne() throws Exception {
        CommonTabActivity activity = open("/trade/order/cancel");
        // Runs posted work so that the tabs are in place before titleAndTabs measures them.
        ShadowLooper.idleMainLooper();
        titleAndTabs(activity, "撤单", "可撤单", "已撤单");

        TabHost tabHost = activity.findViewById(android.R.id.tabhost);
        // The first tab, the cancellable list, is the one selected.
        assertEquals("CancelOrderListFragment", tabHost.getCurrentTabTag());

        ListView list = waitForRows(activity);
        assertEquals("腾讯控股", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_item_order_name)).getText().toString());

        // Taps row 0 with a freshly built row view as the clicked view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNotNull(ShadowDialog.getLatestDialog());
        // The right-hand button of the common dialog confirms the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_right).performClick();

        // The cancel is asynchronous; the list must end empty once the tapped order is cancelled.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() > 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(0, list.getAdapter().getCount());
    }

    /** The FD tab screen at the path, as the FD home's menu opens it (CommonTabActivity). */
    static CommonTabActivity open(String path) {
        // The path travels inside a bundle under INTENT_BUNDLE, not as a top-level extra.
        Bundle bundle = new Bundle();
        bundle.putString(ArouterConstants.INTENT_PATH, path);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonTabActivity.class)
                .putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
        return Robolectric.buildActivity(CommonTabActivity.class, intent).setup().get();
    }

    /**
     * The action bar reads the screen's title; its tab labels stand in order side by side in the tab bar, each
     * tappable, and a tap turns the pager to the label's page (the last first, then back to the first) and shows its
     * label in another colour than the other's.
     */
    static void titleAndTabs(CommonTabActivity activity, String title, String... labels) {
        assertEquals(title, ((TextView) CustomActionBar.of(activity).findViewById(com.sina.ggt.R.id.actionbar_main_title)).getText().toString());
        // The tab bar's on-screen rectangle; each label's view must lie inside it.
        Rect bar = new Rect();
        assertTrue(activity.findViewById(android.R.id.tabs).getGlobalVisibleRect(bar));
        View[] tabs = new View[labels.length];
        // Running right edge: a label must start at or after the end of the one before, so for
        // "可撤单", "已撤单" the second's left is at least the first's right.
        int left = bar.left;
        for (int i = 0; i < labels.length; i++) {
            ArrayList<View> found = new ArrayList<>();
            activity.findViewById(android.R.id.tabhost).findViewsWithText(found, labels[i], View.FIND_VIEWS_WITH_TEXT);
            // Takes the first view in the tab host whose text matches the label.
            tabs[i] = found.get(0);
            Rect shown = new Rect();
            assertTrue(labels[i], tappable(tabs[i]) && tabs[i].getGlobalVisibleRect(shown));
            assertTrue(labels[i] + " in the tab bar, right of the one before", bar.contains(shown) && shown.left >= left);
            left = shown.right;
        }
        ViewPager pager = activity.findViewById(R.id.pager);
        // Walks the tabs from last to first, so that every click switches the page away from the
        // one shown before.
        for (int i = labels.length - 1; i >= 0; i--) {
            tabs[i].performClick();
            assertEquals(labels[i], i, pager.getCurrentItem());
            // Compares with the next tab, wrapping around: with two labels, tab 1 is compared with
            // tab 0 and tab 0 with tab 1.
            assertNotEquals(labels[i] + " open: its label's colour differs from the other's",
                    ((TextView) tabs[i]).getCurrentTextColor(), ((TextView) tabs[(i + 1) % labels.length]).getCurrentTextColor());
        }
    }

    /**
     * Searches the child fragments of each top-level fragment for a CancelOrderListFragment whose
     * view's list has rows, idling and retrying every 50 ms. It returns that list, or throws an
     * AssertionError after 10 s.
     */
    private static ListView waitForRows(BaseActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof CancelOrderListFragment && child.getView() != null) {
                        ListView list = child.getView().findViewById(R.id.listView);
                        if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                            return list;
                        }
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no order rows");
    }
}

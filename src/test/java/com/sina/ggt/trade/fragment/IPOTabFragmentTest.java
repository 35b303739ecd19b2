/*
 * Exercises the IPO list in two hosts: opened by route through CancelOrderTabFragmentTest.open,
 * and as an IPOTabFragment added to a bare BaseActivity. waitForRows serves both, polling the main
 * looper until a child IPOListFragment's RecyclerView has rows. The first test checks one row's
 * texts, its dates counted from today, and the prospectus link that opens WebViewActivity. The
 * second follows 认购 into the subscription screen, through TradeLoginActivity and its password
 * dialog, and back to a successful submit. Each started activity is built by the test from the
 * intent Robolectric recorded.
 */
package com.sina.ggt.trade.fragment;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.BaseActivity;
import com.sina.ggt.trade.CommonActivity;
import com.sina.ggt.trade.CommonTabActivity;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.TradeLoginActivity;
import com.sina.ggt.trade.WebViewActivity;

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

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import static com.sina.ggt.TestHost.tappable;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** /trade/ipo/list as the trade home's IPO menu opens it: the open IPOs (FdTradeRoutes), open for subscription, with their prospectus. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class IPOTabFragmentTest {

    @Rule
    public final TestRule fdUser = TestHost.fdUser();

    @Test
    public void listsTheOpenIpos() throws Exception {
        CommonTabActivity activity = CancelOrderTabFragmentTest.open("/trade/ipo/list");
        CancelOrderTabFragmentTest.titleAndTabs(activity, "新股认购", "新股", "认购记录");

        RecyclerView list = waitForRows(activity);
        // Row 0 is created for its view type and bound by hand, so its texts are checked without
        // waiting for layout.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("网易-S", ((TextView) row.itemView.findViewById(R.id.text_ipo_name)).getText().toString());
        assertTrue(row.itemView.findViewById(R.id.button_ipo_trade).isEnabled());
        // fd_trade.json's IPO closes in 3 days and lists in 8
        assertEquals("剩余3天", ((TextView) row.itemView.findViewById(R.id.text_end_date_left)).getText().toString());
        // The expected date is computed when the test runs, as today plus 8 days in LocalDate's
        // yyyy-MM-dd form.
        assertEquals(LocalDate.now().plusDays(8).toString(), ((TextView) row.itemView.findViewById(R.id.text_listing_date)).getText().toString());

        // the shown row's 招股书 opens the IPO's page (fd_trade.json's info_url) in the module's web page
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Unlike the hand-bound row above, the link comes from the child laid out at position 0,
        // after the looper has run for 100 ms so that a layout pass has happened.
        View prospectus = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.text_view_prospectus);
        assertTrue(tappable(prospectus));
        prospectus.performClick();
        // The recorded intent is turned into a real WebViewActivity, and the shadow WebView
        // reports the last URL it was asked to load.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("https://gateway.example/ipo/09999/prospectus", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * The row's 认购 opens the subscription (/trade/ipo/trade in CommonActivity): submit waits for a tier; without a
     * trade login it routes to /trade/login, whose login returns to it; the subscription is sent and the screen closes.
     */
    @Test
    public void subscribesAfterTheTradeLogin() throws Exception {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        // Here the fragment sits directly in a BaseActivity, not in the routed tab screen.
        // waitForRows still finds the list because it scans the child fragments of each top-level
        // fragment.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IPOTabFragment()).commitNow();
        TestHost.row(waitForRows(activity), 0).findViewById(R.id.button_ipo_trade).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // This intent is read from the application's shadow, not from an activity's, which is
        // where the test expects the 认购 click to have started the subscription screen.
        CommonActivity trade = Robolectric.buildActivity(CommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View submit = trade.findViewById(R.id.button_submit);
        // Submit starts disabled and turns enabled only after a tier is chosen in the picker.
        assertFalse(submit.isEnabled());
        trade.findViewById(R.id.layout_trade_num_pick).performClick();
        // the picker's first tier: 100 shares
        trade.findViewById(com.sina.ggt.R.id.btnSubmit).performClick();
        assertTrue(submit.isEnabled());

        submit.performClick();
        // With no trade login yet, submit starts TradeLoginActivity, and the intent's component
        // class is how the test confirms that route.
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(TradeLoginActivity.class.getName(), route.getComponent().getClassName());
        TradeLoginActivity loginScreen = Robolectric.buildActivity(TradeLoginActivity.class, route).setup().get();
        // the FD home under the login shows its title (its account's kind) in the action bar
        CharSequence homeTitle = ((FDTradeMergeFragment) loginScreen.getSupportFragmentManager().findFragmentById(R.id.container_view)).getTitle();
        assertTrue(homeTitle.toString().endsWith("账户"));
        assertTrue(loginScreen.getSupportActionBar().isShowing());
        assertEquals(homeTitle, ((TextView) CustomActionBar.of(loginScreen).findViewById(com.sina.ggt.R.id.actionbar_main_title)).getText().toString());
        Dialog login = ShadowDialog.getLatestDialog();
        // The password dialog's title carries the trade account number of the default fdUser.
        assertEquals("交易账户 6600321", ((TextView) login.findViewById(R.id.dialog_common_title)).getText().toString());
        ((EditText) login.findViewById(R.id.edit_content_login_password)).setText("135790");
        login.findViewById(R.id.dialog_common_right).performClick();
        // waitFor polls until the login activity finishes, which is the sign that the password was
        // accepted.
        assertTrue("logged in, the login closes", waitFor(loginScreen::isFinishing));

        // The same subscription screen is used again after the login. This click shows a dialog,
        // and pressing that dialog's right button sends the subscription.
        submit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_right).performClick();
        assertTrue("subscribed, the screen closes", waitFor(trade::isFinishing));
    }

    /**
     * Polls for up to ten seconds, running the main looper and sleeping 50 ms on each pass, and
     * returns the first child IPOListFragment's RecyclerView that has at least one item. Only
     * child fragments are scanned, so the list must sit inside a top-level fragment. If time runs
     * out it throws AssertionError, which fails the calling test.
     */
    private static RecyclerView waitForRows(BaseActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof IPOListFragment && child.getView() != null) {
                        RecyclerView list = child.getView().findViewById(R.id.recyclerView);
                        // The adapter can still be null before the fragment sets it, so it is
                        // checked before its item count.
                        if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                            return list;
                        }
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no IPO rows");
    }
}

/*
 * Opens the fund-history screen through CancelOrderTabFragmentTest.open and polls the main looper
 * for up to ten seconds until the deposit tab's list has rows. Each pass walks the child fragments
 * of every top-level fragment to find the FundHistoryListFragment whose "type" argument is "1",
 * keeping its view and its sticky list's adapter. After the loop the test checks the title and
 * both tabs, the single deposit row's type text, and the header's default filters.
 */
package com.sina.ggt.trade.fragment;

import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.CommonTabActivity;
import com.sina.ggt.trade.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import static org.junit.Assert.assertEquals;

/**
 * /trade/history/fund as the FD home's 资金流水 opens it: its title and tabs; the deposit tab lists the deposits of
 * the last week (FdTradeRoutes, fd_trade.json), its header showing those defaults.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class FundHistoryTabFragmentTest {

    @Rule
    public final TestRule fdUser = TestHost.fdUser();

    @Test
    public void depositTabListsTheDeposits() throws Exception {
        CommonTabActivity activity = CancelOrderTabFragmentTest.open("/trade/history/fund");

        // The loop ends at the ten-second deadline or as soon as the adapter reports rows. If no
        // page appears in time, adapter is still null and the assertions below fail.
        long end = System.currentTimeMillis() + 10000;
        ListAdapter adapter = null;
        android.view.View page = null;
        while (System.currentTimeMillis() < end && (adapter == null || adapter.getCount() == 0)) {
            // Each pass runs the pending main-looper tasks so the list's answer can be delivered,
            // then sleeps 50 ms.
            ShadowLooper.idleMainLooper();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    // Type "1" selects the deposit tab's list and skips the other tab's list. The
                    // getView check passes over pages whose views are not created yet.
                    if (child instanceof FundHistoryListFragment && child.getView() != null
                            && "1".equals(child.getArguments().getString("type"))) {
                        page = child.getView();
                        adapter = ((StickyListHeadersListView) page.findViewById(R.id.listView)).getAdapter();
                    }
                }
            }
            Thread.sleep(50);
        }
        CancelOrderTabFragmentTest.titleAndTabs(activity, "资金流水", "存入", "提取");
        assertEquals(1, adapter.getCount());
        // A throwaway FrameLayout serves as the parent so the adapter can inflate row 0 outside
        // the list.
        TextView title = adapter.getView(0, null, new android.widget.FrameLayout(activity)).findViewById(R.id.list_item_fund_type);
        assertEquals("银行转入", title.getText().toString());
        // the filter header shows the defaults the list was fetched with
        assertEquals("全部币种", ((TextView) page.findViewById(R.id.text_header_fund_ccy)).getText().toString());
        assertEquals("全部状态", ((TextView) page.findViewById(R.id.text_header_fund_status)).getText().toString());
        assertEquals("近一周", ((TextView) page.findViewById(R.id.text_header_fund_period)).getText().toString());
    }
}

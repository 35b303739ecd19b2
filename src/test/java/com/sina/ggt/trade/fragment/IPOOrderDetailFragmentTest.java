/*
 * Adds IPOOrderDetailFragment to a bare BaseActivity and reads its RecyclerView once the stub
 * server's IPO order answer has arrived. The first test uses the default FdTradeRoutes data. The
 * second replaces the /trade/ipo/orders route with one allotted subscription, and its finally
 * block registers FdTradeRoutes again so later tests get the usual answers. Rows are created and
 * bound by hand, so the checks do not wait on a layout pass.
 */
package com.sina.ggt.trade.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.BaseActivity;
import com.sina.ggt.trade.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.FdTradeRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The IPO tab's order page: the account's IPO subscriptions (FdTradeRoutes, fd_trade.json). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class IPOOrderDetailFragmentTest {

    @Rule
    public final TestRule fdUser = TestHost.fdUser();

    @Test
    public void listsTheSubscriptions() throws Exception {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IPOOrderDetailFragment()).commitNow();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds, running main-looper tasks every 50 ms, until the adapter
        // has items. If time runs out, the count stays 0 and the assertion below reports it.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // The holder is made for row 0's own view type and bound directly, which works even before
        // the RecyclerView has laid out any children.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        // The applied quantity carries the 股 suffix, so 200 is shown as 200股.
        assertEquals("200股", ((TextView) row.itemView.findViewById(R.id.text_ipo_num)).getText().toString());
    }

    /** A subscription allotted in the draw (status 1) tells the shares allotted: 100 of the 200 applied for. */
    @Test
    public void anAllottedSubscriptionShowsTheSharesAllotted() throws Exception {
        // Status "1", with actual_qty "100" out of apply_qty "200", is the allotted case. The
        // route answers requests to this path with this one-item list.
        StubServer.route("/trade/ipo/orders", r -> "{\"status\":0,\"info\":\"ok\",\"data\":{\"list\":[{\"ipo_id\":\"31\",\"name\":\"网易-S\","
                + "\"symbol\":\"09999\",\"exchange_code\":\"HKEX\",\"apply_qty\":\"200\",\"actual_qty\":\"100\",\"status\":\"1\",\"process_status\":\"3\"}]}}");
        try {
            BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IPOOrderDetailFragment()).commitNow();

            RecyclerView list = activity.findViewById(R.id.recyclerView);
            assertTrue(TestHost.waitFor(() -> list.getAdapter().getItemCount() == 1));
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
            list.getAdapter().bindViewHolder(row, 0);
            // The result text joins 中签 with actual_qty, so 100 is shown as 中签100股.
            assertEquals("中签100股", ((TextView) row.itemView.findViewById(R.id.text_ipo_result)).getText().toString());
        } finally {
            // This runs in finally, so the routes are registered again whether or not the
            // assertions pass.
            FdTradeRoutes.register();
        }
    }
}

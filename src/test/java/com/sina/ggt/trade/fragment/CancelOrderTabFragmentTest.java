package com.sina.ggt.trade.fragment;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TabHost;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** /trade/order/cancel: today's cancellable orders (FdTradeRoutes, fd_trade.json); a tapped order is cancelled after the confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class CancelOrderTabFragmentTest {
    @Rule
    public final TestRule fdUser = TestHost.fdUser();

    @Test
    public void listsTodaysOrdersAndCancelsTheTappedOne() throws Exception {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CancelOrderTabFragment()).commitNow();
        ShadowLooper.idleMainLooper();

        TabHost tabHost = activity.findViewById(android.R.id.tabhost);
        assertEquals("CancelOrderListFragment", tabHost.getCurrentTabTag());

        ListView list = waitForRows(activity);
        assertEquals("腾讯控股", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_item_order_name)).getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_right).performClick();

        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() > 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(0, list.getAdapter().getCount());
    }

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

package com.sina.ggt.trade;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.event.RefreshUserInfo;
import com.sina.ggt.trade.fragment.FDTradeMergeFragment;

import org.greenrobot.eventbus.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** /trade/main: the FD trade home shows the account's cash and its positions (FdTradeRoutes, fd_trade.json). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class MainActivityTest {
    @Rule
    public final TestRule fdUser = TestHost.fdUser();

    @Test
    public void showsCashAndPositions() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView positions = activity.findViewById(R.id.list_trade_tab_content_position);
        waitFor(() -> positions.getAdapter().getItemCount() >= 3);
        // header row + the two products of the portfolio
        assertEquals(3, positions.getAdapter().getItemCount());
        // HKD 52,000 plus USD 800 at 7.8
        assertEquals("58,240.00", ((TextView) activity.findViewById(R.id.text_trade_asset_cash)).getText().toString());
        // while shown, the home takes the trade events (a changed user reloads it)
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(RefreshUserInfo.class));
    }

    /** The home's 历史委托 menu: the orders of the last month, newest first (FdTradeRoutes, fd_trade.json), in CommonTabActivity. */
    @Test
    public void historyMenuListsTheMonthsOrders() throws Exception {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.text_trade_menu_history).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        CommonTabActivity history = Robolectric.buildActivity(CommonTabActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.listView);
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 0));
        // today's two, then those of 3 and 12 days ago; the one of 45 days ago is out of the period
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("已撤单", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.list_item_order_status)).getText().toString());
        assertEquals("汇丰控股", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.list_item_order_name)).getText().toString());
    }

    /** Recreated (a rotation), the home keeps the one trade screen it restores. */
    @Test
    public void recreatedHomeHoldsOneTradeScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        int screens = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FDTradeMergeFragment) {
                screens++;
            }
        }
        assertEquals(1, screens);
    }
}

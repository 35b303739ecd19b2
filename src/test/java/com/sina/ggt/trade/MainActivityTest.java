package com.sina.ggt.trade;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.event.RefreshUserInfo;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** /trade/main: the FD trade home shows the account's cash and its positions (FdTradeRoutes, fd_trade.json). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class MainActivityTest {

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
}

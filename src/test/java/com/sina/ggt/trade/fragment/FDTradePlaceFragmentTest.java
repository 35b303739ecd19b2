package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.arouter.ArouterConstants;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.BaseActivity;
import com.sina.ggt.trade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;

/** /trade/order/buy as the trade home's buy menu opens it: the order screen lists the positions to pick from (FdTradeRoutes). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class FDTradePlaceFragmentTest {

    @Test
    public void buyScreenListsThePositions() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("bsflag", "B");
        bundle.putString(ArouterConstants.INTENT_PATH, "/trade/order/buy");
        // the route (/trade/order/buy in CommonActivity) does not resolve under Robolectric: the screen is added as it adds it
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        FDTradePlaceFragment fragment = new FDTradePlaceFragment();
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView positions = activity.findViewById(R.id.listview_trade_place_position);
        waitFor(() -> positions.getAdapter() != null && positions.getAdapter().getCount() >= 2);
        assertEquals(2, positions.getAdapter().getCount());
        // fd_trade.json's first product, as the portfolio answer lists it
        assertEquals("腾讯控股", ((TextView) positions.getAdapter().getView(0, null, positions)
                .findViewById(R.id.list_item_position_name)).getText().toString());
    }
}

package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.activeandroid.ActiveAndroid;
import com.sina.arouter.ArouterConstants;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.BaseActivity;
import com.sina.ggt.provider.DatabaseContentProvider;
import com.sina.ggt.trade.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** /trade/order/buy as the trade home's buy menu opens it: the order screen lists the positions to pick from (FdTradeRoutes). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class FDTradePlaceFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** The cached stock tables come up with the app's database provider, as its manifest entry starts it. */
    @Before
    public void startDatabase() {
        Robolectric.setupContentProvider(DatabaseContentProvider.class);
    }

    @After
    public void closeDatabase() {
        ActiveAndroid.dispose();
    }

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
        long end = System.currentTimeMillis() + 10000;
        while ((positions.getAdapter() == null || positions.getAdapter().getCount() < 2) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(2, positions.getAdapter().getCount());
    }
}

package com.lorneza.trade.fragment;

import android.app.Application;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.lorneza.trade.R;
import com.lorneza.trade.TradeManager;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.fragment.trade.TradeOrdersFragment;
import com.lorneza.trade.fragment.trade.TradePositionFragment;
import com.lorneza.trade.view.TradeMktView;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.support.fdzq.NBTradeNavigator;
import com.sina.ggt.support.fdzq.TradeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TradeFragmentTest {

    /**
     * The trade tab as the main screen hosts it: the asset header, and the positions and today's
     * orders lists that its two tabs switch between, the positions alone on the first view.
     */
    @Test
    public void tradeTabShowsAssetHeaderAndSwitchesLists() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SkinManager.getInstance().init(activity);
        // As the app's start joins the trade module (InitHelper).
        TradeManager.getInstance().init(activity.getApplication(), null, new NBTradeNavigator(), TradeHelper.getInstance());
        TradeAccountManager.getInstance().init(activity);
        TradeAccountManager.getInstance().setMode(0); // the tab chosen last (kept by the app) was the positions tab
        TradeFragment fragment = new TradeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        assertTrue(fragment.getView().findViewById(R.id.trade_view) instanceof TradeMktView);
        TabLayout tabs = fragment.getView().findViewById(R.id.tab_trade);
        assertEquals(activity.getString(R.string.trade_asset_tab_position), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.trade_asset_tab_today), tabs.getTabAt(1).getText().toString());

        Fragment positions = fragment.getChildFragmentManager().findFragmentByTag(TradePositionFragment.class.getSimpleName());
        Fragment orders = fragment.getChildFragmentManager().findFragmentByTag(TradeOrdersFragment.class.getSimpleName());
        // the first view: the selected tab's list (positions) alone, today's orders not drawn over it
        assertTrue(positions.getView().isShown());
        assertFalse(orders.getView().isShown());
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertTrue(positions.isHidden());
        assertFalse(orders.isHidden());
        assertEquals(1, TradeAccountManager.getInstance().getMode());

        tabs.getTabAt(0).select();
        ShadowLooper.idleMainLooper();
        assertFalse(positions.isHidden());
        assertTrue(orders.isHidden());
    }
}

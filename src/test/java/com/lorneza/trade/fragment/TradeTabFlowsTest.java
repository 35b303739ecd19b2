package com.lorneza.trade.fragment;

import com.sina.ggt.TestNBApplication;
import android.support.v7.app.AppCompatActivity;

import com.lorneza.trade.R;
import com.lorneza.trade.TradeManager;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.fragment.trade.TradePositionFragment;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.support.fdzq.NBTradeNavigator;
import com.sina.ggt.support.fdzq.TradeHelper;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorneza.trade.activity.DynamicActivity;
import com.lorneza.trade.fragment.adapter.PositionProfitAdapter;
import com.lorneza.trade.fragment.trade.CashInFragment;
import com.lorneza.trade.fragment.trade.TradeAccountRiskFragment;
import com.lorneza.trade.fragment.trade.TradeDebtFragment;
import com.lorneza.trade.fragment.trade.TradeExchangeFragment;
import com.lorneza.trade.fragment.trade.TradeExchangeVerifyFragment;
import com.lorneza.trade.fragment.trade.TradeLossFragment;
import com.lorneza.trade.fragment.trade.TradePlaceFragment;
import com.sina.ggt.httpprovider.data.TradeUser;
import com.sina.ggt.me.UserHelper;

import mobi.brisatia.mobile.actionbar.CustomActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class TradeTabFlowsTest {

    private static TradeFragment hostTradeTab(AppCompatActivity activity, boolean loggedIn) {
        SkinManager.getInstance().init(activity);
        TradeManager.getInstance().init(activity.getApplication(), null, new NBTradeNavigator(), TradeHelper.getInstance());
        TradeAccountManager.getInstance().init(activity);
        if (loggedIn) {
            logIn();
        }
        TradeFragment fragment = new TradeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /** A logged-in account with an unlocked trade session (fd token, user, trade token). */
    private static void logIn() {
        UserHelper.getInstance().setFdToken("fd-test");
        TradeAccountManager.getInstance().setUser(new Gson().fromJson("{\"uid\":\"10086\",\"trade_account\":\"8800123\",\"set_trade_pwd\":1}", TradeUser.class));
        TradeAccountManager.getInstance().setTradeToken("tt-test");
    }

    /** The positions tab of the trade tab, once it holds count products. */
    private static TradePositionFragment positions(TradeFragment fragment, int count) throws Exception {
        TradePositionFragment positions = (TradePositionFragment) fragment.getChildFragmentManager()
                .findFragmentByTag(TradePositionFragment.class.getSimpleName());
        RecyclerView list = (RecyclerView) positions.getView().findViewById(R.id.recyclerView);
        PositionProfitAdapter adapter = (PositionProfitAdapter) list.getAdapter();
        waitFor(() -> Integer.valueOf(count).equals(adapter.getProductCount()));
        assertEquals(Integer.valueOf(count), adapter.getProductCount());
        return positions;
    }

    /** The page of this screen that was started last (other pages started before it are passed over). */
    private static Intent nextDynamicPage(AppCompatActivity activity, Class<?> screen) {
        Intent found = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(next.getStringExtra(DynamicActivity.EXTRA_CLASS))) {
                found = next;
            }
        }
        assertEquals(screen.getName(), found == null ? null : found.getStringExtra(DynamicActivity.EXTRA_CLASS));
        assertEquals(DynamicActivity.class.getName(), found.getComponent().getClassName());
        return found;
    }

    /**
     * The positions of the logged-in account load into the positions tab. The owed currencies of
     * the portfolio show in the debt dialog; its exchange button asks for the exchange check, which
     * opens the exchange page for that currency; its risk link opens the account risk page.
     */
    @Test
    public void positionsLoadAndDebtDialogLeadsToExchangeAndRisk() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TradeFragment fragment = hostTradeTab(activity, true);
        positions(fragment, 2);

        fragment.onDebtClicked();
        ShadowLooper.idleMainLooper();
        TradeDebtFragment debt = (TradeDebtFragment) fragment.getChildFragmentManager().findFragmentByTag("DebtDialog");
        LinearLayout owed = (LinearLayout) debt.getView().findViewById(R.id.layout_debt_list);
        assertEquals(1, owed.getChildCount());
        assertEquals("USD", ((TextView) owed.getChildAt(0).findViewById(R.id.text_debt_currency)).getText().toString());
        owed.getChildAt(0).findViewById(R.id.btn_debt_exchange).performClick();
        ShadowLooper.idleMainLooper();
        TradeExchangeVerifyFragment verify = (TradeExchangeVerifyFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TradeExchangeVerifyFragment.class.getSimpleName());
        assertEquals(activity.getString(R.string.trade_exchange_verify_currency, "USD"),
                ((TextView) verify.getView().findViewById(R.id.text_exchange_verify_message)).getText().toString());
        verify.getView().findViewById(R.id.btn_exchange_verify_confirm).performClick();
        assertEquals("USD", nextDynamicPage(activity, TradeExchangeFragment.class).getBundleExtra(DynamicActivity.EXTRA_ARGS).getString("currency"));

        fragment.onDebtClicked();
        ShadowLooper.idleMainLooper();
        debt = (TradeDebtFragment) fragment.getChildFragmentManager().findFragmentByTag("DebtDialog");
        debt.getView().findViewById(R.id.text_debt_risk).performClick();
        Intent risk = nextDynamicPage(activity, TradeAccountRiskFragment.class);
        DynamicActivity riskPage = Robolectric.buildActivity(DynamicActivity.class, risk).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(riskPage.getString(R.string.trade_account_risk_title),
                ((TextView) CustomActionBar.of(riskPage).findViewById(R.id.actionbar_main_title)).getText().toString());
        assertEquals(View.VISIBLE, riskPage.findViewById(R.id.view_trade_account_risk).getVisibility());
    }

    /** The stop button of a held position opens the stop-loss page on the sell side. */
    @Test
    public void stopLossOfAHeldPositionOpensTheLossPage() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TradePositionFragment positions = positions(hostTradeTab(activity, true), 2);

        positions.onLoss(0);
        Intent loss = nextDynamicPage(activity, TradeLossFragment.class);
        assertEquals("S", loss.getBundleExtra(DynamicActivity.EXTRA_ARGS).getString("bsflag"));
        DynamicActivity lossPage = Robolectric.buildActivity(DynamicActivity.class, loss).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(lossPage.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof TradeLossFragment);
    }

    /**
     * Closing a held position asks the trade server for its open orders: it still holds the shares and has none
     * open, so the order page opens to sell them.
     */
    @Test
    public void closingAHeldPositionWithoutOpenOrdersOpensTheSellPage() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TradePositionFragment positions = positions(hostTradeTab(activity, true), 2);
        shadowOf(activity).clearNextStartedActivities();

        positions.onClose(0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        android.os.Bundle args = nextDynamicPage(activity, TradePlaceFragment.class).getBundleExtra(DynamicActivity.EXTRA_ARGS);
        assertEquals("S", args.getString("bsflag"));
        assertEquals("close", args.getString("actionType"));
    }

    /** An account without money: the tabs give way to a page asking for a deposit, whose button opens cash-in. */
    @Test
    public void emptyMoneyPageAsksForADeposit() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TradeFragment fragment = hostTradeTab(activity, false);
        fragment.onCashInEntrance("IPO");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.tab_trade).getVisibility());
        assertEquals(activity.getString(R.string.trade_empty_money_module_tips, "IPO"),
                ((TextView) fragment.getView().findViewById(R.id.text_empty_money_tips)).getText().toString());
        fragment.getView().findViewById(R.id.btn_empty_money_cash_in).performClick();
        nextDynamicPage(activity, CashInFragment.class);
    }

}

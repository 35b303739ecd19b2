/*
 * Tests the currency exchange page against the stub server, which starts once for the class.
 * Before each test the trade module is joined and a user with a trade account is set, so the page
 * loads that account's currencies. openExchange builds DynamicActivity hosting
 * TradeExchangeFragment with no arguments. One test checks the first pair, its rate text and the
 * cash list's place above the form. The other opens the exchange record through the options menu.
 */
package com.lorneza.trade.fragment.trade;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lorneza.trade.account.TradeAccountManager;
import com.sina.ggt.httpprovider.data.TradeUser;

import com.lorneza.trade.R;
import com.lorneza.trade.activity.DynamicActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static com.sina.ggt.TestHost.waitFor;
import static com.lorneza.trade.fragment.trade.OrderDetailsFragmentTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TradeExchangeFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** As the app's start joins the trade module (InitHelper), with a logged-in account. */
    @Before
    public void logIn() {
        TradeScreensTest.joinTradeModule();
        // The user is parsed from JSON holding only a uid and a trade account; the page needs a
        // set user to know which account to load.
        TradeAccountManager.getInstance().setUser(new Gson().fromJson("{\"uid\":\"10086\",\"trade_account\":\"8800123\"}", TradeUser.class));
    }

    private static DynamicActivity openExchange() {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setClassName("com.sina.ggt", DynamicActivity.class.getName())
                .putExtra(DynamicActivity.EXTRA_CLASS, TradeExchangeFragment.class.getName());
        return Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
    }

    /**
     * As the trade menu opens it: the page loads the account's currencies (trade_account.json: HKD held, USD owed),
     * picks the first section and its first target, and quotes that pair's rate (1 HKD buys 1 / 7.8 USD); the cash
     * rows stand above the form.
     */
    @Test
    public void showsFirstPairAndItsRate() throws Exception {
        DynamicActivity activity = openExchange();

        assertEquals("港币", waitForText(activity, R.id.text_exchange_from));
        assertEquals("美元", waitForText(activity, R.id.text_exchange_to));
        String rate = waitForText(activity, R.id.text_exchange_rate);
        // 1 / 7.8 = 0.128205…, shown to four decimals as 0.1282 followed by the target currency's
        // name.
        assertEquals(activity.getString(R.string.exchange_rate, "港币", "0.1282美元"), rate);
        RecyclerView cash = (RecyclerView) activity.findViewById(R.id.mRecyclerView);
        // Two items are expected, the HKD and USD rows. A non-zero height rules out a collapsed
        // list, and the rate's top at or below the list's bottom puts the cash rows above the
        // form.
        assertTrue(waitFor(() -> cash.getAdapter().getItemCount() == 2 && cash.getHeight() > 0
                && activity.findViewById(R.id.text_exchange_rate).getTop() >= cash.getBottom()));
    }

    /** The record menu opens the account's past exchanges. */
    @Test
    public void recordMenuListsThePastExchanges() throws Exception {
        DynamicActivity activity = openExchange();

        // clickMenuItem takes the item's id; item 1 is expected to open the record page.
        shadowOf(activity).clickMenuItem(1);
        // Runs the pending fragment transaction so the record fragment replaces the content before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ExchangeRecordFragment);
        ListView list = (ListView) activity.findViewById(R.id.list_exchange_record);
        // The poll's result is not asserted; the next line checks that exactly one past exchange
        // is listed.
        waitFor(() -> list.getCount() > 0);
        assertEquals(1, list.getCount());
    }
}

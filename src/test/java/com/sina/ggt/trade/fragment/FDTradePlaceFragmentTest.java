package com.sina.ggt.trade.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneza.socketprovider.SocketManager;
import com.sina.arouter.ArouterConstants;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.CommonActivity;
import com.sina.ggt.trade.CommonTabActivity;
import com.sina.ggt.trade.MainActivity;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.view.AddAndSubView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.sina.ggt.TestHost.find;
import static com.sina.ggt.TestHost.label;
import static com.sina.ggt.TestHost.tappable;
import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.quote.detail.individual.IndividualFragmentTest.scrolledTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** /trade/order/buy as the trade home's buy menu opens it: the order screen lists the positions to pick from (FdTradeRoutes). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FDTradePlaceFragmentTest {

    /** user.json's t4, whose trade account is fd_trade.json's margin account. */
    @Rule
    public final TestRule fdUser = TestHost.fdUser("t4", "13800000004", "6600322");

    @Test
    public void buyScreenListsThePositions() throws Exception {
        ListView positions = openBuyScreen().findViewById(R.id.listview_trade_place_position);
        assertEquals(2, positions.getAdapter().getCount());
        // fd_trade.json's first product, as the portfolio answer lists it
        assertEquals("腾讯控股", ((TextView) positions.getAdapter().getView(0, null, positions)
                .findViewById(R.id.list_item_position_name)).getText().toString());
    }

    /** A quantity pasted with a leading zero and a fraction: the box drops the zero and the fraction's digits. */
    @Test
    public void pastedQuantityLosesItsLeadingZeroAndFraction() throws Exception {
        EditText qty = ((AddAndSubView) openBuyScreen().findViewById(R.id.text_trade_place_qty)).getEditText();
        qty.setText("0100.5");
        assertEquals("100.", qty.getText().toString());
    }

    /**
     * Buy the first position from its row on the FD home (its margin values each whole on a line): price (in the quote's
     * price step, each step's button on one line) and quantity entered, after the trade login; the margin account's
     * 1,000 shares, above the cash, are warned of and their confirm shows the financed part; 100 are confirmed with the
     * dialog's own button on a phone's screen; the home's 撤单 lists them.
     */
    @Test
    public void placedOrderIsListedInTodaysOrders() throws Exception {
        // no trade login yet
        SocketManager.getInstance().openConnection(); // as the app's screens open the quote socket on resume (NBBaseActivity)

        MainActivity home = TestHost.fdHome();
        RecyclerView holdings = home.findViewById(R.id.list_trade_tab_content_position);
        // the margin account's six values under the total, each whole on its one line at a phone's width
        TextView marketValue = home.findViewById(R.id.text_trade_asset_value);
        assertTrue(waitFor(() -> !"--".equals(marketValue.getText().toString()) && scrolledTo(marketValue) && tappable(marketValue)));
        for (int id : new int[]{R.id.text_trade_asset_value, R.id.text_trade_asset_power, R.id.text_trade_asset_cash,
                R.id.text_trade_asset_used, R.id.text_trade_asset_total_loan, R.id.text_trade_asset_stock_guaranty}) {
            TextView value = home.findViewById(id);
            assertEquals(value.getText().toString(), 1, value.getLineCount());
        }
        View[] tencent = new View[1];
        // the home's parts come in as their answers do: scrolled to the row once the page holds still
        assertTrue("the home's positions", waitFor(() -> (tencent[0] = shownRow(holdings, "腾讯控股")) != null
                && scrolledTo(tencent[0]) && tappable(tencent[0])));
        tencent[0].performClick(); // the row opens its 买入 / 卖出 / 行情
        View[] buy = new View[1];
        assertTrue(waitFor(() -> (buy[0] = shownRow(holdings, "腾讯控股").findViewById(R.id.list_item_position_buy)).getHeight() > 0));
        CommonActivity activity = openBuyScreen(home, buy[0]);
        TextView avail = activity.findViewById(R.string.trade_place_avail);
        assertTrue("the funds for 00700 arrive", waitFor(() -> !"--".equals(avail.getText().toString())));

        AddAndSubView priceView = activity.findViewById(R.id.text_trade_place_price);
        AddAndSubView qtyView = activity.findViewById(R.id.text_trade_place_qty);
        // the quote's static data: HKEX's price step of 00700 at its last price (388.60), its lot of 100
        assertTrue("the price step and the lot", waitFor(() -> priceView.getMinUnit() == 0.2 && qtyView.getMinUnit() == 100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays the form out
        for (AddAndSubView steps : new AddAndSubView[]{priceView, qtyView}) { // each step's button reads on one line
            for (int id : new int[]{R.id.view_sub, R.id.view_add}) {
                TextView step = steps.findViewById(id);
                assertEquals(step.getText().toString(), 1, step.getLineCount());
            }
        }
        EditText price = priceView.getEditText();
        EditText qty = qtyView.getEditText();
        price.setText("301.4");
        qty.setText("100");
        View submit = activity.findViewById(R.id.button_trade_place_submit);
        assertTrue(submit.isEnabled());
        // the order's amount (price x quantity) under its label 金额
        TextView amount = activity.findViewById(R.string.trade_place_total);
        assertEquals("30,140.00", amount.getText().toString());
        assertEquals("金额:", ((TextView) ((View) amount.getParent()).findViewWithTag("title")).getText().toString());

        qty.setText("1000");
        submit.performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("委托金额超出可用资金，超出部分将使用融资，是否继续？",
                ((TextView) warning.findViewById(R.id.dialog_common_message)).getText().toString());
        assertEquals("取消", ((TextView) warning.findViewById(R.id.dialog_common_left)).getText().toString());
        warning.findViewById(R.id.dialog_common_right).performClick();
        Dialog financed = ShadowDialog.getLatestDialog();
        View cancel = financed.findViewById(R.id.dialog_common_left);
        assertTrue(tappable(cancel));
        // 1,000 x 301.4 less the available cash (fd_trade.json: HKD 52,000 and USD 800 at 7.8), on one line beside its
        // name, as the rows above it
        TextView financedAmount = financed.findViewById(R.id.text_content_finance_amount);
        assertEquals("243,160.00", financedAmount.getText().toString());
        assertEquals("融资金额", label(financedAmount));
        assertEquals(1, financedAmount.getLineCount());
        cancel.performClick();

        qty.setText("100");
        submit.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("100", ((TextView) confirm.findViewById(R.id.text_content_buy_qty)).getText().toString());
        View confirmBuy = confirm.findViewById(R.id.dialog_common_right);
        assertTrue(tappable(confirmBuy));
        confirmBuy.performClick();
        Intent[] detail = new Intent[1];
        assertTrue("the order detail opens", waitFor(() -> (detail[0] = shadowOf(activity).getNextStartedActivity()) != null));
        // the next number after fd_trade.json's orders
        assertEquals("7003", detail[0].getBundleExtra(ArouterConstants.INTENT_BUNDLE).getString("orderNo"));

        // today's cancellable orders as the home's 撤单 opens them: the seeded pending one, then the new one as entered
        View cancelMenu = home.findViewById(R.id.text_trade_menu_cancel);
        assertTrue(waitFor(() -> scrolledTo(cancelMenu) && tappable(cancelMenu)));
        cancelMenu.performClick();
        CommonTabActivity orders = Robolectric.buildActivity(CommonTabActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView[] list = new ListView[1];
        assertTrue("today's orders", waitFor(() -> {
            CancelOrderListFragment pending = find(orders.getSupportFragmentManager(), CancelOrderListFragment.class);
            list[0] = pending == null || pending.getView() == null ? null : pending.getView().findViewById(R.id.listView);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() >= 2;
        }));
        assertEquals(2, list[0].getAdapter().getCount());
        View row = list[0].getAdapter().getView(1, null, list[0]);
        assertEquals("腾讯控股", ((TextView) row.findViewById(R.id.list_item_order_name)).getText().toString());
        assertEquals("100", ((TextView) row.findViewById(R.id.list_item_order_qty)).getText().toString());
        assertEquals("301.4", ((TextView) row.findViewById(R.id.list_item_order_price)).getText().toString());
    }

    /**
     * 卖出 from a position's row after the screen opened to buy: a sell is not held against the cash, so 200 shares
     * above the available cash go straight to their confirm.
     */
    @Test
    public void sellAfterBuyIsNotHeldAgainstTheCash() throws Exception {
        SocketManager.getInstance().openConnection(); // the quote's static data: the price step and the lot
        CommonActivity activity = openBuyScreen();
        ListView positions = activity.findViewById(R.id.listview_trade_place_position);
        positions.getAdapter().getView(0, null, positions).findViewById(R.id.list_item_position_sell).performClick();
        AddAndSubView priceView = activity.findViewById(R.id.text_trade_place_price);
        AddAndSubView qtyView = activity.findViewById(R.id.text_trade_place_qty);
        assertTrue("the price step and the lot", waitFor(() -> priceView.getMinUnit() == 0.2 && qtyView.getMinUnit() == 100));
        priceView.getEditText().setText("301.4");
        qtyView.getEditText().setText("200");
        View submit = activity.findViewById(R.id.button_trade_place_submit);
        assertTrue(submit.isEnabled());
        submit.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("the order's confirm, not the cash warning", confirm.findViewById(R.id.text_content_buy_qty));
        assertEquals("200", ((TextView) confirm.findViewById(R.id.text_content_buy_qty)).getText().toString());
    }

    /** The FD home's 买入. */
    private static CommonActivity openBuyScreen() throws Exception {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        return openBuyScreen(home, home.findViewById(R.id.text_trade_menu_buy));
    }

    /** A 买入 of the FD home: no trade token yet, so the trade password first; then the order screen (/trade/order/buy in CommonActivity). */
    private static CommonActivity openBuyScreen(MainActivity home, View buy) throws Exception {
        assertTrue(waitFor(() -> scrolledTo(buy) && tappable(buy)));
        buy.performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals("交易账户 6600322", ((TextView) login.findViewById(R.id.dialog_common_title)).getText().toString());
        ((EditText) login.findViewById(R.id.edit_content_login_password)).setText("135790");
        login.findViewById(R.id.dialog_common_right).performClick();
        Intent[] form = new Intent[1];
        assertTrue("the order screen opens", waitFor(() -> (form[0] = shadowOf(home).getNextStartedActivity()) != null));
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, form[0]).setup().get();

        ListView positions = activity.findViewById(R.id.listview_trade_place_position);
        waitFor(() -> positions.getAdapter() != null && positions.getAdapter().getCount() >= 2);
        return activity;
    }

    /** The row of the list laid out on screen that names the stock, or null. */
    private static View shownRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.list_item_position_name);
            if (shown != null && name.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}

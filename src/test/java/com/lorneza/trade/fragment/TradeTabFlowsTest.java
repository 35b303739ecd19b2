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

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorneza.trade.activity.DynamicActivity;
import com.lorneza.trade.fragment.adapter.PositionProfitAdapter;
import com.lorneza.trade.fragment.trade.CancelOrderListFragment;
import com.lorneza.trade.fragment.trade.CancelOrderTabFragment;
import com.lorneza.trade.fragment.trade.CashInFragment;
import com.lorneza.trade.fragment.trade.TradeAccountRiskFragment;
import com.lorneza.trade.fragment.trade.TradeDebtFragment;
import com.lorneza.trade.fragment.trade.TradeExchangeFragment;
import com.lorneza.trade.fragment.trade.TradeExchangeVerifyFragment;
import com.lorneza.trade.fragment.trade.TradeLossFragment;
import com.lorneza.trade.fragment.trade.TradeOrdersFragment;
import com.lorneza.trade.fragment.trade.TradePlaceFragment;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.SocketManager;
import com.lorneza.trade.view.PriceEditView;
import com.lorneza.trade.view.TradePlaceStopLossView;
import com.lorneza.trade.view.TradeSaxoAccountRiskView;
import com.lorneza.trade.view.recyclerview.BaseRecyclerAdapter;
import com.lorneza.trade.view.recyclerview.HeaderAndFooterWrapper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Order;
import com.sina.ggt.httpprovider.data.Portfolio;
import com.sina.ggt.httpprovider.data.TradeUser;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.quote.choicelist.ChoiceListFragment;
import com.sina.ggt.quote.quote.choicelist.ChoiceListMainFragment;
import com.sina.ggt.MainActivity;

import mobi.brisatia.mobile.actionbar.CustomActionBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.TradeRoutes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.sina.ggt.TestHost.awaitSecondLoad;
import static com.sina.ggt.TestHost.find;
import static com.sina.ggt.TestHost.label;
import static com.sina.ggt.TestHost.row;
import static com.sina.ggt.TestHost.shownRow;
import static com.sina.ggt.TestHost.tappable;
import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.quote.detail.individual.IndividualFragmentTest.scrolledTo;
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

    /** The account with the trade token of its trade password (12345678), as the password dialog gets it. */
    private static TradeAccountManager unlockedTrade() {
        TradeAccountManager account = TradeAccountManager.getInstance();
        account.setTradeToken(HttpApiFactory.getTradeInfoApi().tradeLogin(account.getUserToken(), "12345678")
                .toBlocking().first().data.getTradeToken());
        return account;
    }

    /** 1 of the seeded 2 gold lots sold at market (booked at the gateway), then the title bar's refresh icon tapped. */
    private static void sellOneGoldLotAndRefresh(TradeFragment fragment) {
        TradeAccountManager account = unlockedTrade();
        HttpApiFactory.getTradeInfoApi().addOrder(account.getUserToken(), "", account.getTradeToken(), "FU", "S", "GC", "M", "0", "1", "ContractFutures")
                .toBlocking().first();
        View refresh = fragment.getView().findViewById(R.id.iv_refresh);
        assertTrue(tappable(refresh));
        refresh.performClick();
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
     * opens the exchange page for that currency; its risk link opens the account risk page, with the account's margin
     * and what its total asset leaves beside it, both less after a futures sell.
     */
    @Test
    public void positionsLoadAndDebtDialogLeadsToExchangeAndRisk() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TradeFragment fragment = hostTradeTab(activity, true);
        positions(fragment, 3);

        fragment.onDebtClicked();
        ShadowLooper.idleMainLooper();
        TradeDebtFragment debt = (TradeDebtFragment) fragment.getChildFragmentManager().findFragmentByTag("DebtDialog");
        LinearLayout owed = (LinearLayout) debt.getView().findViewById(R.id.layout_debt_list);
        assertEquals(1, owed.getChildCount());
        assertEquals("USD", ((TextView) owed.getChildAt(0).findViewById(R.id.text_debt_currency)).getText().toString());
        assertTrue(debt.getView().findViewById(R.id.btn_debt_deposit).getHeight() > 0); // under the risk link, not pushed off
        owed.getChildAt(0).findViewById(R.id.btn_debt_exchange).performClick();
        ShadowLooper.idleMainLooper();
        TradeExchangeVerifyFragment verify = (TradeExchangeVerifyFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TradeExchangeVerifyFragment.class.getSimpleName());
        assertEquals(activity.getString(R.string.trade_exchange_verify_currency, "USD"),
                ((TextView) verify.getView().findViewById(R.id.text_exchange_verify_message)).getText().toString());
        verify.getView().findViewById(R.id.btn_exchange_verify_confirm).performClick();
        assertEquals("USD", nextDynamicPage(activity, TradeExchangeFragment.class).getBundleExtra(DynamicActivity.EXTRA_ARGS).getString("currency"));

        DynamicActivity riskPage = riskPage(activity, fragment);
        assertEquals(riskPage.getString(R.string.trade_account_risk_title),
                ((TextView) CustomActionBar.of(riskPage).findViewById(R.id.actionbar_main_title)).getText().toString());
        assertEquals(View.VISIBLE, riskPage.findViewById(R.id.view_trade_account_risk).getVisibility());
        // 保证金: the 2 gold lots' initial margin (2 x 11,000 x 7.8); 可用预付款: the total asset (335,712.24) less it
        assertEquals(Arrays.asList("171,600.00", "164,112.24"), assetMargins(riskPage));

        // after a market sell of 1 gold lot and the title bar's refresh, the page opened again shows 1 lot's margin
        sellOneGoldLotAndRefresh(fragment);
        TextView marginPct = (TextView) fragment.getView().findViewById(R.id.trade_view).findViewById(R.id.text6);
        assertTrue(waitFor(() -> "25.56%".equals(marginPct.getText().toString())));
        assertEquals(Arrays.asList("85,800.00", "249,912.24"), assetMargins(riskPage(activity, fragment)));
    }

    /** The account risk page, as the debt dialog's risk link opens it. */
    private static DynamicActivity riskPage(AppCompatActivity activity, TradeFragment fragment) {
        fragment.onDebtClicked();
        ShadowLooper.idleMainLooper();
        TradeDebtFragment debt = (TradeDebtFragment) fragment.getChildFragmentManager().findFragmentByTag("DebtDialog");
        debt.getView().findViewById(R.id.text_debt_risk).performClick();
        Intent risk = nextDynamicPage(activity, TradeAccountRiskFragment.class);
        DynamicActivity riskPage = Robolectric.buildActivity(DynamicActivity.class, risk).setup().get();
        ShadowLooper.idleMainLooper();
        return riskPage;
    }

    /** The risk page's 保证金 and 可用预付款. */
    private static List<String> assetMargins(DynamicActivity riskPage) {
        View asset = riskPage.findViewById(R.id.view_trade_asset);
        return Arrays.asList(((TextView) asset.findViewById(R.id.text)).getText().toString(),
                ((TextView) asset.findViewById(R.id.text10)).getText().toString());
    }

    /** The stop-loss order placed here changes the stand-in's account (one per JVM): later tests get the seeded one again. */
    @After
    public void reseedAccount() throws Exception {
        TradeRoutes.register();
    }

    /**
     * The stop button of a held position opens the stop-loss page on the sell side; an open limit order of the stock
     * (booked at the gateway) is cancelled there first (trade/orders/cancel), then the page opened again places the
     * stop order. With the quote socket open (as
     * the app's screens open it on resume) and a real trade token, the page gets Tencent's last price (quotes.json);
     * an odd amount (250 of a 100-share lot) is told before the confirm;
     * a stop order for the whole position (take profit 420 > last 388.6 > trigger 360 > stop loss 350), valid until
     * cancelled (its dialog kept with 确认, 取消 going back to the day), is confirmed with the dialog's 确认卖出 on a
     * phone's screen and booked by the gateway (trade/order/limit) as its two legs: the cancel page's dialog
     * shows the stop-loss leg (350, triggered at 360), the take-profit leg (420) and the validity. Opened again, the
     * page learns of it (portfolioSymbol has_pending_order) and offers to cancel it, which cancels both legs
     * (trade/orders/cancel).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void stopLossOfAHeldPositionOpensTheLossPage() throws Exception {
        SocketManager.getInstance().openConnection(); // as the app's screens open the quote socket on resume (NBBaseActivity)
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TradeFragment tab = hostTradeTab(activity, true);
        TradePositionFragment positions = positions(tab, 3);
        TradeAccountManager account = unlockedTrade();
        HttpApiFactory.getTradeInfoApi().addOrder(account.getUserToken(), "", account.getTradeToken(), "HKEX", "B", "00700", "L", "380", "100", "Stock")
                .toBlocking().first();

        positions.onLoss(0);
        Intent loss = nextDynamicPage(activity, TradeLossFragment.class);
        assertEquals("S", loss.getBundleExtra(DynamicActivity.EXTRA_ARGS).getString("bsflag"));
        // the open limit order of the stock is cancelled first (撤单; 取消 only closes the dialog)
        DynamicActivity first = Robolectric.buildActivity(DynamicActivity.class, loss).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog open = ShadowDialog.getLatestDialog();
        assertEquals(first.getString(R.string.trade_place_dialog_no_placeorder), text(open.getWindow().getDecorView(), R.id.dialog_common_message));
        assertEquals("取消", text(open.getWindow().getDecorView(), R.id.dialog_common_left));
        View cancelOpen = open.findViewById(R.id.dialog_common_right);
        assertEquals("撤单", ((TextView) cancelOpen).getText().toString());
        assertTrue(tappable(cancelOpen));
        cancelOpen.performClick();
        assertTrue(waitFor(() -> "撤单成功".equals(ShadowToast.getTextOfLatestToast())));
        first.finish();

        // opened again, the stop order is placed
        DynamicActivity lossPage = Robolectric.buildActivity(DynamicActivity.class, loss).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(lossPage.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof TradeLossFragment);

        // the quote: the last price shows, the quantity is the position's
        TextView lastPrice = (TextView) lossPage.findViewById(R.id.text_trade_place_stock_price);
        TradePlaceStopLossView form = (TradePlaceStopLossView) lossPage.findViewById(R.id.view_trade_place_stop);
        assertTrue(waitFor(() -> lastPrice.getText().toString().startsWith("388.6")));
        assertEquals(400, (int) form.getQtyNum());
        // drawn at a phone's size: the quote's name, price, change and rate on one row; each entry field after its
        // name on one row, the held quantity and its cost (the position's) after theirs
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View rate = lossPage.findViewById(R.id.text_trade_place_stock_rate);
        assertTrue(lastPrice.getRight() <= lossPage.findViewById(R.id.text_trade_place_stock_change).getLeft() && lastPrice.getTop() == rate.getTop());
        assertEquals(lossPage.getString(R.string.trade_place_target_profit_price), label(form.findViewById(R.id.take_profit_price)));
        assertEquals(lossPage.getString(R.string.trade_place_stop_loss_price), label(form.findViewById(R.id.stop_loss_price)));
        assertEquals(lossPage.getString(R.string.trade_place_stop_loss_price_trigger), label(form.findViewById(R.id.stop_loss_trigger_price)));
        assertEquals(lossPage.getString(R.string.trade_place_qty), label(form.findViewById(R.id.text_trade_place_qty)));
        assertEquals("400", text(form, R.id.open_interest_text));
        assertEquals(lossPage.getString(R.string.trade_tab_position), label(form.findViewById(R.id.open_interest_text)));
        assertEquals("320.50", text(form, R.id.holding_cost_text));
        assertEquals(lossPage.getString(R.string.trade_place_holding_cost), label(form.findViewById(R.id.holding_cost_text)));
        priceEdit(form, R.id.take_profit_price).setText("0420.123"); // a leading zero and too many decimals are cut
        priceEdit(form, R.id.take_profit_price).setText("420");
        priceEdit(form, R.id.stop_loss_price).setText("350");
        priceEdit(form, R.id.stop_loss_trigger_price).setText("360");
        form.findViewById(R.id.cancel_before_valid).performClick();
        Dialog validity = ShadowDialog.getLatestDialog();
        assertEquals("取消", text(validity.getWindow().getDecorView(), R.id.dialog_common_left));
        View keep = validity.findViewById(R.id.dialog_common_right);
        assertTrue(tappable(keep));
        keep.performClick();
        ShadowLooper.idleMainLooper();
        Button submit = (Button) lossPage.findViewById(R.id.button_trade_place_submit);
        assertTrue(submit.isEnabled());
        // on this first visit the lot comes with the quote's static data (100 shares): an odd amount is told first
        assertTrue(waitFor(() -> "每手 100 股".equals(((TextView) form.findViewById(R.id.text_trade_place_unit_size)).getText().toString())));
        EditText qty = (EditText) form.findViewById(R.id.text_trade_place_qty + R.id.view_num);
        qty.setText("0250.5");
        assertEquals("250.", qty.getText().toString());
        qty.setText("250");
        submit.performClick();
        ShadowLooper.idleMainLooper();
        Dialog odd = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) odd.findViewById(R.id.dialog_common_message)).getText().toString().contains("每手 100 股，下单数量 250 股不是整手"));
        assertTrue(odd.findViewById(R.id.dialog_common_right).getGlobalVisibleRect(new Rect()));
        odd.findViewById(R.id.dialog_common_right).performClick();
        qty.setText("400");
        submit.performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        View confirmSell = confirm.findViewById(R.id.dialog_common_right);
        assertTrue(tappable(confirmSell));
        confirmSell.performClick();
        assertTrue(waitFor(lossPage::isFinishing));

        // the cancel page lists both legs; a leg's cancel dialog shows the whole stop order
        menu(tab, R.string.trade_menu_cancel).performClick();
        DynamicActivity page = Robolectric.buildActivity(DynamicActivity.class, nextDynamicPage(activity, CancelOrderTabFragment.class)).setup().get();
        ListView pending = (ListView) find(page.getSupportFragmentManager(), CancelOrderListFragment.class).getView().findViewById(R.id.listView);
        assertTrue(waitFor(() -> pending.getCount() - pending.getFooterViewsCount() == 2));
        pending.performItemClick(pending.getAdapter().getView(0, null, pending), 0, 0);
        Dialog legs = ShadowDialog.getLatestDialog();
        List<String> rows = column((RecyclerView) legs.findViewById(R.id.recycler_items), R.id.text_order_info);
        assertEquals(Arrays.asList("止损限价单", "350.000", "360.00", "限价单", "420.00", "400", "撤单前有效"), rows.subList(1, rows.size()));
        legs.findViewById(R.id.dialog_common_left).performClick();

        // opened again, the page is told of the open order and offers to cancel it; confirming cancels the stop order
        DynamicActivity again = Robolectric.buildActivity(DynamicActivity.class, loss).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != legs && ShadowDialog.getLatestDialog().isShowing()));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.trade_place_dialog_no_placeorder),
                ((TextView) offer.findViewById(R.id.dialog_common_message)).getText().toString());
        offer.findViewById(R.id.dialog_common_right).performClick();
        assertTrue(waitFor(() -> "撤单成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, HttpApiFactory.getTradeInfoApi().todayOrder(account.getUserToken(), "2", "1").toBlocking().first().data.list.size());
        List<Order> cancelled = HttpApiFactory.getTradeInfoApi().todayOrder(account.getUserToken(), "3", "1").toBlocking().first().data.list;
        assertEquals(3, cancelled.size()); // the limit order and the stop order's two legs
    }

    private static EditText priceEdit(TradePlaceStopLossView form, int id) {
        return ((PriceEditView) form.findViewById(id)).getEditText();
    }

    /**
     * Closing a held position asks the trade server for its open orders: it still holds the shares and has none
     * open, so the order page opens to sell them.
     */
    @Test
    public void closingAHeldPositionWithoutOpenOrdersOpensTheSellPage() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TradePositionFragment positions = positions(hostTradeTab(activity, true), 3);
        shadowOf(activity).clearNextStartedActivities();

        positions.onClose(0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        android.os.Bundle args = nextDynamicPage(activity, TradePlaceFragment.class).getBundleExtra(DynamicActivity.EXTRA_ARGS);
        assertEquals("S", args.getString("bsflag"));
        assertEquals("close", args.getString("actionType"));
    }

    /** The entry of the trade tab's menu with this name (its pages side by side). */
    private static View menu(TradeFragment fragment, int name) {
        ViewPager pages = (ViewPager) fragment.getView().findViewById(R.id.viewpage_trade_menu);
        for (int page = 0; page < pages.getChildCount(); page++) {
            for (int id : new int[]{R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5}) {
                TextView entry = (TextView) pages.getChildAt(page).findViewById(id);
                if (fragment.getString(name).equals(entry.getText().toString())) {
                    return entry;
                }
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The trade password asked for before the order form opens: a wrong one is refused and the dialog comes back
     * saying so; the right one opens the form.
     */
    @Test
    public void aWrongTradePasswordIsToldThenTheRightOneOpensTheForm() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TradeFragment fragment = hostTradeTab(activity, true);
        TradeAccountManager.getInstance().clearTradeToken();

        menu(fragment, R.string.trade_menu_buy).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        EditText password = (EditText) login.findViewById(R.id.edit_content_login_password);
        TextView line = (TextView) login.findViewById(R.id.text_trade_login);
        password.setText("87654321");
        login.findViewById(R.id.dialog_common_right).performClick();
        assertTrue(waitFor(() -> login.isShowing()
                && activity.getString(R.string.trade_login_wrong_password_hint).equals(line.getText().toString())));
        assertTrue(line.isShown());

        password.setText("12345678");
        login.findViewById(R.id.dialog_common_right).performClick();
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals("B", nextDynamicPage(activity, TradePlaceFragment.class).getBundleExtra(DynamicActivity.EXTRA_ARGS).getString("bsflag"));
    }

    /** The texts of this view in the list's rows that have it, in order. */
    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = (TextView) row(list, i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * With quotes (quotes.json: Tencent 388.6, Apple 193.8, COMEX gold 2,012.4) the stock holdings count in the total
     * asset at their currency's rate: 400 x 388.6 + 20 x 193.8 x 7.8 HKD and the cash (140,640.00), the gold futures
     * by their profit; they are grouped by market, Hong Kong then US (the COMEX gold with Apple). 行情 visited first (its 精选
     * pages keep the US stocks they list, Apple among them, in the quote cache before any quote of theirs), the list
     * shows as soon as the portfolio comes: the gold's row opens its quote page. The header's margin values, seen as
     * the portfolio gives them, change with a market sell of 1 of the 2 gold lots, the risk icon staying safe.
     */
    @Test
    public void holdingsCountInTheTotalAssetAndAreGroupedByMarket() throws Exception {
        SocketManager.getInstance().openConnection(); // as the app's screens open the quote socket on resume (NBBaseActivity)
        MainActivity quoteTab = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.KEY_SELECTED_TAB, MainActivity.TAB_QUOTE)).setup().get();
        ChoiceListFragment[] pages = find(quoteTab.getSupportFragmentManager(), ChoiceListMainFragment.class).getPagerAdapter().getFragments();
        assertTrue(waitFor(() -> pages[2] != null && pages[2].getViewPagerStockList().size() == 2)); // 美股: Apple, Microsoft
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TradeFragment fragment = hostTradeTab(activity, true);
        RecyclerView list = (RecyclerView) positions(fragment, 3).getView().findViewById(R.id.recyclerView);
        assertTrue(list.isShown());
        assertEquals(Arrays.asList("港股盈亏", "美股盈亏"), column(list, R.id.stock_type));
        // the gold's row, after Hong Kong's group (header, Tencent, footer), the US header and Apple, opens its quote page
        View gold = shownRow(list, 5);
        assertEquals("GC", text(gold, R.id.list_item_position_code));
        assertTrue(scrolledTo(gold));
        gold.performClick(); // the row opens its actions
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the next frame lays them out
        View quote = gold.findViewById(R.id.list_item_position_quote);
        assertTrue(scrolledTo(quote));
        quote.performClick();
        QotationDetailActivity quotePage = Robolectric.buildActivity(QotationDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Fragment pankou = quotePage.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager().findFragmentById(R.id.pankou_container);
        assertTrue(waitFor(() -> "2012.40".equals(text(pankou.getView(), R.id.tv_current_price))));

        // once the quotes of all holdings have come, the page refreshes the header
        assertTrue(waitFor(() -> column(list, R.id.list_item_position_last).equals(Arrays.asList("388.600", "193.800", "2,012.400"))));
        TextView total = (TextView) fragment.getView().findViewById(R.id.text_trade_total_asset);
        assertTrue(waitFor(() -> "337,856.80".equals(total.getText().toString())));
        // its margin values as the login's portfolio gave them: the gold's profit at its quote in HKD (7.4 x 2 x 100 x
        // 7.8), the cash less the 2 lots' initial margin (140,640 - 2 x 11,000 x 7.8), that margin's share of the total
        // asset at the holdings' prices (171,600 of 335,712.24); below the first threshold (80%) the risk icon is safe
        View header = fragment.getView().findViewById(R.id.trade_view);
        assertEquals(Arrays.asList("11,544.00", "-30,960.00", "51.12%"), marginValues(header));
        View level = header.findViewById(R.id.img_account_safety);
        assertEquals(0, level.getTag());
        assertEquals(activity.getString(R.string.trade_asset_risk_tips_safe), level.getContentDescription().toString());
        // the gold's profit counts its contract unit (trade_account.json's terms: 100 ounces a lot): 7.4 x 2 x 100
        assertEquals("+1,480.00", column(list, R.id.list_item_position_change).get(2));
        // and its 市值 the contract's initial margin (trade_account.json's terms: 11,000 a lot) for its 2 lots
        assertEquals("22,000.00", column(list, R.id.list_item_position_value).get(2));

        // 1 gold lot sold at market (its price, 2,012.4 dollars, to the cash), the header refreshed from the title bar:
        // 7.4 x 100 x 7.8; 156,336.72 - 11,000 x 7.8; 85,800 of 335,712.24; the icon safe
        sellOneGoldLotAndRefresh(fragment);
        assertTrue(waitFor(() -> Arrays.asList("5,772.00", "70,536.72", "25.56%").equals(marginValues(header))));
        assertEquals(0, level.getTag());
    }

    /** The header's 未实现盈亏, 可用保证金 and 保证金使用率, each as the page scrolled to it shows it (null where it does not). */
    private static List<String> marginValues(View header) {
        List<String> values = new ArrayList<>();
        for (int id : new int[]{R.id.text4, R.id.text5, R.id.text6}) {
            TextView value = (TextView) header.findViewById(id);
            values.add(scrolledTo(value) ? value.getText().toString() : null);
        }
        return values;
    }

    /**
     * Two pending orders: the first is cancelled from today's orders of the trade tab (its row tells direction and
     * status in words, the cancel dialog its order type), the second, of a stock not held (02318), opens its quote page
     * from its row's 行情 with its last price (quotes.json), then is cancelled from the cancel page of the menu, whose
     * 已撤单 tab then lists both: a row's 详情 and 买入.
     */
    @Test
    public void pendingOrdersAreCancelledFromTodaysOrdersAndFromTheCancelPage() throws Exception {
        logIn();
        TradeAccountManager account = unlockedTrade();
        String tradeToken = account.getTradeToken();
        for (String[] order : new String[][]{{"00700", "380"}, {"02318", "51"}}) {
            HttpApiFactory.getTradeInfoApi().addOrder(account.getUserToken(), "", tradeToken, "HKEX", "B", order[0], "L", order[1], "100", "Stock")
                    .toBlocking().first();
        }
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TradeFragment fragment = hostTradeTab(activity, true);
        account.setTradeToken(tradeToken);

        ((TabLayout) fragment.getView().findViewById(R.id.tab_trade)).getTabAt(1).select();
        TradeOrdersFragment today = (TradeOrdersFragment) fragment.getChildFragmentManager().findFragmentByTag(TradeOrdersFragment.class.getSimpleName());
        RecyclerView orders = (RecyclerView) today.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> orders.getAdapter().getItemCount() == 3)); // a header and the two orders
        // the list comes in with two loads (its own, the trade tab's refresh), the second dropping a selection: tap once it has
        awaitSecondLoad(() -> ((BaseRecyclerAdapter<?>) ((HeaderAndFooterWrapper) orders.getAdapter()).getWrappedAdapter()).getItem(0));
        View unheld = orders.getLayoutManager().findViewByPosition(2);
        assertEquals("02318", text(unheld, R.id.list_item_order_symbol));
        assertTrue(scrolledTo(unheld));
        unheld.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View quote = unheld.findViewById(R.id.list_item_order_quote);
        assertTrue(scrolledTo(quote));
        quote.performClick();
        QotationDetailActivity quotePage = Robolectric.buildActivity(QotationDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment pankou = quotePage.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager().findFragmentById(R.id.pankou_container);
        assertTrue(waitFor(() -> "51.70".equals(text(pankou.getView(), R.id.tv_current_price))));
        View first = orders.getLayoutManager().findViewByPosition(1);
        assertEquals("买入", text(first, R.id.list_item_order_bs));
        assertEquals("待成交", text(first, R.id.list_item_order_status));
        assertTrue(scrolledTo(first));
        first.performClick(); // the row opens its actions
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the next frame lays them out
        TextView cancelButton = (TextView) first.findViewById(R.id.list_item_order_cancel);
        assertEquals("撤单", cancelButton.getText().toString());
        assertTrue(scrolledTo(cancelButton));
        cancelButton.performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertEquals("限价单", text(row((RecyclerView) cancel.findViewById(R.id.recycler_items), 1), R.id.text_order_info));
        cancel.findViewById(R.id.dialog_common_right).performClick();
        assertTrue(waitFor(() -> "已撤单".equals(text(row(orders, 1), R.id.list_item_order_status))));

        menu(fragment, R.string.trade_menu_cancel).performClick();
        DynamicActivity page = Robolectric.buildActivity(DynamicActivity.class, nextDynamicPage(activity, CancelOrderTabFragment.class)).setup().get();
        ListView pending = (ListView) find(page.getSupportFragmentManager(), CancelOrderListFragment.class).getView().findViewById(R.id.listView);
        assertTrue(waitFor(() -> pending.getCount() > pending.getFooterViewsCount()));
        pending.performItemClick(pending.getAdapter().getView(0, null, pending), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_right).performClick();
        assertTrue(waitFor(() -> "撤单成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, HttpApiFactory.getTradeInfoApi().todayOrder(account.getUserToken(), "2", "1").toBlocking().first().data.list.size());

        // the page's 已撤单 tab: a tapped row shows 详情, which opens the order's detail, and 买入, which opens the order form
        View cancelledTab = ((TabHost) page.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1);
        assertTrue(tappable(cancelledTab));
        cancelledTab.performClick();
        ShadowLooper.idleMainLooper();
        TextView pendingLabel = ((TabHost) page.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(0).findViewById(android.R.id.text1);
        assertTrue("已撤单 open: its label's colour differs from 可撤单's",
                ((TextView) cancelledTab.findViewById(android.R.id.text1)).getCurrentTextColor() != pendingLabel.getCurrentTextColor());
        ListView cancelled = (ListView) page.getSupportFragmentManager().findFragmentById(android.R.id.content).getChildFragmentManager()
                .findFragmentByTag("CancelOrderListFragment_deal").getView().findViewById(R.id.listView);
        assertTrue(waitFor(() -> cancelled.getChildCount() > 0 && cancelled.getCount() - cancelled.getFooterViewsCount() == 2));
        // the list comes in with two loads (initData, onResume), the second replacing the first's rows: tap once it has
        awaitSecondLoad(() -> cancelled.getAdapter().getItem(0));
        assertTrue(tappable(cancelled.getChildAt(0)));
        cancelled.getChildAt(0).performClick();
        View buyAgain = cancelled.getChildAt(0).findViewById(R.id.list_item_position_quote);
        assertEquals("买入", ((TextView) ((ViewGroup) buyAgain).getChildAt(0)).getText().toString());
        assertTrue(tappable(buyAgain));
        buyAgain.performClick();
        assertEquals("00700", ((Stock) nextDynamicPage(page, TradePlaceFragment.class).getBundleExtra(DynamicActivity.EXTRA_ARGS).getParcelable("stock")).symbol);
        View detail = cancelled.getChildAt(0).findViewById(R.id.list_item_position_detail);
        assertTrue(tappable(detail));
        detail.performClick();
        assertTrue(waitFor(() -> "Tencent".equals(text(page.getWindow().getDecorView(), R.id.text_order_details_name))));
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

    /** The risk page's label shows no warning again once the margin falls back below the warning threshold. */
    @Test
    public void riskLabelDropsTheWarningBelowTheThresholdAgain() {
        TradeSaxoAccountRiskView view = new TradeSaxoAccountRiskView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        view.update(new Gson().fromJson("{margin_pct:'90',first_threshold:'80',second_threshold:'100'}", Portfolio.class));
        view.update(new Gson().fromJson("{margin_pct:'40',first_threshold:'80',second_threshold:'100'}", Portfolio.class));
        assertEquals(View.GONE, view.findViewById(R.id.text2).getVisibility());
    }
}

package com.lorneza.trade.fragment.trade;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.lorneza.socketprovider.SocketManager;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeNavigation;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.activity.DynamicActivity;
import com.lorneza.trade.core.api.ApiService;
import com.lorneza.trade.core.api.rx.RxApiRequest;
import com.lorneza.trade.fragment.TradeFragment;
import com.lorneza.trade.util.WebUrls;
import com.lorneza.trade.view.AddAndSubPriceView;
import com.lorneza.trade.view.AddAndSubView;
import com.lorneza.trade.view.recyclerview.BaseRecyclerAdapter;
import com.lorneza.trade.view.recyclerview.HeaderAndFooterWrapper;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Order;
import com.sina.ggt.quote.quote.quotelist.feihushen.adapter.FuListModel;
import com.sina.ggt.quote.search.SearchActivity;
import com.sina.ggt.quote.search.fragment.SearchResultFragment;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TradeRoutes;

import static com.sina.ggt.TestHost.find;
import static com.sina.ggt.TestHost.row;
import static com.sina.ggt.TestHost.tappable;
import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.quote.detail.individual.IndividualFragmentTest.scrolledTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order form of the trade tab as the started app runs it (its quote socket prices the stock), for an account
 * logged in to trading, as the positions page has it before it opens the form. TradeScreensTest runs without the app,
 * so without quotes: the form prices no order there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class TradePlaceFragmentTest {

    /** The trade login: the account's user (user/index/info) and the trade token its password gets (clientAuth). */
    @Before
    public void logIn() throws Exception {
        SocketManager.getInstance().openConnection(); // as the app's screens open the quote socket on resume (NBBaseActivity)
        TradeScreensTest.joinTradeModule();
        TradeAccountManager account = TradeAccountManager.getInstance();
        account.fetchTradeInfo(null);
        assertTrue(waitFor(() -> account.getUser() != null));
        account.setTradeToken(HttpApiFactory.getTradeInfoApi().tradeLogin(account.getUserToken(), "12345678")
                .toBlocking().first().data.getTradeToken());
    }

    /** The order placed here changes the stand-in's account (one per JVM): later tests get the seeded one again. */
    @After
    public void reseedAccount() throws Exception {
        TradeRoutes.register();
    }

    /**
     * Buy 150 Tencent at 380 from the form's positions (trade_account.json), the form laid out (its button not pushed
     * off; 可用资金 beside the cash), its 1/2 having filled the whole lots half the cash covers (and shown apart as the
     * ratio picked): 150 is no whole lot of 100, so the lot warning asks first and goes on with 确认; the confirm dialog
     * names the order and its 确认买入 lies on a phone's screen, the gateway books the limit order as pending: the app
     * opens its detail (orderDetail), none of it executed, and the pending orders (todayOrder, category 2) hold it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void buyingAHeldStockBooksAPendingOrder() throws Exception {
        Bundle args = new Bundle();
        args.putString("bsflag", "B");
        DynamicActivity activity = TradeScreensTest.open(TradePlaceFragment.class, args);
        assertEquals(activity.getString(R.string.trade_place_title_buy), TradeScreensTest.title(activity));
        // no stock yet: the quote line's price, change and rate read -- side by side on one line
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays the form out
        View last = activity.findViewById(R.id.text_trade_place_stock_price);
        View rate = activity.findViewById(R.id.text_trade_place_stock_rate);
        assertTrue(last.getRight() <= activity.findViewById(R.id.text_trade_place_stock_change).getLeft() && last.getTop() == rate.getTop());

        RecyclerView positions = (RecyclerView) activity.findViewById(R.id.listview_trade_place_position);
        assertTrue(waitFor(() -> positions.getAdapter().getItemCount() == 3));
        // the holdings laid out one under another in the form's scroll (which draws no scroll bar down the right side:
        // drawn at a phone's size a plain ScrollView left its list the window's rest, one row), each row with its quote
        // (quotes.json): Tencent's last price and profit (400 at 320.5), the COMEX gold's last price
        assertFalse(activity.findViewById(R.id.scrollView).isVerticalScrollBarEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(scrolledTo(positions.getLayoutManager().findViewByPosition(2)));
        assertTrue(waitFor(() -> "388.600".equals(text(positions, 0, R.id.list_item_position_last))
                && "+27,240.00".equals(text(positions, 0, R.id.list_item_position_change))
                && "2,012.400".equals(text(positions, 2, R.id.list_item_position_last))));
        View tencent = TestHost.shownRow(positions, 0);
        assertEquals("Tencent", ((TextView) tencent.findViewById(R.id.list_item_position_name)).getText().toString());
        assertTrue(scrolledTo(tencent));
        tencent.performClick(); // the row's actions show
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View buyTencent = tencent.findViewById(R.id.list_item_position_buy);
        assertTrue(scrolledTo(buyTencent));
        buyTencent.performClick();

        // the form has the account's funds for the stock (portfolioSymbol) and its quote: the last price fills the price
        TextView assetType = (TextView) activity.findViewById(R.id.text_trade_place_asset_type);
        AddAndSubPriceView price = (AddAndSubPriceView) activity.findViewById(R.id.text_trade_place_price);
        AddAndSubView qty = (AddAndSubView) activity.findViewById(R.id.text_trade_place_qty);
        TextView availCash = (TextView) activity.findViewById(R.id.text_trade_avail_buy);
        assertTrue(waitFor(() -> activity.getString(R.string.trade_place_asset_type_stock).equals(assetType.getText().toString())
                && price.getTextNum().length() > 0 && qty.getMinUnit() == 100 // the lot comes with the stock's static data
                && availCash.getText().toString().matches("[\\d,.]+")));
        // 1/2 fills the whole lots that half the available cash (the funds' 可用资金, trade_account.json) covers at the price
        View half = activity.findViewById(R.id.button_trade_place_half);
        assertTrue(scrolledTo(half) && tappable(half));
        half.performClick();
        // the tapped 1/2 shows apart from a ratio not picked: its background's colour in its selected state
        assertNotEquals(fill(activity.findViewById(R.id.button_trade_place_one_quarter)), fill(half));
        double halfCash = Double.parseDouble(availCash.getText().toString().replace(",", "")) / 2;
        int lots = (int) (halfCash / Double.parseDouble(price.getTextNum()) / qty.getMinUnit());
        assertTrue(lots > 0);
        assertEquals(String.valueOf(lots * 100), qty.getEditText().getText().toString());
        price.getEditText().setText("380");
        qty.getEditText().setText("150");
        Button buy = (Button) activity.findViewById(R.id.button_trade_place_submit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays the form out
        assertEquals(activity.getString(R.string.trade_place_avail), TestHost.label(activity.findViewById(R.id.text_trade_avail_buy)));
        assertTrue(buy.isEnabled() && buy.getHeight() > 0 && buy.getBottom() <= ((View) buy.getParent()).getHeight()); // not cut off
        buy.performClick();

        Dialog lot = ShadowDialog.getLatestDialog();
        TextView goOn = (TextView) lot.findViewById(R.id.dialog_common_left);
        assertEquals("确认", goOn.getText().toString());
        assertTrue(tappable(goOn));
        goOn.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != lot && confirm.isShowing());
        assertEquals("380.0", ((TextView) confirm.findViewById(R.id.text_content_buy_price)).getText().toString());
        assertEquals("150", ((TextView) confirm.findViewById(R.id.text_content_buy_qty)).getText().toString());
        View confirmBuy = confirm.findViewById(R.id.dialog_common_right);
        assertTrue(tappable(confirmBuy));
        confirmBuy.performClick();

        assertTrue(waitFor(() -> content(activity) instanceof OrderDetailsFragment
                && ((RecyclerView) activity.findViewById(R.id.recycler_order_infos)).getAdapter().getItemCount() > 0));
        RecyclerView infos = (RecyclerView) activity.findViewById(R.id.recycler_order_infos);
        assertEquals("Tencent", ((TextView) activity.findViewById(R.id.text_order_details_name)).getText().toString());
        assertEquals("150", info(infos, activity.getString(R.string.order_details_qty)));
        assertEquals("0", info(infos, activity.getString(R.string.order_details_exec_qty)));

        // the pending orders, as the cancel page asks for them
        List<Order> pending = HttpApiFactory.getTradeInfoApi().todayOrder(TradeAccountManager.getInstance().getUserToken(), "2", "1")
                .toBlocking().first().data.list;
        assertEquals(1, pending.size());
        assertEquals("00700", pending.get(0).getSymbol());
        assertEquals("150", pending.get(0).getQty());
    }

    /**
     * The form's stock field opens the app's search for trading; the US stock picked there (Apple, NASDAQ) fills the
     * form: its code and the first order type of its exchange.
     */
    @Test
    public void aUsStockPickedInSearchFillsTheForm() throws Exception {
        Bundle args = new Bundle();
        args.putString("bsflag", "B");
        DynamicActivity activity = TradeScreensTest.open(TradePlaceFragment.class, args);
        activity.findViewById(R.id.text_trade_place_stock_symbol).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra(SearchActivity.KEY_BUY_OR_SELL, false));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_input)).setText("AAPL");
        RecyclerView results = find(search.getSupportFragmentManager(), SearchResultFragment.class).getView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> results.getAdapter().getItemCount() == 1));
        View first = TestHost.shownRow(results, 0);
        assertTrue(tappable(first));
        first.performClick();
        assertTrue(search.isFinishing());

        assertEquals("AAPL.NA", ((TextView) activity.findViewById(R.id.text_trade_place_stock_symbol)).getText().toString());
        assertEquals("限价单", ((TextView) activity.findViewById(R.id.text_trade_place_type)).getText().toString());
    }

    /**
     * A futures order (NYMEX crude, as a quote page's buy opens the form with its stock) asks first for the derivative
     * risk: its agreement ticked, 继续下单 goes on to the confirm dialog with the contract unit row; the next order of
     * the form asks no more and is booked (the gateway keeps its asset type: its detail from today's orders reads 期货 and
     * the contract's name), nor does a COMEX gold order ask, whose unit its contract's terms give (silver's too, picked from
     * the gold quote's similar futures; its form's 可用保证金 and 所需保证金 beside their values); selling 1 of the 2
     * gold lots held (trade_account.json) goes to the confirm (each value beside its label): the position is not reversed;
     * the gold order's cancel confirm reads the contract's unit. A silver lot's initial margin (its terms) is refused
     * while the held gold's margins leave too little of the dollars, its 全仓 fills the lots that the margin covers.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFuturesOrderAsksForTheDerivativeRiskOnce() throws Exception {
        AppCompatActivity quotePage = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DynamicActivity activity = futuresForm(quotePage, "CL", "NYMEX", "NYMEX原油", true);
        AddAndSubPriceView price = (AddAndSubPriceView) activity.findViewById(R.id.text_trade_place_price);
        assertTrue(waitFor(() -> price.getTextNum().length() > 0)); // the last price (quotes.json)
        ((AddAndSubView) activity.findViewById(R.id.text_trade_place_qty)).getEditText().setText("1");
        Button buy = (Button) activity.findViewById(R.id.button_trade_place_submit);
        scrolledTo(buy); // the form runs below a phone's window
        assertTrue(tappable(buy));
        buy.performClick();

        Dialog risk = ShadowDialog.getLatestDialog();
        View agree = risk.findViewById(R.id.layout_agreen);
        assertTrue(tappable(agree));
        ImageView tick = (ImageView) risk.findViewById(R.id.image_agreen);
        Drawable unticked = tick.getDrawable().getCurrent();
        agree.performClick();
        assertTrue(tick.isSelected());
        assertNotSame("the tick shows its state", unticked, tick.getDrawable().getCurrent());
        View goOn = risk.findViewById(R.id.dialog_common_right);
        assertTrue(tappable(goOn));
        goOn.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != risk && confirm.isShowing());
        assertTrue(confirm.findViewById(R.id.layout_content_buy_unit).isShown());
        View cancel = confirm.findViewById(R.id.dialog_common_left);
        assertTrue(tappable(cancel));
        cancel.performClick();

        assertTrue(tappable(buy));
        buy.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.findViewById(R.id.text_content_buy_qty) != null); // the confirm at once
        // the account owes dollars: some bought at the gateway (as its exchange page does), the order is booked
        new RxApiRequest().api(WebUrls.getTradeBaseUrl(2), ApiService.class).IBExchange(TradeAccountManager.getInstance().getFdToken2(),
                TradeAccountManager.getInstance().getTradeToken(), "HKD", "USD", 2000).toBlocking().first();
        View book = again.findViewById(R.id.dialog_common_right);
        assertTrue(tappable(book));
        book.performClick();
        assertTrue(waitFor(() -> content(activity) instanceof OrderDetailsFragment));

        // a COMEX gold order: the contract's terms (the funds' comex_info) give the form's and the confirm's unit
        submitOneLot(futuresForm(quotePage, "GC", "COMEX", "COMEX黄金", true), "100");
        assertEquals("100 盎司", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_content_buy_unit)).getText().toString());
        // COMEX silver as the gold quote's similar futures (comexList) give it: the confirm reads its unit too
        Stock silver = new FuListModel().loadSimilarFutureList("GC", "FU").toBlocking().first().data.comexList.get(1);
        TradeNavigation.openBuyOrSell(quotePage, silver, true, null);
        DynamicActivity silverForm = Robolectric.buildActivity(DynamicActivity.class, shadowOf(quotePage).getNextStartedActivity()).setup().get();
        submitOneLot(silverForm, "5000");
        assertEquals("5000 盎司", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_content_buy_unit)).getText().toString());
        // the form's funds, each value beside its name: the margin available (the 800 dollars less the 2 gold lots'
        // initial margin, 22,000), the margin the lot takes (its initial 9,500), which exceeds it: refused
        TextView available = (TextView) silverForm.findViewById(R.id.text_trade_avail_buy);
        assertEquals("-21,200.00", available.getText().toString());
        assertEquals(silverForm.getString(R.string.trade_place_margin), TestHost.label(available));
        TextView required = (TextView) silverForm.findViewById(R.id.text_trade_purchasing_buy);
        assertEquals("-9500.00", required.getText().toString());
        assertEquals(silverForm.getString(R.string.trade_place_margin_dex_m), TestHost.label(required));
        View bookSilver = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_right);
        assertTrue(tappable(bookSilver));
        bookSilver.performClick();
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null && "可用保证金不足".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast_msg)).getText().toString())));
        DynamicActivity goldSell = futuresForm(quotePage, "GC", "COMEX", "COMEX黄金", false);
        submitOneLot(goldSell, "100");
        // the confirm: each value beside its label, 金额 beside the amount
        Dialog sellConfirm = ShadowDialog.getLatestDialog();
        TextView sellQty = (TextView) sellConfirm.findViewById(R.id.text_content_buy_qty);
        assertEquals("1", sellQty.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays it out
        assertEquals(goldSell.getString(R.string.trade_place_qty), TestHost.label(sellQty));
        assertEquals(goldSell.getString(R.string.trade_place_amount), TestHost.label(sellConfirm.findViewById(R.id.text_content_buy_amount)));
        assertEquals(goldSell.getString(R.string.trade_place_unit_), TestHost.label(sellConfirm.findViewById(R.id.text_content_buy_unit)));
        View confirmSell = sellConfirm.findViewById(R.id.dialog_common_right);
        assertTrue(tappable(confirmSell));
        confirmSell.performClick();
        assertTrue(waitFor(() -> content(goldSell) instanceof OrderDetailsFragment));

        // the crude order in the trade tab's today's orders: its row's 详情 opens its detail, a futures order by its name
        TradeFragment tab = new TradeFragment();
        quotePage.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ((TabLayout) tab.getView().findViewById(R.id.tab_trade)).getTabAt(1).select();
        RecyclerView today = (RecyclerView) find(tab.getChildFragmentManager(), TradeOrdersFragment.class).getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> today.getAdapter().getItemCount() == 3)); // a header and the two orders
        // the list comes in with two loads (its own, the trade tab's refresh), the second replacing the first's rows and
        // dropping a selection: tap once it has
        BaseRecyclerAdapter<?> orders = (BaseRecyclerAdapter<?>) ((HeaderAndFooterWrapper) today.getAdapter()).getWrappedAdapter();
        TestHost.awaitSecondLoad(() -> orders.getItem(0));
        View row = today.getLayoutManager().findViewByPosition(1);
        assertTrue(scrolledTo(row));
        row.performClick(); // the row opens its actions
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays them out
        View detail = row.findViewById(R.id.list_item_order_detail);
        assertTrue(scrolledTo(detail));
        detail.performClick();
        DynamicActivity page = Robolectric.buildActivity(DynamicActivity.class, shadowOf(quotePage).getNextStartedActivity()).setup().get();
        RecyclerView infos = (RecyclerView) page.findViewById(R.id.recycler_order_infos);
        assertTrue(waitFor(() -> infos.getAdapter() != null && infos.getAdapter().getItemCount() > 0));
        assertEquals("NYMEX原油", ((TextView) page.findViewById(R.id.text_order_details_name)).getText().toString());
        assertEquals(page.getString(R.string.trade_place_asset_type_fu), info(infos, page.getString(R.string.trade_place_asset_type)));

        // the gold order's 撤单 confirm reads its contract unit (the contract's terms, trade_account.json)
        View gold = today.getLayoutManager().findViewByPosition(2);
        assertTrue(scrolledTo(gold));
        gold.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View cancelGold = gold.findViewById(R.id.list_item_order_cancel);
        assertTrue(scrolledTo(cancelGold));
        cancelGold.performClick();
        RecyclerView cancelInfos = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_items);
        assertEquals("100 盎司", info(cancelInfos, page.getString(R.string.trade_place_unit_)));

        // the Tencent sold at market and 34,000 dollars bought: 34,800 less the gold's 22,000 leaves 12,800, which covers
        // one silver lot: 全仓 fills it
        TradeAccountManager account = TradeAccountManager.getInstance();
        HttpApiFactory.getTradeInfoApi().addOrder(account.getUserToken(), "", account.getTradeToken(), "HKEX", "S", "00700", "M", "0", "400", "Stock")
                .toBlocking().first();
        new RxApiRequest().api(WebUrls.getTradeBaseUrl(2), ApiService.class).IBExchange(account.getFdToken2(), account.getTradeToken(), "HKD", "USD", 34000)
                .toBlocking().first();
        TradeNavigation.openBuyOrSell(quotePage, silver, true, null);
        DynamicActivity funded = Robolectric.buildActivity(DynamicActivity.class, shadowOf(quotePage).getNextStartedActivity()).setup().get();
        TextView margin = (TextView) funded.findViewById(R.id.text_trade_avail_buy);
        AddAndSubPriceView silverPrice = (AddAndSubPriceView) funded.findViewById(R.id.text_trade_place_price);
        assertTrue(waitFor(() -> "12,800.00".equals(margin.getText().toString()) && silverPrice.getTextNum().length() > 0));
        View all = funded.findViewById(R.id.button_trade_place_full);
        scrolledTo(all);
        assertTrue(tappable(all));
        all.performClick();
        assertEquals("1", ((AddAndSubView) funded.findViewById(R.id.text_trade_place_qty)).getTextNum());
    }

    /** Once the COMEX form shows this contract unit (the funds' comex_info) and a price: one lot, its whole button tapped. */
    private static void submitOneLot(DynamicActivity form, String contractUnit) throws InterruptedException {
        TextView unit = (TextView) form.findViewById(R.id.text_trade_place_qty_desc);
        AddAndSubPriceView price = (AddAndSubPriceView) form.findViewById(R.id.text_trade_place_price);
        assertTrue(waitFor(() -> ("合约单位：" + contractUnit + " 盎司").equals(unit.getText().toString()) && price.getTextNum().length() > 0));
        ((AddAndSubView) form.findViewById(R.id.text_trade_place_qty)).getEditText().setText("1");
        View submit = form.findViewById(R.id.button_trade_place_submit);
        scrolledTo(submit);
        assertTrue(tappable(submit));
        submit.performClick();
    }

    /** The order form a quote page's buy (or sell) opens for the futures contract. */
    private static DynamicActivity futuresForm(AppCompatActivity quotePage, String symbol, String market, String name, boolean buy) {
        Stock contract = new Stock();
        contract.symbol = symbol;
        contract.market = market;
        contract.exchange = "FU";
        contract.name = name;
        TradeNavigation.openBuyOrSell(quotePage, contract, buy, null);
        return Robolectric.buildActivity(DynamicActivity.class, shadowOf(quotePage).getNextStartedActivity()).setup().get();
    }

    private static Fragment content(DynamicActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The colour the view's background fills it with in its present state, or null if it draws no plain fill. */
    private static Integer fill(View view) {
        Drawable shown = view.getBackground().getCurrent();
        return shown instanceof GradientDrawable ? ((GradientDrawable) shown).getColor().getDefaultColor() : null;
    }

    /** The words of this view in the list's row at this position as laid out on the form. */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /** The value of the order detail's row with this label. */
    private static String info(RecyclerView infos, String label) {
        for (int i = 0; i < infos.getAdapter().getItemCount(); i++) {
            View row = row(infos, i);
            if (label.equals(((TextView) row.findViewById(R.id.text_order_label)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.text_order_info)).getText().toString();
            }
        }
        return null;
    }
}

package com.sina.ggt.quote.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorneza.data.Stock;
import com.nortevio.stock.chart.ChartFragment;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.view.AvgChartView;
import com.nortevio.stock.chart.view.AvgVolumnChartView;
import com.nortevio.stock.chart.view.KlineChartView;
import com.nortevio.stock.chart.view.adapter.CombinedChartDataProvider;
import com.nortevio.stock.chart.widget.LineTypeTab;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.IndexZdp;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.USIndex;
import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.eventbus.IndexZdpEvent;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.quote.detail.buyandsell.BuySellFragment;
import com.sina.ggt.quote.detail.individual.IndividualFragment;
import com.sina.ggt.quote.detail.individual.IndividualFragmentTest;
import com.sina.ggt.quote.detail.pankou.HKPankouFragment;
import com.sina.ggt.quote.detail.pankou.HKUSPanKouFragment;
import com.sina.ggt.quote.detail.pankou.HSGTPankouFragment;
import com.sina.ggt.quote.detail.pankou.QZPankouFragment;
import com.sina.ggt.quote.detail.pankou.USPankouFragment;
import com.sina.ggt.quote.search.SearchActivity;
import com.sina.ggt.quote.search.SearchTitleBar;
import com.sina.ggt.quote.search.fragment.SearchResultFragment;
import com.sina.ggt.skin.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.sina.ggt.TestHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class QotationDetailActivityTest {

    static Stock stock(String exchange, String market, String symbol, String name) {
        Stock stock = new Stock();
        stock.exchange = exchange;
        stock.market = market;
        stock.symbol = symbol;
        stock.name = name;
        return stock;
    }

    /** The page open() opened last, to turn as a device turns its screen. */
    static ActivityController<QotationDetailActivity> opened;

    public static Fragment open(Intent intent) {
        opened = Robolectric.buildActivity(QotationDetailActivity.class, intent).setup();
        QotationDetailActivity activity = opened.get();
        ShadowLooper.idleMainLooper();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(fragment);
        return fragment;
    }

    static Fragment open(Stock stock) {
        return open(QotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), stock));
    }

    /** The page a user reaches by typing the keyword into the stock search and tapping the first result. */
    public static Fragment openFromSearch(String keyword) throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, SearchActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((SearchTitleBar) search.findViewById(R.id.title_bar)).getEditText().setText(keyword);
        RecyclerView results = TestHost.find(search.getSupportFragmentManager(), SearchResultFragment.class).getView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> results.getAdapter().getItemCount() > 0));
        View first = TestHost.shownRow(results, 0);
        assertTrue(TestHost.tappable(first));
        first.performClick();
        return open(shadowOf(search).getNextStartedActivity());
    }

    public static JsonObject quote(String marketCode) throws Exception {
        return StubServer.data("quotes.json").getAsJsonObject().getAsJsonObject("stocks").getAsJsonObject(marketCode);
    }

    /** The view is laid out on the page with its height, and a button with its word. */
    private static void assertShown(View view, int height) {
        assertTrue(view.isShown());
        assertEquals(height, view.getHeight());
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    static Fragment child(Fragment parent, int containerId) {
        return parent.getChildFragmentManager().findFragmentById(containerId);
    }

    private static Stock tencent() {
        return stock("HKEX", "HK", "00700", "腾讯控股");
    }

    private static int tabs(Fragment page) {
        return ((ViewPager) page.getView().findViewById(R.id.view_pager)).getAdapter().getCount();
    }

    /** A tap on the pankou's layout folds its extra rows out (or back). */
    private static void assertTapFolds(Fragment pankou, int layoutId) {
        View expand = pankou.getView().findViewById(R.id.expand_layout);
        int before = expand.getVisibility();
        pankou.getView().findViewById(layoutId).performClick();
        assertTrue(before != expand.getVisibility());
    }

    /** The index page the intent opens, with its index pankou. */
    private static Fragment indexPankou(Intent intent) {
        Fragment page = open(intent);
        assertTrue(page instanceof HKUSIndexFragment);
        Fragment pankou = child(page, R.id.pankou_container);
        assertTrue(pankou instanceof HKUSPanKouFragment);
        return pankou;
    }

    /** A Hong Kong stock opens the GGT quotation page: HK pankou (in rows), buy/sell queue and four info tabs. */
    @Test
    public void hkStockOpensTheGgtPageWithTheHkPankou() throws Exception {
        Fragment page = openFromSearch("00700");
        assertTrue(page instanceof GGTQuotationFragment);
        assertTrue(child(page, R.id.pankou_container) instanceof HKPankouFragment);
        assertPankouInRows(page);
        assertTrue(child(page, R.id.buy_sell_container) instanceof BuySellFragment);
        assertEquals(4, tabs(page));
        assertTitleIsPortrait(page);
        assertTrue(TestHost.backIconCloses(page.getActivity())); // in portrait the arrow closes the page
    }

    /** The event line shows the newest of the stock's events (quote_detail.json, by market and symbol): label, then title. */
    @Test
    public void hkStockShowsItsNewestEvent() throws Exception {
        TextView event = open(tencent()).getView().findViewById(R.id.tv_event);
        waitFor(() -> event.getVisibility() == View.VISIBLE);
        JsonObject newest = null;
        for (JsonElement e : StubServer.data("quote_detail.json").getAsJsonObject().getAsJsonObject("events").getAsJsonArray("hk00700")) {
            if (newest == null || e.getAsJsonObject().get("date").getAsString().compareTo(newest.get("date").getAsString()) > 0) {
                newest = e.getAsJsonObject();
            }
        }
        assertEquals(newest.get("label").getAsString() + " " + newest.get("title").getAsString(), event.getText().toString());
    }

    /**
     * The chart opens on the day K-line: the quote server's bars, priced around the stock's previous close in quotes.json;
     * for a guest (no Level 2, delayed quotes) the 分时 tab draws the day's minutes up to the last price, the header at it.
     */
    @Test
    public void hkStockChartDrawsTheDayKlineAndForAGuestTheDaysMinutes() throws Exception {
        Fragment chart = open(tencent()).getChildFragmentManager().findFragmentByTag(ChartFragment.class.getSimpleName());
        ViewGroup group = chart.getView().findViewById(R.id.p05_kline_group);
        waitFor(() -> !bars(group).isEmpty());
        double preClose = StubServer.data("quotes.json").getAsJsonObject().getAsJsonObject("stocks").getAsJsonObject("hk00700").get("preClose").getAsDouble();
        assertEquals(preClose, bars(group).get(0).close, preClose * 0.15);
        double last = quote("hk00700").get("last").getAsDouble();
        chart.getView().findViewById(R.id.tv_AVG).performClick();
        ViewGroup avg = chart.getView().findViewById(R.id.p05_avg_group);
        assertTrue(waitFor(() -> !minutes(avg).isEmpty() && Math.abs(minutes(avg).get(minutes(avg).size() - 1).close - last) < 0.001));
        TextView header = (TextView) ((ViewGroup) chart.getView().findViewById(R.id.p05_header)).getChildAt(0);
        assertTrue(waitFor(() -> header.getText().toString().startsWith(String.format("%.2f", last))));
    }

    /** Logged in, a tap on a US stock's movement-push switch turns it on; the page opened again shows it on (kept for the user). */
    @Test
    public void pushSwitchTurnedOnStaysOnForTheUser() throws Exception {
        TestHost.logIn("t43", "13800000043");
        try {
            Stock apple = stock("NASDAQ", "US", "AAPL", "苹果");
            open(apple).getView().findViewById(R.id.tv_push).performClick();
            String opened = RuntimeEnvironment.getApplication().getString(R.string.ggt_push_opened);
            assertTrue(waitFor(() -> opened.equals(ShadowToast.getTextOfLatestToast())));
            TextView push = open(apple).getView().findViewById(R.id.tv_push);
            assertTrue(waitFor(() -> push.isSelected() && opened.contentEquals(push.getText())));
        } finally {
            UserHelper.getInstance().clearUserData();
        }
    }

    /**
     * A US stock's day K-line once the live feed runs (back on the page, the next quote subscribes the day bars): the
     * quote socket's day bars are the HTTP K-line's own, so the chart keeps one bar a day (Beijing dates, as the
     * stand-ins stamp them, in any device zone), today's at the last price.
     */
    @Test
    public void usStockDayKlineKeepsOneBarADay() throws Exception {
        ActivityController<QotationDetailActivity> page = Robolectric.buildActivity(QotationDetailActivity.class,
                QotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), stock("NASDAQ", "US", "AAPL", "苹果"))).setup();
        ViewGroup group = TestHost.find(page.get().getSupportFragmentManager(), ChartFragment.class).getView().findViewById(R.id.p05_kline_group);
        assertTrue(waitFor(() -> !bars(group).isEmpty()));
        page.pause().resume();
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        List<QuoteData> bars = bars(group);
        assertEquals(quote("usaapl").get("last").getAsDouble(), bars.get(bars.size() - 1).close, 0.001);
        java.util.Set<String> days = new java.util.HashSet<>();
        for (QuoteData bar : bars) {
            assertTrue(days.add(bar.tradeDate.withZone(org.joda.time.DateTimeZone.forOffsetHours(8)).toString("yyyy-MM-dd")));
        }
    }

    /** An A share from a market list's row (no base price in chart_quotes.json): its day K-line runs around its previous close. */
    @Test
    public void aShareDayKlineRunsAroundItsPreviousClose() throws Exception {
        Quotation quotation = new Quotation();
        quotation.market = "sh";
        quotation.code = "601318";
        quotation.name = "中国平安";
        Fragment page = open(QotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), quotation));
        ViewGroup kline = page.getChildFragmentManager().findFragmentByTag(ChartFragment.class.getName()).getView().findViewById(R.id.p05_kline_group);
        assertTrue(waitFor(() -> !bars(kline).isEmpty()));
        double preClose = quote("sh601318").get("preClose").getAsDouble();
        assertEquals(preClose, bars(kline).get(0).close, preClose * 0.15);
    }

    /** An A share's 月K tab, from the search: one bar a month (Beijing months, as the stand-ins date them, in any device zone), the last this month. */
    @Test
    public void aShareMonthKlineHasOneBarAMonth() throws Exception {
        Fragment chart = openFromSearch("300001").getChildFragmentManager().findFragmentByTag(ChartFragment.class.getName());
        ViewGroup kline = chart.getView().findViewById(R.id.p05_kline_group);
        assertTrue(waitFor(() -> !bars(kline).isEmpty()));
        View month = chart.getView().findViewById(R.id.tv_1M);
        assertTrue(TestHost.tappable(month));
        month.performClick();
        String thisMonth = java.time.YearMonth.now(java.time.ZoneId.of("Asia/Shanghai")).toString();
        assertTrue(waitFor(() -> {
            java.util.List<String> months = new java.util.ArrayList<>();
            for (QuoteData bar : bars(kline)) {
                months.add(bar.tradeDate.withZone(org.joda.time.DateTimeZone.forOffsetHours(8)).toString("yyyy-MM"));
            }
            return months.size() > 1 && new java.util.HashSet<>(months).size() == months.size() && thisMonth.equals(months.get(months.size() - 1));
        }));
    }

    /**
     * The 五日 tab loads the quote server's five-day minutes over HTTP: five sessions of 241 minutes, the last at the
     * stock's last price in quotes.json.
     */
    @Test
    public void hkStockFiveDayTabDrawsFiveDaysOfMinutes() throws Exception {
        Fragment chart = open(tencent()).getChildFragmentManager().findFragmentByTag(ChartFragment.class.getSimpleName());
        chart.getView().findViewById(R.id.tv_AVG2).performClick();
        ViewGroup group = chart.getView().findViewById(R.id.p05_avg5d_group);
        waitFor(() -> minutes(group).size() >= 5 * 241);
        double last = StubServer.data("quotes.json").getAsJsonObject().getAsJsonObject("stocks").getAsJsonObject("hk00700").get("last").getAsDouble();
        List<QuoteData> minutes = minutes(group);
        assertEquals(5 * 241, minutes.size());
        assertEquals(last, minutes.get(minutes.size() - 1).close, 0.001);
    }

    /**
     * A tap on the chart's 五日 tab draws five days of 241 minutes (the stand-ins' Beijing days), the newest today's (on
     * any day of the week, as the stand-ins date the day's quote) ending at the last price.
     */
    public static void assertFiveDayTabDrawsFiveDays(Fragment chart, double last) throws Exception {
        View five = chart.getView().findViewById(R.id.tv_AVG2);
        assertTrue(TestHost.tappable(five));
        five.performClick();
        ViewGroup group = chart.getView().findViewById(R.id.p05_avg5d_group);
        assertTrue(waitFor(() -> minutes(group).size() >= 5 * 241));
        List<QuoteData> minutes = minutes(group);
        assertEquals(5 * 241, minutes.size());
        java.util.Set<String> days = new java.util.TreeSet<>();
        for (QuoteData minute : minutes) {
            days.add(minute.tradeDate.withZone(org.joda.time.DateTimeZone.forOffsetHours(8)).toString("yyyy-MM-dd"));
        }
        assertEquals(5, days.size());
        assertEquals(java.time.LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")).toString(),
                minutes.get(minutes.size() - 1).tradeDate.withZone(org.joda.time.DateTimeZone.forOffsetHours(8)).toString("yyyy-MM-dd"));
        assertEquals(last, minutes.get(minutes.size() - 1).close, 0.001);
    }

    /** The minutes the five-day chart in the group holds (none before it is built). */
    public static List<QuoteData> minutes(ViewGroup group) {
        View chart = chartView(group, AvgChartView.class);
        List<QuoteData> minutes = chart == null ? null : ((AvgChartView<?>) chart).getAdapter().getQuoteDatas();
        return minutes == null ? java.util.Collections.emptyList() : minutes;
    }

    /** The first chart of the type in the group. */
    public static View chartView(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) return group.getChildAt(i);
        }
        return null;
    }

    /** The bars the K-line chart in the group holds (none before it is built). */
    private static List<QuoteData> bars(ViewGroup group) {
        View chart = chartView(group, KlineChartView.class);
        List<QuoteData> bars = chart == null ? null : ((KlineChartView<?>) chart).getAdapter().getQuoteDatas();
        return bars == null ? java.util.Collections.emptyList() : bars;
    }

    /** The quote socket's pushes reach the page (StockEvent, posted by InitHelper's FdMessageListener): the pankou shows the last price. */
    @Test
    public void hkPankouShowsTheLastPriceTheQuoteSocketPushes() throws Exception {
        TextView price = child(open(tencent()), R.id.pankou_container).getView().findViewById(R.id.tv_current_price);
        double last = StubServer.data("quotes.json").getAsJsonObject().getAsJsonObject("stocks").getAsJsonObject("hk00700").get("last").getAsDouble();
        assertTrue(waitFor(() -> String.format("%.2f", last).equals(price.getText().toString())));
    }

    /**
     * An A share from the search: the chart follows its live quote (header and today's day bar at the quotation
     * websocket's last price), the intraday tab draws the day's minutes up to that price, the 五日 tab five days of
     * minutes (assertFiveDayTabDrawsFiveDays), the panel shows the turnover
     * of the stock-info channel (volume over float shares), and the chart and the warning button are laid out. A double
     * tap on the K-line, and on the intraday chart, turns the page to landscape; back turns it to portrait.
     */
    @Test
    public void aShareChartFollowsTheLiveQuoteAndMinutes() throws Exception {
        Fragment page = openFromSearch("300001");
        assertTrue(page instanceof IndividualFragment);
        JsonObject q = quote("sz300001");
        double last = q.get("last").getAsDouble();
        Fragment chart = page.getChildFragmentManager().findFragmentByTag(ChartFragment.class.getName());
        ViewGroup kline = chart.getView().findViewById(R.id.p05_kline_group);
        assertTrue(waitFor(() -> !bars(kline).isEmpty() && Math.abs(bars(kline).get(bars(kline).size() - 1).close - last) < 0.001));
        TextView header = (TextView) ((ViewGroup) chart.getView().findViewById(R.id.p05_header)).getChildAt(0);
        // the header takes the pushed quote; today's bar may be at the last price already from the K-line's answer
        assertTrue(waitFor(() -> header.getText().toString().startsWith(String.format("%.2f", last))));
        int[] others = {R.id.pankou_container, R.id.ll_other_container, R.id.fl_bottom_container};
        assertDoubleTapTurnsToLandscapeAndBackTurnsToPortrait(page, chartView(kline, KlineChartView.class), R.id.fragment_container, others);
        chart.getView().findViewById(R.id.tv_AVG).performClick();
        ViewGroup avg = chart.getView().findViewById(R.id.p05_avg_group);
        assertTrue(waitFor(() -> !minutes(avg).isEmpty() && Math.abs(minutes(avg).get(minutes(avg).size() - 1).close - last) < 0.001));
        assertDoubleTapTurnsToLandscapeAndBackTurnsToPortrait(page, chartView(avg, AvgChartView.class), R.id.fragment_container, others);
        assertFiveDayTabDrawsFiveDays(chart, last);
        assertTrue(waitFor(() -> text(page, R.id.hsl).equals(String.format("%.2f%%", q.get("volume").getAsDouble() / (q.get("floatShares").getAsDouble() * 100)))));
        assertShown(page.getView().findViewById(R.id.fragment_container), page.getResources().getDimensionPixelSize(R.dimen.quote_chart_height));
        assertEquals("预警", text(page, R.id.tv_warning));
        assertTrue(page.getView().findViewById(R.id.tv_warning).getHeight() > 0);
        assertTrue(TestHost.backIconCloses(page.getActivity())); // in portrait the arrow closes the page
    }

    /**
     * A double tap on the chart, once drawn, turns the page open() opened last to landscape (the device turns its screen
     * as asked): the chart's container fills the window under the title, the other containers hidden; the device's back
     * turns it to portrait, the page as before.
     */
    public static void assertDoubleTapTurnsToLandscapeAndBackTurnsToPortrait(Fragment page, View chart, int containerId,
            int... hiddenIds) throws InterruptedException {
        QotationDetailActivity activity = opened.get();
        assertTrue(waitFor(chart::isShown)); // once its data came
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // laid out in the next frame
        assertTrue(IndividualFragmentTest.scrolledTo(chart));
        assertTrue(TestHost.tappable(chart));
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        float x = at[0] + chart.getWidth() / 2f;
        float y = at[1] + chart.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (long down : new long[]{t, t + 150}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        opened.configurationChange();
        ShadowLooper.idleMainLooper();
        assertEquals(activity, opened.get()); // the page takes the turn itself (the manifest's configChanges), not made anew
        View window = activity.getWindow().getDecorView();
        View container = page.getView().findViewById(containerId);
        int[] title = new int[2];
        page.getView().findViewById(R.id.title_bar).getLocationInWindow(title);
        container.getLocationInWindow(at);
        assertTrue(window.getWidth() > window.getHeight());
        assertEquals(title[1] + page.getView().findViewById(R.id.title_bar).getHeight(), at[1]);
        // the page gives the chart the screen less 54dp, under the 48dp title
        assertEquals(window.getHeight(), at[1] + container.getHeight(), 6 * page.getResources().getDisplayMetrics().density);
        assertEquals(window.getWidth(), container.getWidth());
        assertTrue(chart.isShown());
        for (int id : hiddenIds) assertFalse(page.getView().findViewById(id).isShown());
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        opened.configurationChange();
        ShadowLooper.idleMainLooper();
        assertShown(container, page.getResources().getDimensionPixelSize(R.dimen.quote_chart_height));
        for (int id : hiddenIds) assertTrue(page.getView().findViewById(id).isShown());
    }

    /**
     * The page is held in portrait (its title's status line under the name): an A share from the search gets its
     * stock type, so its label bar shows the market icon alone and a tap on the bar pops up the market's label.
     */
    @Test
    public void aShareShowsItsLabelBarAndItsPopup() throws Exception {
        Fragment page = openFromSearch("300001");
        assertTitleIsPortrait(page);
        View bar = page.getView().findViewById(R.id.v_label_scroller);
        assertTrue(waitFor(() -> bar.findViewById(R.id.ll_container).isShown()));
        assertTrue(bar.findViewById(R.id.iv_market).isShown());
        assertFalse(bar.findViewById(R.id.iv_cfd).isShown());
        bar.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView labels = popup.getContentView().findViewById(R.id.listview);
        assertEquals("深交所", ((TextView) labels.getAdapter().getView(0, null, labels).findViewById(R.id.tv_title)).getText().toString());
    }

    static void assertTitleIsPortrait(Fragment page) {
        int[] name = new int[2];
        int[] status = new int[2];
        page.getView().findViewById(R.id.tv_stock_name).getLocationInWindow(name);
        page.getView().findViewById(R.id.tv_data).getLocationInWindow(status);
        assertTrue(status[1] > name[1]);
        // the name block (its lines ellipsized within it) ends where the help icon begins, not under it
        View block = (View) page.getView().findViewById(R.id.tv_stock_name).getParent().getParent();
        int[] help = new int[2];
        int[] at = new int[2];
        page.getView().findViewById(R.id.iv_helper).getLocationInWindow(help);
        block.getLocationInWindow(at);
        assertEquals(help[0], at[0] + block.getWidth());
        // the name gives way to the line with the code: its "(code)" shows whole (an ellipsis, if any, before it), within the block
        TextView code = page.getView().findViewById(R.id.tv_stock_name_id);
        int[] codeAt = new int[2];
        code.getLocationInWindow(codeAt);
        assertTrue(code.getLayout().getEllipsisStart(0) + code.getLayout().getEllipsisCount(0) <= code.getText().toString().lastIndexOf('('));
        assertTrue(code.getWidth() > 0 && codeAt[0] + code.getWidth() <= help[0]);
    }

    /**
     * The index from the search: today's bar at its live quote and at the quote's time (the stand-in's Beijing date and
     * time, as the title shows them, in any device zone), its market's rising and falling stocks counted.
     */
    @Test
    public void indexShowsTodaysBarAndItsMarketsCounts() throws Exception {
        Fragment page = openFromSearch("szzs");
        assertTrue(page instanceof IndexFragment);
        double last = quote("sh000001").get("last").getAsDouble();
        Fragment chart = page.getChildFragmentManager().findFragmentByTag(ChartFragment.class.getName());
        ViewGroup kline = chart.getView().findViewById(R.id.p05_kline_group);
        assertTrue(waitFor(() -> !bars(kline).isEmpty() && Math.abs(bars(kline).get(bars(kline).size() - 1).close - last) < 0.001));
        TextView date = page.getView().findViewById(R.id.title_bar).findViewById(R.id.tv_data);
        TextView time = page.getView().findViewById(R.id.title_bar).findViewById(R.id.tv_time);
        // the title refreshes a moment after the quote
        assertTrue(waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            return time.length() > 0 && java.time.LocalDateTime.parse(date.getText() + "T" + time.getText()).atZone(java.time.ZoneId.of("Asia/Shanghai"))
                    .toInstant().toEpochMilli() == bars(kline).get(bars(kline).size() - 1).tradeDate.getMillis();
        }));
        int up = 0;
        for (java.util.Map.Entry<String, JsonElement> e : StubServer.data("quotes.json").getAsJsonObject().getAsJsonObject("stocks").entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            up += e.getKey().startsWith("sh") && !s.has("index") && s.get("last").getAsDouble() > s.get("preClose").getAsDouble() ? 1 : 0;
        }
        String ups = String.valueOf(up);
        assertTrue(waitFor(() -> text(page, R.id.upNums).equals(ups)));
        assertShown(page.getView().findViewById(R.id.fragment_container), page.getResources().getDimensionPixelSize(R.dimen.quote_chart_height));
        assertTrue(page.getView().findViewById(R.id.addWarning).getHeight() > 0);
    }

    /** The NASDAQ index from the search: its title shows the quote's time in US Eastern time, not ahead of New York's clock. */
    @Test
    public void usIndexFromTheSearchShowsItsUsEasternTime() throws Exception {
        Fragment page = openFromSearch("nsdk");
        TextView time = page.getView().findViewById(R.id.title_bar).findViewById(R.id.tv_time);
        assertTrue(waitFor(() -> time.getText().toString().endsWith(" 美东时间")));
        java.time.LocalDateTime now = java.time.LocalDateTime.now(java.time.ZoneId.of("America/New_York"));
        java.time.LocalDateTime shown = java.time.LocalDateTime.parse(now.getYear() + "-" + time.getText().toString().substring(0, 14),
                java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        shown = shown.isAfter(now.plusDays(1)) ? shown.minusYears(1) : shown; // a close of last December seen on New Year
        assertTrue(!shown.isAfter(now) && shown.isAfter(now.minusDays(4)));
        assertIndexTabsDraw(page);
    }

    /**
     * An HK index from the search: its pankou takes the websocket's index quote; chart and buttons are laid out; a double
     * tap on the K-line turns the page to landscape, back to portrait.
     */
    @Test
    public void hkIndexFromTheSearchShowsItsLiveQuote() throws Exception {
        Fragment page = openFromSearch("hczs");
        assertTrue(page instanceof HKUSIndexFragment);
        String last = String.format("%.3f", quote("hkindexhscci").get("last").getAsDouble());
        assertTrue(waitFor(() -> text(child(page, R.id.pankou_container), R.id.tv_current_price).equals(last)));
        assertShown(page.getView().findViewById(R.id.fl_chart_container), page.getResources().getDimensionPixelSize(R.dimen.quote_chart_height));
        assertTrue(page.getView().findViewById(R.id.tv_add_warning).getHeight() > 0);
        assertIndexTabsDraw(page);
        ViewGroup kline = page.getChildFragmentManager().findFragmentByTag(ChartFragment.class.getSimpleName()).getView().findViewById(R.id.p05_kline_group);
        assertDoubleTapTurnsToLandscapeAndBackTurnsToPortrait(page, chartView(kline, KlineChartView.class), R.id.fl_chart_container,
                R.id.pankou_container, R.id.ll_view_page_container, R.id.ll_bottom_container);
    }

    /**
     * An HK or US index's chart shows only the tabs its loader serves (五日 and 分钟 hidden: a tap on them threw), and
     * each shown tab, tapped where a finger can, draws its line: the day's minutes, or the K-line of its type and index.
     */
    private static void assertIndexTabsDraw(Fragment page) throws Exception {
        View chart = page.getChildFragmentManager().findFragmentByTag(ChartFragment.class.getSimpleName()).getView();
        assertFalse(chart.findViewById(R.id.tv_AVG2).isShown());
        assertFalse(chart.findViewById(R.id.tv_5m).isShown());
        ViewGroup avg = chart.findViewById(R.id.p05_avg_group);
        ViewGroup kline = chart.findViewById(R.id.p05_kline_group);
        for (int id : new int[]{R.id.tv_AVG, R.id.tv_1d, R.id.tv_kp, R.id.tv_dk, R.id.tv_1w, R.id.tv_1M}) {
            LineTypeTab tab = chart.findViewById(id);
            assertTrue(IndividualFragmentTest.scrolledTo(tab) && TestHost.tappable(tab));
            tab.performClick();
            assertTrue(waitFor(() -> tab.getLineType() == LineType.avg ? avg.isShown() && !minutes(avg).isEmpty()
                    : kline.isShown() && !bars(kline).isEmpty() && klineDrawn(kline, tab.getLineType(), tab.getCurrentIndex())));
        }
    }

    /** Whether the K-line chart in the group holds the line of this type and index (MA, KP or DK). */
    private static boolean klineDrawn(ViewGroup group, LineType lineType, String index) {
        CombinedChartDataProvider adapter = ((KlineChartView<?>) chartView(group, KlineChartView.class)).getAdapter();
        return adapter.getLineType() == lineType && index.equals(adapter.isDkType() ? "DK" : adapter.getIndicatorName());
    }

    /**
     * The HK order book comes from Level 2 (prices a cent apart from the last price) with the broker queue of
     * quote_detail.json's brokers, the book in rows (a level's price beside its volume, the sell side beside the buy
     * side) within a screen; the turnover is the volume over the shares (sent in shares, not in 10,000s).
     */
    @Test
    public void hkOrderBookShowsPricesBrokersAndTurnover() throws Exception {
        Fragment page = open(tencent());
        JsonObject q = quote("hk00700");
        Fragment buySell = child(page, R.id.buy_sell_container);
        RecyclerView buy = buySell.getView().findViewById(R.id.rc_buy);
        RecyclerView queue = buySell.getView().findViewById(R.id.rc_buy_economics);
        String bid = String.format("%.2f", q.get("last").getAsDouble() - 0.01);
        List<String> brokers = new java.util.ArrayList<>();
        for (JsonElement b : StubServer.data("quote_detail.json").getAsJsonObject().getAsJsonArray("brokers")) {
            brokers.add(b.getAsJsonObject().get("name").getAsString());
        }
        // both refresh a second after their answer; the rows as laid out on the page
        assertTrue(waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return buy.getChildCount() > 0 && ((TextView) buy.getChildAt(0).findViewById(R.id.tv_price)).getText().toString().startsWith(bid)
                    && queue.getChildCount() > 0 && brokers.contains(((TextView) queue.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        }));
        int[] price = new int[2];
        int[] volume = new int[2];
        int[] sell = new int[2];
        int[] at = new int[2];
        View level = buy.getChildAt(0);
        level.findViewById(R.id.tv_price).getLocationInWindow(price);
        level.findViewById(R.id.tv_volume).getLocationInWindow(volume);
        buySell.getView().findViewById(R.id.rc_sell).getLocationInWindow(sell);
        buy.getLocationInWindow(at);
        assertTrue(level.findViewById(R.id.tv_price).getHeight() > 0);
        assertEquals(price[1], volume[1]);
        assertTrue(volume[0] >= price[0] + level.findViewById(R.id.tv_price).getWidth());
        assertEquals(at[1], sell[1]);
        assertTrue(buySell.getView().getHeight() < page.getResources().getDisplayMetrics().heightPixels);
        String turnover = String.format("%.2f%%", q.get("volume").getAsDouble() * 100 / (q.get("floatShares").getAsDouble() * 10000));
        assertTrue(waitFor(() -> text(child(page, R.id.pankou_container), R.id.tv_hsl).equals(turnover)));
    }

    /** The HK buy/sell queue starts five deep and its depth popup switches it to ten. */
    @Test
    public void hkBuySellQueueSwitchesToTenLevels() {
        Fragment buySell = child(open(tencent()), R.id.buy_sell_container);
        TextView buy = buySell.getView().findViewById(R.id.tv_buy);
        assertEquals(buySell.getString(R.string.trade_place_buy_mmp_5), buy.getText().toString());
        buySell.getView().findViewById(R.id.iv_buy_switch_sell).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.iv_pop_tag_10).performClick();
        assertEquals(buySell.getString(R.string.trade_place_buy_mmp_10), buy.getText().toString());
    }

    /**
     * The pankou stands in rows (the open beside the previous close; the total value with its label), so the chart
     * begins on the first screen, not below values stacked down the left edge.
     */
    private static void assertPankouInRows(Fragment page) {
        int[] open = new int[2];
        int[] preClose = new int[2];
        int[] chart = new int[2];
        page.getView().findViewById(R.id.tv_jk).getLocationInWindow(open);
        page.getView().findViewById(R.id.tv_zs).getLocationInWindow(preClose);
        page.getView().findViewById(R.id.fl_chart_container).getLocationInWindow(chart);
        assertEquals(open[1], preClose[1]);
        assertEquals(page.getString(R.string.quote_detail_total_value), text(page, R.id.tv_zsz_text));
        assertTrue(chart[1] < page.getResources().getDisplayMetrics().heightPixels);
    }

    /** Tapping the HK pankou folds its extra rows out and back. */
    @Test
    public void hkPankouExpandsOnTap() {
        assertTapFolds(child(open(tencent()), R.id.pankou_container), R.id.hk_pankou_layout);
    }

    /** A US stock gets the US pankou in rows, with its lot of one share (quotes.json gives none), which folds its extra rows out on a tap as well. */
    @Test
    public void usStockShowsTheUsPankou() throws Exception {
        Fragment page = open(stock("NASDAQ", "US", "AAPL", "苹果"));
        Fragment pankou = child(page, R.id.pankou_container);
        assertTrue(pankou instanceof USPankouFragment);
        assertPankouInRows(page);
        assertTrue(waitFor(() -> "1股".equals(text(pankou, R.id.tv_ms))));
        assertTapFolds(pankou, R.id.us_pankou_main_layout);
    }

    /**
     * A futures contract gets the futures pankou and a single tab: in rows (open beside the previous close), its contract
     * unit and lot (the stock's detail, quote_detail.json) each beside its label. Its chart is the futures' (type 2, the
     * quote socket's loader): 分时 on an axis without the A-share lunch break, its minutes up to the last price,
     * its volumes in lots (手, as its pankou); 五日 five days of minutes (assertFiveDayTabDrawsFiveDays). On a second
     * visit, and on SI, 分时 tapped again after 五日 and 日K draws the day's minutes each time
     * (assertIntradayTappedAgainDrawsItsMinutes).
     */
    @Test
    public void futuresShowTheQzPankou() throws Exception {
        Fragment page = open(stock("FU", "COMEX", "GC", "黄金"));
        Fragment pankou = child(page, R.id.pankou_container);
        assertTrue(pankou instanceof QZPankouFragment);
        assertEquals(1, tabs(page));
        assertTrue(waitFor(() -> "100盎司".equals(text(pankou, R.id.tv_contract_unit)) && "1".equals(text(pankou, R.id.tv_perhand))));
        assertEquals(pankou.getView().findViewById(R.id.tv_jk).getTop(), pankou.getView().findViewById(R.id.tv_zs).getTop());
        assertEquals(page.getString(R.string.trade_place_unit_), TestHost.label(pankou.getView().findViewById(R.id.tv_contract_unit)));
        assertEquals(page.getString(R.string.quote_detail_per_hand), TestHost.label(pankou.getView().findViewById(R.id.tv_perhand)));
        double last = quote("comexgc").get("last").getAsDouble();
        Fragment chart = page.getChildFragmentManager().findFragmentByTag(ChartFragment.class.getSimpleName());
        View intraday = chart.getView().findViewById(R.id.tv_AVG);
        assertTrue(TestHost.tappable(intraday));
        intraday.performClick();
        ViewGroup avg = chart.getView().findViewById(R.id.p05_avg_group);
        assertTrue(waitFor(() -> !minutes(avg).isEmpty() && Math.abs(minutes(avg).get(minutes(avg).size() - 1).close - last) < 0.001));
        assertTrue(((AvgChartView<?>) avg.getChildAt(0)).getAdapter().getTimerAxis().getRestTimeList().isEmpty());
        com.github.mikephil.charting.components.YAxis volume = ((AvgVolumnChartView<?>) avg.getChildAt(1)).getAxisLeft();
        assertTrue(volume.getValueFormatter().getFormattedValue(volume.getAxisMaximum(), volume).endsWith("手")); // lots, as its pankou
        assertFiveDayTabDrawsFiveDays(chart, last);
        assertTrue(TestHost.backIconCloses(opened.get()));
        opened.pause().stop().destroy();
        Fragment again = open(stock("FU", "COMEX", "GC", "黄金")).getChildFragmentManager().findFragmentByTag(ChartFragment.class.getSimpleName());
        assertIntradayTappedAgainDrawsItsMinutes(again, last);
        Fragment silver = open(stock("FU", "COMEX", "SI", "白银")).getChildFragmentManager().findFragmentByTag(ChartFragment.class.getSimpleName());
        double silverLast = quote("comexsi").get("last").getAsDouble();
        View silverIntraday = silver.getView().findViewById(R.id.tv_AVG);
        assertTrue(TestHost.tappable(silverIntraday));
        silverIntraday.performClick();
        ViewGroup silverAvg = silver.getView().findViewById(R.id.p05_avg_group);
        assertTrue(waitFor(() -> minutes(silverAvg).size() >= 241));
        assertIntradayTappedAgainDrawsItsMinutes(silver, silverLast);
    }

    /**
     * 分时 tapped again after 五日 and 日K, three times in a row, draws the day's 241 minutes up to the last price, in the
     * order that blanked it: the tab shows and loads its chart (the minutes held are drawn and asked anew), the quote
     * socket answers them while the main thread is busy, then the main thread takes the chart's own answers (the type 1/2
     * intraday page came empty and replaced the minutes: one point left, the day's quote, blank for good when no other
     * minute answer followed).
     */
    private static void assertIntradayTappedAgainDrawsItsMinutes(Fragment chart, double last) throws Exception {
        ViewGroup kline = chart.getView().findViewById(R.id.p05_kline_group);
        ViewGroup avg = chart.getView().findViewById(R.id.p05_avg_group);
        for (int i = 0; i < 3; i++) {
            assertFiveDayTabDrawsFiveDays(chart, last);
            View day = chart.getView().findViewById(R.id.tv_1d);
            assertTrue(TestHost.tappable(day));
            day.performClick();
            assertTrue(waitFor(() -> kline.getVisibility() == View.VISIBLE && !bars(kline).isEmpty()));
            View intraday = chart.getView().findViewById(R.id.tv_AVG);
            assertTrue(TestHost.tappable(intraday));
            intraday.performClick();
            while (avg.getVisibility() != View.VISIBLE) {
                shadowOf(android.os.Looper.getMainLooper()).runOneTask(); // the tab shows its chart,
            }
            shadowOf(android.os.Looper.getMainLooper()).runOneTask(); // then loads it
            Thread.sleep(500); // the quote socket answers
            ShadowLooper.idleMainLooper();
            assertTrue(minutes(avg).size() >= 241);
            assertEquals(last, minutes(avg).get(minutes(avg).size() - 1).close, 0.001);
        }
    }

    /**
     * A Stock Connect A share (it has an exchange) gets the HSGT pankou (in rows) and two tabs; once its detail is in,
     * its 五日 tab draws five days of minutes.
     */
    @Test
    public void stockConnectShareShowsTheHsgtPankou() throws Exception {
        Fragment page = open(stock("SHA", "SH", "600000", "浦发银行"));
        assertTrue(page instanceof GGTQuotationFragment);
        assertTrue(child(page, R.id.pankou_container) instanceof HSGTPankouFragment);
        assertPankouInRows(page);
        assertEquals(2, tabs(page));
        assertTrue(waitFor(() -> ((GGTQuotationFragment) page).getStock().stockDetail != null));
        assertFiveDayTabDrawsFiveDays(page.getChildFragmentManager().findFragmentByTag(ChartFragment.class.getSimpleName()), quote("sh600000").get("last").getAsDouble());
    }

    /** An HK index opens the HK/US index page with its index pankou (one without live quotes: the list's change stays). */
    @Test
    public void hkIndexOpensTheIndexPageWithItsPankou() {
        HKIndex index = new HKIndex();
        index.code = "HSTECH";
        index.name = "恒生科技指数";
        index.market = "HKINDEX";
        index.upDrop = 1.5;
        Fragment pankou = indexPankou(QotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), index));
        assertEquals("+1.500", ((TextView) pankou.getView().findViewById(R.id.tv_change)).getText().toString());
    }

    /** A US index (one without live quotes) opens the same page. */
    @Test
    public void usIndexOpensTheIndexPage() {
        USIndex index = new USIndex();
        index.code = "RUT";
        index.name = "罗素2000";
        index.market = "USINDEX";
        Fragment pankou = indexPankou(QotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), index));
        // No previous close yet: the pankou shows a dash rather than 0.
        assertEquals("--", ((TextView) pankou.getView().findViewById(R.id.tv_zs)).getText().toString());
    }

    /**
     * An A-share index from the search opens the index page; a double tap on its K-line turns the page to landscape (the
     * chart alone under the title: the panel rows, the tabs and the bottom bar hidden), back to portrait; its 五日 tab
     * draws five days of minutes.
     */
    @Test
    public void aShareIndexOpensTheIndexFragment() throws Exception {
        Fragment page = openFromSearch("上证指数");
        assertTrue(page instanceof IndexFragment);
        Fragment chart = page.getChildFragmentManager().findFragmentByTag(ChartFragment.class.getName());
        ViewGroup kline = chart.getView().findViewById(R.id.p05_kline_group);
        assertTrue(waitFor(() -> !bars(kline).isEmpty()));
        assertDoubleTapTurnsToLandscapeAndBackTurnsToPortrait(page, chartView(kline, KlineChartView.class), R.id.fragment_container,
                R.id.pankou_container, R.id.ll_other_container, R.id.fl_bottom_container);
        assertFiveDayTabDrawsFiveDays(chart, quote("sh000001").get("last").getAsDouble());
        // today's position advice: the latest day of quote_detail.json (none lies ahead), as month and day
        String latest = "";
        for (JsonElement e : StubServer.data("quote_detail.json").getAsJsonObject().getAsJsonArray("todayPositions")) {
            String date = e.getAsJsonObject().get("date").getAsString();
            latest = date.compareTo(latest) > 0 ? date : latest;
        }
        TextView date = page.getView().findViewById(R.id.tvDate);
        waitFor(() -> date.getText().length() > 0);
        assertEquals(latest.substring(5, 7) + "月" + latest.substring(8) + "日", date.getText().toString());
    }

    /**
     * The A-share index page keeps its own market's rising and falling counts when another index's counts come in (as
     * the market list's index cards subscribe them) and a theme change redraws the panel.
     */
    @Test
    public void aShareIndexKeepsItsCountsAfterAnotherIndexsCounts() throws Exception {
        Fragment page = openFromSearch("上证指数");
        TextView up = page.getView().findViewById(R.id.upNums);
        TextView down = page.getView().findViewById(R.id.downNums);
        assertTrue(waitFor(() -> up.getText().length() > 0));
        String ups = up.getText().toString();
        String downs = down.getText().toString();
        IndexZdp other = new IndexZdp();
        other.marketCode = "sz399001";
        other.zhangCount = Integer.parseInt(ups) + 1;
        other.dieCount = Integer.parseInt(downs) + 1;
        EventBus.getDefault().post(new IndexZdpEvent(other));
        SkinManager.getInstance().restoreSystemTheme();
        assertEquals(ups, up.getText().toString());
        assertEquals(downs, down.getText().toString());
    }
}

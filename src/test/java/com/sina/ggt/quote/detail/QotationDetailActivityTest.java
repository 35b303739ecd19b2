package com.sina.ggt.quote.detail;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.USIndex;
import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.quote.detail.buyandsell.BuySellFragment;
import com.sina.ggt.quote.detail.pankou.HKPankouFragment;
import com.sina.ggt.quote.detail.pankou.HKUSPanKouFragment;
import com.sina.ggt.quote.detail.pankou.HSGTPankouFragment;
import com.sina.ggt.quote.detail.pankou.QZPankouFragment;
import com.sina.ggt.quote.detail.pankou.USPankouFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

    static Fragment open(Intent intent) {
        QotationDetailActivity activity = Robolectric.buildActivity(QotationDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(fragment);
        return fragment;
    }

    static Fragment open(Stock stock) {
        return open(QotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), stock));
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

    /** A Hong Kong stock opens the GGT quotation page: HK pankou, buy/sell queue and four info tabs. */
    @Test
    public void hkStockOpensTheGgtPageWithTheHkPankou() {
        Fragment page = open(tencent());
        assertTrue(page instanceof GGTQuotationFragment);
        assertTrue(child(page, R.id.pankou_container) instanceof HKPankouFragment);
        assertTrue(child(page, R.id.buy_sell_container) instanceof BuySellFragment);
        assertEquals(4, tabs(page));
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

    /** Tapping the HK pankou folds its extra rows out and back. */
    @Test
    public void hkPankouExpandsOnTap() {
        assertTapFolds(child(open(tencent()), R.id.pankou_container), R.id.hk_pankou_layout);
    }

    /** A US stock gets the US pankou, which folds its extra rows out on a tap as well. */
    @Test
    public void usStockShowsTheUsPankou() {
        Fragment pankou = child(open(stock("NASDAQ", "US", "AAPL", "苹果")), R.id.pankou_container);
        assertTrue(pankou instanceof USPankouFragment);
        assertTapFolds(pankou, R.id.us_pankou_main_layout);
    }

    /** A futures contract gets the futures pankou and a single tab. */
    @Test
    public void futuresShowTheQzPankou() {
        Fragment page = open(stock("FU", "COMEX", "GC", "黄金"));
        assertTrue(child(page, R.id.pankou_container) instanceof QZPankouFragment);
        assertEquals(1, tabs(page));
    }

    /** A Stock Connect A share (it has an exchange) gets the HSGT pankou and two tabs. */
    @Test
    public void stockConnectShareShowsTheHsgtPankou() {
        Fragment page = open(stock("SHA", "SH", "600000", "浦发银行"));
        assertTrue(page instanceof GGTQuotationFragment);
        assertTrue(child(page, R.id.pankou_container) instanceof HSGTPankouFragment);
        assertEquals(2, tabs(page));
    }

    /** The Hang Seng index opens the HK/US index page with its index pankou. */
    @Test
    public void hkIndexOpensTheIndexPageWithItsPankou() {
        HKIndex index = new HKIndex();
        index.code = "HSI";
        index.name = "恒生指数";
        index.market = "HKINDEX";
        index.upDrop = 1.5;
        Fragment pankou = indexPankou(QotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), index));
        assertEquals("+1.500", ((TextView) pankou.getView().findViewById(R.id.tv_change)).getText().toString());
    }

    /** The Dow opens the same page for a US index. */
    @Test
    public void usIndexOpensTheIndexPage() {
        USIndex index = new USIndex();
        index.code = "DJI";
        index.name = "道琼斯";
        index.market = "USINDEX";
        Fragment pankou = indexPankou(QotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), index));
        // No previous close yet: the pankou shows a dash rather than 0.
        assertEquals("--", ((TextView) pankou.getView().findViewById(R.id.tv_zs)).getText().toString());
    }

    /** An A-share index quotation opens the index page. */
    @Test
    public void aShareIndexOpensTheIndexFragment() {
        Quotation quotation = new Quotation();
        quotation.market = "sh";
        quotation.code = "000001";
        quotation.name = "上证指数";
        Fragment page = open(QotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), quotation));
        assertTrue(page instanceof IndexFragment);
    }
}

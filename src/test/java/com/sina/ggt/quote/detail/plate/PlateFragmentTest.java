package com.sina.ggt.quote.detail.plate;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorneza.data.Stock;
import com.nortevio.stock.chart.ChartFragment;
import com.nortevio.stock.chart.view.KlineChartView;
import com.sina.ggt.R;
import com.sina.ggt.TestHost;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.eventbus.StockPermissionEvent;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.quote.detail.GGTQuotationFragment;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.detail.pankou.HKPankouFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.sina.ggt.quote.detail.QotationDetailActivityTest.assertDoubleTapTurnsToLandscapeAndBackTurnsToPortrait;
import static com.sina.ggt.quote.detail.QotationDetailActivityTest.chartView;
import static com.sina.ggt.quote.detail.QotationDetailActivityTest.minutes;
import static com.sina.ggt.quote.detail.QotationDetailActivityTest.openFromSearch;
import static com.sina.ggt.quote.detail.individual.IndividualFragmentTest.scrolledTo;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class PlateFragmentTest {

    /** Later tests in this run start logged out, with no stock permissions. */
    @After
    public void logout() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserHelper", Context.MODE_PRIVATE).edit().clear().commit();
        TestHost.restartUserHelper();
    }

    /** The detail page of sector BK1001 (银行), as a sector row opens it. */
    private static QotationDetailActivity openBankSector() {
        Stock plate = new Stock();
        plate.market = "HKSECTOR";
        plate.exchange = "HKSECTOR";
        plate.symbol = "BK1001";
        plate.name = "银行";
        QotationDetailActivity activity = Robolectric.buildActivity(QotationDetailActivity.class,
                QotationDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), plate)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A sector stock opens the plate page: its pankou above, its member stocks below, its detail fetched. */
    @Test
    public void sectorOpensThePlatePageWithPankouAndMembers() throws Exception {
        QotationDetailActivity activity = openBankSector();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof PlateFragment);
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.pankou_container) instanceof PlatePankouFragment);
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.fl_plate_stock_container) instanceof PlateStockFragment);
        Stock shown = ((PlateFragment) page).getStock();
        assertTrue(TestHost.waitFor(() -> shown.stockDetail != null));
        assertEquals("2001", shown.stockDetail.ei);
    }

    /**
     * A plate from the search: a double tap on its K-line turns the page to landscape, back to portrait; it lists its
     * members (market.json's sector, CODE.MARKET) with their names and markets from the stock-info service; a tapped
     * member opens its own HK quote page.
     */
    @Test
    public void aMemberOfThePlateOpensItsQuotePage() throws Exception {
        Fragment page = openFromSearch("bx");
        assertTrue(page instanceof PlateFragment);
        ViewGroup kline = page.getChildFragmentManager().findFragmentByTag(ChartFragment.class.getSimpleName()).getView().findViewById(R.id.p05_kline_group);
        assertDoubleTapTurnsToLandscapeAndBackTurnsToPortrait(page, chartView(kline, KlineChartView.class), R.id.fl_chart_container,
                R.id.pankou_container, R.id.ll_sticky_container, R.id.ll_bottom_container);
        RecyclerView members = page.getView().findViewById(R.id.plate_rc);
        int count = StubServer.data("market.json").getAsJsonObject().getAsJsonObject("marketHome").getAsJsonArray("HKSECTOR")
                .get(0).getAsJsonObject().getAsJsonArray("stocks").size();
        assertTrue(TestHost.waitFor(() -> members.getAdapter().getItemCount() == count));
        View first = TestHost.shownRow(members, 0);
        assertTrue(scrolledTo(first)); // the members stand under the plate's chart
        first.performClick();
        QotationDetailActivity member = Robolectric.buildActivity(QotationDetailActivity.class,
                shadowOf(page.getActivity()).getNextStartedActivity()).setup().get();
        Fragment memberPage = member.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(memberPage instanceof GGTQuotationFragment);
        assertEquals("HK", ((GGTQuotationFragment) memberPage).stock.market);
        assertTrue(memberPage.getChildFragmentManager().findFragmentById(R.id.pankou_container) instanceof HKPankouFragment);
    }

    /** The KP chart tab needs the user's permission for this very stock: user.json's stock config lists KP for other stocks only. */
    @Test
    public void kpTabHidesForAStockTheConfigDoesNotList() throws Exception {
        TestHost.logIn("t1", "13800000001");
        RuntimeEnvironment.getApplication().getSharedPreferences("UserHelper", Context.MODE_PRIVATE).edit()
                .putString("key_stock_permissions", "[{\"type\":\"KP\"}]").commit();
        TestHost.restartUserHelper();
        QotationDetailActivity activity = openBankSector();
        View kp = activity.findViewById(com.nortevio.stock.chart.R.id.tv_kp);
        // the layout shows the tab; StocksConfigRepository matches HKSECTOR + BK1001 against the served config, which hides it
        assertTrue(TestHost.waitFor(() -> kp.getVisibility() == View.GONE));
    }

    /** An HK plate's shown chart that a guest's permission event turns to delayed quotes still draws the minutes its tab asks for. */
    @Test
    public void hkPlateChartTurnedToDelayedQuotesStillDrawsTheMinutesItAsksFor() throws Exception {
        Fragment page = openFromSearch("bx");
        Fragment chart = page.getChildFragmentManager().findFragmentByTag(ChartFragment.class.getSimpleName());
        ViewGroup kline = chart.getView().findViewById(R.id.p05_kline_group);
        assertTrue(TestHost.waitFor(() -> chartView(kline, KlineChartView.class) != null));
        EventBus.getDefault().post(new StockPermissionEvent());
        ShadowLooper.idleMainLooper();
        chart.getView().findViewById(R.id.tv_AVG).performClick();
        ViewGroup avg = chart.getView().findViewById(R.id.p05_avg_group);
        assertTrue(TestHost.waitFor(() -> !minutes(avg).isEmpty()));
    }
}

package com.sina.ggt.quote.detail.finance.detail;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.quote.detail.finance.detail.cash.CashFlowDetailFragment;
import com.sina.ggt.quote.detail.finance.detail.debt.DebtDetailFragment;
import com.sina.ggt.quote.detail.finance.detail.profit.ProfitDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static com.sina.ggt.TestHost.row;
import static com.sina.ggt.TestHost.tappable;
import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.quote.detail.individual.IndividualFragmentTest.scrolledTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class FinanceDetailActivityTest {

    private static Fragment open(int index) {
        Quotation quotation = new Quotation();
        quotation.market = "sz";
        quotation.code = "300001";
        quotation.name = "特锐德";
        Intent intent = FinanceDetailActivity.buildActivity(RuntimeEnvironment.getApplication(), quotation, index);
        FinanceDetailActivity activity = Robolectric.buildActivity(FinanceDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static int rows(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.content_list);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The page's title bar stands at its top, whole on screen, with the statement's name. */
    private static void assertTitleBar(Fragment page, String title) {
        View bar = page.getView().findViewById(R.id.title_bar);
        assertEquals(title, ((TextView) bar.findViewById(R.id.tv_title_center)).getText().toString());
        assertEquals(0, bar.getTop());
        assertTrue(tappable(bar));
    }

    /** The stock's name and code stand under the bar, whole on screen. */
    private static void assertStock(Fragment page) {
        TextView stock = page.getView().findViewById(R.id.tv_stock);
        assertEquals("特锐德 300001", stock.getText().toString());
        assertTrue(tappable(stock));
    }

    /** The newest report's last row (its last year-on-year figure when shown), below the screen, is reached by scrolling the rows and lies whole on screen. */
    private static void assertLastRowReached(Fragment page) {
        View last = ((RecyclerView) page.getView().findViewById(R.id.content_list)).getChildAt(0);
        while (last instanceof ViewGroup) {
            last = ((ViewGroup) last).getChildAt(((ViewGroup) last).getChildCount() - 1);
        }
        assertTrue(last.isShown() && scrolledTo(last));
    }

    /**
     * The period tabs' 年报, tapped, brings the bar's 显示同比: the first report's year-on-year figure (yoyId) is gone
     * with its container, taking no line; the date header's items are as wide as the reports, so each date stands
     * over its report. 显示同比, tapped, shows the rows' year-on-year figures (the container) and reads 隐藏同比.
     */
    private static void yearOnYear(Fragment page, int tabsId, int containerId, int yoyId) throws Exception {
        View year = ((ViewGroup) page.getView().findViewById(tabsId).findViewById(R.id.ll_titles_container)).getChildAt(1);
        assertEquals("年报", ((TextView) year).getText().toString());
        assertTrue(tappable(year));
        year.performClick();
        TextView yoy = page.getView().findViewById(R.id.tv_title_right);
        assertTrue(waitFor(() -> yoy.isShown() && "显示同比".contentEquals(yoy.getText()) && rows(page) > 0));
        RecyclerView reports = page.getView().findViewById(R.id.content_list);
        RecyclerView dates = page.getView().findViewById(R.id.date_list);
        assertTrue(waitFor(() -> reports.getChildCount() > 0 && dates.getChildCount() > 0));
        assertFalse(reports.getChildAt(0).findViewById(yoyId).isShown());
        assertEquals(reports.getChildAt(0).getWidth(), dates.getChildAt(0).getWidth());
        assertTrue(tappable(yoy));
        yoy.performClick();
        assertEquals("隐藏同比", yoy.getText().toString());
        assertEquals(View.VISIBLE, row(page.getView().findViewById(R.id.content_list), 0).findViewById(containerId).getVisibility());
        assertTrue(waitFor(() -> reports.getChildAt(0).findViewById(yoyId).isShown() && reports.getChildAt(0).findViewById(yoyId).getHeight() > 0));
    }

    /** Index 0 opens the profit statement of the stock with the newest reports, down to their last row. */
    @Test
    public void indexZeroShowsTheProfitStatement() throws Exception {
        Fragment page = open(0);
        assertTrue(page instanceof ProfitDetailFragment);
        assertTrue(waitFor(() -> rows(page) == 2));
        assertTitleBar(page, "利润表");
        assertStock(page);
        yearOnYear(page, R.id.fixedIndicatorTabLayout, R.id.ll_yoy, R.id.tv_bizinco_yoy);
        assertLastRowReached(page);
    }

    /** Index 1 opens the balance sheet of the stock, named above its newest reports, down to their last row. */
    @Test
    public void indexOneShowsTheBalanceSheet() throws Exception {
        Fragment page = open(1);
        assertTrue(page instanceof DebtDetailFragment);
        assertTrue(waitFor(() -> rows(page) == 2));
        assertTitleBar(page, "资产负债表");
        assertStock(page);
        yearOnYear(page, R.id.fixed_indicator, R.id.ll_charge_year_on_year_container, R.id.curfds_percent);
        assertLastRowReached(page);
    }

    /** Index 2 opens the cash flow statement of the stock, down to its last row. */
    @Test
    public void indexTwoShowsTheCashFlowStatement() throws Exception {
        Fragment page = open(2);
        assertTrue(page instanceof CashFlowDetailFragment);
        assertTrue(waitFor(() -> rows(page) == 2));
        assertTitleBar(page, "现金流量表");
        assertStock(page);
        yearOnYear(page, R.id.fixed_indicator, R.id.ll_tb_container, R.id.tv_laborgetcash_tb);
        assertLastRowReached(page);
    }
}

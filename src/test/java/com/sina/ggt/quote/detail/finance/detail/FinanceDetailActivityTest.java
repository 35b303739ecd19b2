package com.sina.ggt.quote.detail.finance.detail;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import static com.sina.ggt.TestHost.tappable;
import static com.sina.ggt.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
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

    /** Index 0 opens the profit statement with the newest reports. */
    @Test
    public void indexZeroShowsTheProfitStatement() throws Exception {
        Fragment page = open(0);
        assertTrue(page instanceof ProfitDetailFragment);
        assertTrue(waitFor(() -> rows(page) == 2));
        assertTitleBar(page, "利润表");
    }

    /** Index 1 opens the balance sheet of the stock, named above its newest reports. */
    @Test
    public void indexOneShowsTheBalanceSheet() throws Exception {
        Fragment page = open(1);
        assertTrue(page instanceof DebtDetailFragment);
        assertEquals("特锐德 300001", ((TextView) page.getView().findViewById(R.id.tv_stock)).getText().toString());
        assertTrue(waitFor(() -> rows(page) == 2));
        assertTitleBar(page, "资产负债表");
    }

    /** Index 2 opens the cash flow statement. */
    @Test
    public void indexTwoShowsTheCashFlowStatement() throws Exception {
        Fragment page = open(2);
        assertTrue(page instanceof CashFlowDetailFragment);
        assertTrue(waitFor(() -> rows(page) == 2));
        assertTitleBar(page, "现金流量表");
    }
}

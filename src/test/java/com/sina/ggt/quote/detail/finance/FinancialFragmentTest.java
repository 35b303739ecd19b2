package com.sina.ggt.quote.detail.finance;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.quote.detail.finance.detail.FinanceDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.quote.detail.individual.IndividualFragmentTest.openIndividual;
import static com.sina.ggt.quote.detail.individual.IndividualFragmentTest.scrolledTo;
import static com.sina.ggt.quote.detail.individual.IndividualFragmentTest.selectTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class FinancialFragmentTest {

    /**
     * The finance tab shows the newest profit report (earnings per share) and its "more" row opens
     * the balance sheet detail for the same stock.
     */
    @Test
    public void financeTabShowsTheNewestReportsAndOpensTheDetail() throws Exception {
        FinancialFragment tab = selectTab(openIndividual(), 6, FinancialFragment.class);
        TextView eps = tab.getView().findViewById(R.id.tv_basiceps);
        assertTrue(waitFor(() -> "0.45".equals(eps.getText().toString())));
        assertEquals("(2023年报)", ((TextView) tab.getView().findViewById(R.id.tv_date_proinc)).getText().toString());
        // the profit sheet's 更多, at the page's end, is reached by scrolling the tab
        assertTrue(scrolledTo(tab.getView().findViewById(R.id.view_finance_profit_more)));

        // the balance sheet's 更多, in its section (which hides when the sheet is empty)
        TextView more = tab.getView().findViewById(R.id.view_finance_property_debt_more);
        assertEquals("更多", more.getText().toString());
        assertEquals(R.id.layout_probal, ((View) more.getParent()).getId());
        more.performClick();
        Intent started = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(FinanceDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra(FinanceDetailActivity.KEY_INDEX, -1));
    }
}

package com.sina.ggt.quote.detail.finance.detail;

import android.content.Intent;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.R;
import com.sina.ggt.quote.detail.finance.detail.debt.DebtDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FinanceDetailActivityTest {

    private static Quotation quotation() {
        Quotation quotation = new Quotation();
        quotation.market = "sh";
        quotation.code = "600000";
        return quotation;
    }

    /** The finance page's "more" rows open the statement of their index: 1 the balance sheet. */
    @Test
    public void indexOneShowsTheBalanceSheet() {
        Intent intent = FinanceDetailActivity.buildActivity(RuntimeEnvironment.getApplication(), quotation(), 1);
        FinanceDetailActivity activity = Robolectric.buildActivity(FinanceDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DebtDetailFragment);
    }
}

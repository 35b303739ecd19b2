/*
 * buildActivity puts the quotation and a statement index into the intent. onCreate reads both back
 * on first creation and pushes the fragment that buildFragment picks for that index.
 */
package com.sina.ggt.quote.detail.finance.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.quote.detail.finance.detail.cash.CashFlowDetailFragment;
import com.sina.ggt.quote.detail.finance.detail.debt.DebtDetailFragment;
import com.sina.ggt.quote.detail.finance.detail.profit.ProfitDetailFragment;
import com.sina.ggt.utils.FragmentUtils;

/**
 * One finance statement of a stock in full: index 0 the profit statement, 1 the balance sheet,
 * any other the cash flow statement.
 */
public class FinanceDetailActivity extends NBBaseActivity<NBActivityPresenter> {

    /**
     * The keys link buildActivity to onCreate; both sides must use the same strings.
     */
    public static final String KEY_QUOTATION = "quotation_key";
    public static final String KEY_INDEX = "index_key";

    public static Intent buildActivity(Context context, Quotation quotation, int index) {
        Intent intent = new Intent(context, FinanceDetailActivity.class);
        intent.putExtra(KEY_QUOTATION, quotation);
        intent.putExtra(KEY_INDEX, index);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_detail);
        // After a recreation the fragment manager restores the fragment already pushed, so pushing
        // again would stack a second copy.
        if (savedInstanceState == null) {
            Quotation quotation = getIntent().getParcelableExtra(KEY_QUOTATION);
            // With no index extra the default is 0, which opens the profit statement.
            FragmentUtils.pushFragment(getSupportFragmentManager(), buildFragment(quotation, getIntent().getIntExtra(KEY_INDEX, 0)), false);
        }
    }

    /**
     * Any index other than 0 or 1 gives the cash flow page, for example 2, 5 or -1.
     */
    static Fragment buildFragment(Quotation quotation, int index) {
        if (index == 0) {
            return ProfitDetailFragment.buildFragment(quotation);
        } else if (index == 1) {
            return DebtDetailFragment.buildFragment(quotation);
        }
        return CashFlowDetailFragment.buildFragment(quotation);
    }
}

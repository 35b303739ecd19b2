/*
 * Each call to getItem builds a new fragment from whatever quotation is current. setQuotation is
 * the only way a quotation gets in, and its notify makes the pager read getCount again. The count
 * goes from 0 to seven, one page per entry of TITLES.
 */
package com.sina.ggt.quote.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.quote.detail.finance.FinancialFragment;
import com.sina.ggt.quote.detail.funddetail.FundDetailFragment;
import com.sina.ggt.quote.detail.individual.ConceptAnalysisFragment;
import com.sina.ggt.quote.detail.individual.IndividualAnnouncementFragment;
import com.sina.ggt.quote.detail.individual.IndividualNewsFragment;
import com.sina.ggt.quote.detail.individual.OpinionAnalysisFragment;
import com.sina.ggt.quote.detail.introduction.IntroductionFragment;

/**
 * The analysis pages under a stock's quote, in the tab order the detail screen tracks: sentiment,
 * concepts, funds, news, announcements, profile and finance. There are no pages until the
 * quotation is set.
 */
public class QuoteDetailAnalysisAdapter extends FragmentStatePagerAdapter {

    /**
     * The order here must match the switch in getItem: index 0 is the sentiment page, index 6 the
     * finance page.
     */
    private static final String[] TITLES = {"舆情", "概念", "资金", "新闻", "公告", "简况", "财务"};

    private Quotation quotation;

    public QuoteDetailAnalysisAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setQuotation(Quotation quotation) {
        this.quotation = quotation;
        // Without this call the pager keeps the count of 0 it read before the quotation existed,
        // and no page appears.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 5 are listed one by one; position 6, the last of the seven titles, falls
        // to default.
        switch (position) {
            case 0:
                return OpinionAnalysisFragment.build(quotation);
            case 1:
                return ConceptAnalysisFragment.build(quotation);
            case 2:
                return FundDetailFragment.build(quotation);
            case 3:
                return IndividualNewsFragment.build(quotation);
            case 4:
                return IndividualAnnouncementFragment.build(quotation);
            case 5:
                return IntroductionFragment.build(quotation);
            default:
                return FinancialFragment.build(quotation);
        }
    }

    @Override
    public int getCount() {
        // While no quotation is set the count is 0, so the pager asks getItem for no page that
        // would be built with a null quotation.
        return quotation == null ? 0 : TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position must lie in 0..6, the range getCount allows, or the array lookup throws.
        return TITLES[position];
    }
}

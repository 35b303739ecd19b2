/*
 * Pager adapter with two pages for an index: page 0 shows the fund detail for the quotation given
 * in the constructor, page 1 a securities news list, and both have empty titles.
 */
package com.sina.ggt.quote.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.news.SecuritiesNewsFragment;
import com.sina.ggt.quote.detail.funddetail.FundDetailFragment;

public class IndexBottomPagerAdapter extends FragmentStatePagerAdapter {

    private Quotation quotation;

    public IndexBottomPagerAdapter(FragmentManager fm, Quotation quotation) {
        super(fm);
        this.quotation = quotation;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the news page.
        return position == 0 ? FundDetailFragment.build(quotation) : SecuritiesNewsFragment.buildFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}

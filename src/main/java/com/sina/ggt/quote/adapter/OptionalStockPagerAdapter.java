/*
 * Supplies the two pages by position: the watchlist fragment at TAB_OPTIONAL and the quote
 * fragment at every other position, with a fixed count of 2.
 */
package com.sina.ggt.quote.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sina.ggt.quote.OptionalStockFragment;
import com.sina.ggt.quote.optional.OptionalStockListFragment;
import com.sina.ggt.quote.quote.QuoteMainFragment;

/**
 * The two pages of OptionalStockFragment: the watchlist at TAB_OPTIONAL and the quotes at
 * TAB_QUOTATION.
 */
public class OptionalStockPagerAdapter extends FragmentPagerAdapter {

    public OptionalStockPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a new fragment; FragmentPagerAdapter asks only for positions it has not
        // created yet.
        return position == OptionalStockFragment.TAB_OPTIONAL ? new OptionalStockListFragment() : new QuoteMainFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}

/*
 * Supplies five ViewPager tabs, each an OptionalTabStocksFragment built for one stock data type:
 * positions 0 to 3 map to ALL, HZ, HK and US, and any other position falls through to HS. Because
 * this extends FragmentStatePagerAdapter, getItem builds a new fragment whenever the pager needs
 * that page.
 */
package com.sina.ggt.quote.optional;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;

public class OptionalStockViewPagerAdapter extends FragmentStatePagerAdapter {

    public OptionalStockViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if(position == 0) {
            return OptionalTabStocksFragment.build(OptionalStockDataManager.StockDataType.ALL);
        } else if(position == 1) {
            return OptionalTabStocksFragment.build(OptionalStockDataManager.StockDataType.HZ);
        } else if(position == 2) {
            return OptionalTabStocksFragment.build(OptionalStockDataManager.StockDataType.HK);
        } else if(position == 3) {
            return OptionalTabStocksFragment.build(OptionalStockDataManager.StockDataType.US);
        }else{
            return OptionalTabStocksFragment.build(OptionalStockDataManager.StockDataType.HS);
        }
    }

    @Override
    public int getCount() {
        // Must agree with getItem; position 4 is the only in-range index that reaches the HS
        // branch.
        return 5;
    }
}

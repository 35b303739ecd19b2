/*
 * Supplies the four pages of a view pager. It creates a new fragment for each position and takes
 * that page's title from pageTitles at the same index.
 */
package com.sina.ggt.quote.select;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sina.ggt.quote.select.hotnugget.HotNuggetFragment;
import com.sina.ggt.quote.select.hotselect.HotSelectFragment;
import com.sina.ggt.quote.select.multiaspectselect.MultiaspectHotStocksPondFragment;
import com.sina.ggt.quote.select.quantificat.QuantificatFragment;

import java.util.ArrayList;

public class SelectStockPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The order must match getItem: index 0 is HotSelectFragment, 1
     * MultiaspectHotStocksPondFragment, 2 HotNuggetFragment and 3 QuantificatFragment.
     */
    private ArrayList<String> pageTitles = new ArrayList<String>() {{
        add("概念选股");
        add("多空选股");
        add("热股淘金");
        add("量化选股");
    }};

    public SelectStockPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new HotSelectFragment();
        } else if (position == 1) {
            return new MultiaspectHotStocksPondFragment();
        } else if (position == 2) {
            return new HotNuggetFragment();
        } else {
            // Every position from 3 up yields QuantificatFragment; the pager only asks for
            // positions below getCount.
            return new QuantificatFragment();
        }
    }

    @Override
    public int getCount() {
        // Equals the number of titles; getPageTitle would throw for any larger index.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position);
    }
}

package com.sina.ggt.widget.tablayout;

import android.support.v4.view.ViewPager;

/**
 * Tab strip bound to a ViewPager: it follows the pager and selects its page on a tab click.
 */
public interface PagerTabLayout extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager viewPager);

    void setOnPageChangedListener(ViewPager.OnPageChangeListener listener);

    void setCurrentItem(int position);

    void notifyDataSetChanged();
}

/*
 * Supplies the two examine tabs, hot examined stocks and the user's watchlist, as fragments with
 * matching titles. A state pager adapter may create a new fragment for a page after the old one is
 * destroyed.
 */
package com.sina.ggt.quote.examine.content;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sina.ggt.quote.examine.content.hot.HotExamineFragment;
import com.sina.ggt.quote.examine.content.optional.MyOptionalFragment;

/**
 * 诊股tab页面adapter
 *
 */
public class ContentPagerAdapter extends FragmentStatePagerAdapter {

  public ContentPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    Fragment fragment;
    // Any position other than 0 yields the watchlist tab, which is consistent with a count of 2.
    if(position == 0){
      fragment = new HotExamineFragment();
    }else{
      fragment = new MyOptionalFragment();
    }
    return fragment;
  }

  @Override
  public int getCount() {
    return 2;
  }

  @Override
  public CharSequence getPageTitle(int position) {

    String pageTitle = "";
    // Titles follow the same position rule as getItem, so tab labels and pages stay aligned.
    if (position == 0) {
      pageTitle = "热门诊股";
    } else {
      pageTitle = "我的自选";
    }
    return pageTitle;
  }
}

/*
 * Acts as the pager's adapter and as listener on both widgets. mTabs is kept in the same order as
 * the host's tabs, so a tab index and a page position name the same entry. A tab's own content is
 * a blank, zero-size view, because the pager shows the real page. Pages are built from the stored
 * class name and arguments only when the pager asks for them.
 */
package com.sina.ggt.trade.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a TabHost to a ViewPager: each tab is one page holding its fragment (made with the tab's
 * arguments); choosing a tab turns the pager, and turning the pager chooses the tab.
 */
public class TabPageManager extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Holds only how to build a page; the fragment itself is made and kept by
     * FragmentPagerAdapter.
     */
    private static final class TabInfo {
        final Class<?> clss;
        final Bundle args;

        TabInfo(Class<?> clss, Bundle args) {
            this.clss = clss;
            this.args = args;
        }
    }

    private final TabHost mTabHost;
    private final ViewPager mViewPager;
    private final List<TabInfo> mTabs = new ArrayList<>();

    /**
     * Wires itself in at once. The pager gets this as its adapter with zero pages until addTab is
     * called.
     */
    public TabPageManager(FragmentManager fragmentManager, TabHost tabHost, ViewPager viewPager) {
        super(fragmentManager);
        mTabHost = tabHost;
        mViewPager = viewPager;
        mTabHost.setOnTabChangedListener(this);
        mViewPager.setAdapter(this);
        mViewPager.addOnPageChangeListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        final Context context = mTabHost.getContext();
        // TabHost needs content for every tab, and a blank view meets that without showing
        // anything.
        tabSpec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        // mTabs grows together with the host's tabs, so index i in both lists refers to the same
        // page.
        mTabs.add(new TabInfo(clss, args));
        mTabHost.addTab(tabSpec);
        // Tells the pager its page count has changed.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        // clss needs a public no-argument constructor, and args become the fragment's arguments.
        // For example, position 1 builds the class of the second added tab.
        return Fragment.instantiate(mTabHost.getContext(), info.clss.getName(), info.args);
    }

    @Override
    public void onTabChanged(String tabId) {
        // tabId is not used; the index is read from the host.
        mViewPager.setCurrentItem(mTabHost.getCurrentTab());
    }

    /**
     * Not used; the interface requires it.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // TabHost ignores a request for the tab it already shows, so this call, made after a page
        // change, ends the back-and-forth.
        mTabHost.setCurrentTab(position);
    }

    /**
     * Not used; the interface requires it.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

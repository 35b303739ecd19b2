package com.sina.ggt.support.widget;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the app's fragment pager adapters: subclasses give the count, the page fragments and their titles.
 */
public abstract class ExFragmentPagerAdapter extends FragmentPagerAdapter {

    public ExFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}

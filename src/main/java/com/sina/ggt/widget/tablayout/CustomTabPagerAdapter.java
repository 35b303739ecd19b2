package com.sina.ggt.widget.tablayout;

import android.view.View;
import android.view.ViewGroup;

/** Pager adapter that supplies its own view for each tab (null falls back to a title tab). */
public interface CustomTabPagerAdapter {
    View getCustomTab(int position, ViewGroup parent);
}

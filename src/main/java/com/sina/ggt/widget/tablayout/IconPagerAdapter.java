package com.sina.ggt.widget.tablayout;

/** Pager adapter whose tabs show an icon only. */
public interface IconPagerAdapter {
    int getIcon(int position);
}

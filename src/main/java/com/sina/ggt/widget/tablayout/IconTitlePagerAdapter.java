package com.sina.ggt.widget.tablayout;

/** Pager adapter whose tabs show an icon beside the page title. */
public interface IconTitlePagerAdapter {
    int getIcon(int position);
}

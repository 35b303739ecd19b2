/*
 * Turns an adapter page into a Tab model. When the adapter can supply a custom view it is used;
 * otherwise the tab gets an icon, a title or both, depending on which adapter interface is
 * implemented. It also builds title-only tabs from a list of strings.
 */
package com.sina.ggt.widget.tablayout;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class TabBuilder {

    /**
     * A null custom view from a CustomTabPagerAdapter falls back to the simple icon/title tab.
     */
    public static Tab createTab(int position, PagerAdapter pagerAdapter, ViewGroup indicatorLayout) {

        if (pagerAdapter instanceof CustomTabPagerAdapter) {
            CustomTabPagerAdapter customTabPagerAdapter = (CustomTabPagerAdapter) pagerAdapter;
            if (customTabPagerAdapter.getCustomTab(position, indicatorLayout) != null) {
                return new Tab().customView(((CustomTabPagerAdapter) pagerAdapter).getCustomTab(position, indicatorLayout));
            } else
                return createSimpleTab(position, pagerAdapter, indicatorLayout);
        } else {
            return createSimpleTab(position, pagerAdapter, indicatorLayout);
        }
    }

    /**
     * IconTitlePagerAdapter is tested first and gets both title and icon; any other adapter gets
     * only getPageTitle.
     */
    private static Tab createSimpleTab(int position, PagerAdapter pagerAdapter, ViewGroup indicatorLayout) {
        if (pagerAdapter instanceof IconTitlePagerAdapter) {
            return new Tab()
                    .title(titleOf(pagerAdapter, position))
                    .icon(((IconTitlePagerAdapter) pagerAdapter).getIcon(position));
        } else if (pagerAdapter instanceof IconPagerAdapter) {
            return new Tab().icon(((IconPagerAdapter) pagerAdapter).getIcon(position));
        } else {
            return new Tab().title(titleOf(pagerAdapter, position));
        }
    }

    /**
     * A null page title stays null, and TabView skips empty titles.
     */
    private static String titleOf(PagerAdapter pagerAdapter, int position) {
        CharSequence title = pagerAdapter.getPageTitle(position);
        return title == null ? null : title.toString();
    }

    /**
     * A null or empty list gives a tab with an empty title; otherwise position must index the
     * list.
     */
    public static Tab createTabByDataList(int position, List<String> dataList) {
        if (dataList != null && dataList.size() > 0) {
            return new Tab().title(dataList.get(position));
        }
        return new Tab().title("");
    }

}

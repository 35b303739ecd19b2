package com.lorneza.trade.fragment.trade;

/**
 * The IPO page opened on its order-detail tab (from the frozen-funds dialog and IPO order
 * messages) unless "curTab" names another tab.
 */
public class IPOOrderTabFragment extends IPOTabFragment {

    @Override
    protected String getDefaultTab() {
        return TAB_ORDER;
    }
}

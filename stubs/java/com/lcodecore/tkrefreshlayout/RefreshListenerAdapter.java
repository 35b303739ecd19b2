/* Stand-in for TwinklingRefreshLayout 1.0.7 (com.lcodecore:tkrefreshlayout, not served): only the members the app calls. */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}

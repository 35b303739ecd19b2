/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.ui.view.refresh.core;

import android.content.Context;
import android.widget.FrameLayout;

/** The layout of a list or scroller that is pulled to refresh. */
public class WXSwipeLayout extends FrameLayout {
    private boolean refreshing;

    public WXSwipeLayout(Context context) {
        super(context);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void finishPullRefresh() {
        refreshing = false;
    }
}

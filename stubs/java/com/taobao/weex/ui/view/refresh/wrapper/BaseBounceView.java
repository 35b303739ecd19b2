/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.ui.view.refresh.wrapper;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.ui.view.refresh.core.WXSwipeLayout;

/** Host view of lists and scrollers: the content inside a swipe layout that can be pulled. */
public abstract class BaseBounceView<T extends View> extends FrameLayout {
    private final WXSwipeLayout swipeLayout;

    public BaseBounceView(Context context) {
        super(context);
        swipeLayout = new WXSwipeLayout(context);
        addView(swipeLayout);
    }

    public WXSwipeLayout getSwipeLayout() {
        return swipeLayout;
    }

    public void finishPullRefresh() {
        swipeLayout.finishPullRefresh();
    }

    public void onRefreshingComplete() {
    }
}

/*
 * Robolectric test for NWBRefresh: it builds a Weex page whose fireEvent records event types, and
 * a scroller whose host view is a plain BaseBounceView, then attaches the refresh header to that
 * scroller as its parent.
 */
package com.belromex.weex.nwb.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXScroller;
import com.taobao.weex.ui.view.refresh.wrapper.BaseBounceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pull-to-refresh header of a Weex scroller: shows its loading art, tells the page, and ends on request. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NWBRefreshTest {

    @Test
    public void refreshTellsThePageAndEndRefreshStopsTheScroller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        // fireEvent is overridden so event types are collected in order instead of being sent
        // anywhere. The later "[refresh]" check passes only when exactly one event, of that type,
        // was fired.
        WXSDKInstance page = new WXSDKInstance(activity) {
            @Override
            public void fireEvent(String ref, String type, Map<String, Object> params) {
                events.add(type);
            }
        };
        // initComponentHostView is overridden so the scroller's host is a BaseBounceView. The cast
        // at the end of the test depends on this.
        WXScroller scroller = new WXScroller(page, new WXDomObject(), null, false) {
            @Override
            protected ViewGroup initComponentHostView(Context context) {
                return new BaseBounceView<View>(context) {
                };
            }
        };
        // The scroller is passed as the parent component; endRefresh later acts on this scroller's
        // swipe layout.
        NWBRefresh refresh = new NWBRefresh(page, new WXDomObject(), scroller, false);
        assertTrue(refresh.getHostView().getChildAt(0) instanceof LoadingView);
        refresh.onRefresh();
        assertEquals("[refresh]", events.toString());

        BaseBounceView bounce = (BaseBounceView) scroller.getHostView();
        // Refreshing is switched on by hand first. That way the false read afterwards proves
        // endRefresh stopped it, rather than it never having started.
        bounce.getSwipeLayout().setRefreshing(true);
        refresh.endRefresh();
        assertFalse(bounce.getSwipeLayout().isRefreshing());
    }
}

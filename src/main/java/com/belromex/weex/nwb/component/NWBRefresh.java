/*
 * Weex refresh component that lays a LoadingView over its host frame and drives it through the
 * pull-to-refresh cycle. onRefresh reloads and loops the drop-loading animation before the base
 * handling. endRefresh from JS, or a display value of "hide", goes through hideRefresh, which
 * closes the parent's refresh state and lets the animation finish its current loop.
 */
package com.belromex.weex.nwb.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXRefresh;
import com.taobao.weex.ui.component.WXScroller;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXListComponent;
import com.taobao.weex.ui.component.list.template.WXRecyclerTemplateList;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.taobao.weex.ui.view.refresh.wrapper.BaseBounceView;

@Component(lazyload = false)
public class NWBRefresh extends WXRefresh{

    private LoadingView loadingView;

    /**
     * instanceId is accepted but not passed on, so both constructors end in the same base call.
     */
    public NWBRefresh(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        this(instance, dom, parent, isLazy);
    }

    public NWBRefresh(WXSDKInstance instance, WXDomObject node, WXVContainer parent, boolean isLazy) {
        super(instance, node, parent, isLazy);
    }


    @JSMethod(uiThread = true)
    public void endRefresh() {
        hideRefresh();
    }

    private void hideRefresh() {
        // Acts only when the parent is a template list, list or scroller whose swipe layout is
        // still refreshing; otherwise, including on repeated calls, nothing happens.
        if ((getParent() instanceof WXRecyclerTemplateList ||getParent() instanceof WXListComponent || getParent() instanceof WXScroller)
                && ((BaseBounceView) getParent().getHostView()).getSwipeLayout().isRefreshing()) {
            ((BaseBounceView) getParent().getHostView()).finishPullRefresh();
            ((BaseBounceView) getParent().getHostView()).onRefreshingComplete();
            if (loadingView != null){
                // playOnce rather than a stop, so the loop ends on its last frame.
                loadingView.playOnce();
            }
        }
    }

    @Override
    protected WXFrameLayout initComponentHostView(Context context) {
        WXFrameLayout layout = super.initComponentHostView(context);
        loadingView = new LoadingView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(params);
        // The animation fills the frame, centered and scaled down only if it is larger than the
        // frame.
        loadingView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        loadingView.setImageResource(R.drawable.anim_drop_loading);
        layout.addView(loadingView);
        return layout;
    }

    @Override
    public void onPullingDown(float dy, int pullDownViewHeight, float pullDownRefreshHeight) {
        super.onPullingDown(dy, pullDownViewHeight, pullDownRefreshHeight);
        Log.i("NWBRefresh", "dy: " + dy + ", pullOutDistance: " + pullDownViewHeight
                + ", viewHeight: " + pullDownRefreshHeight);
    }



    /**
     * 添加下拉刷新的动画
     */
    @Override
    public void onRefresh() {
        // After destruction nothing runs, including the base call.
        if (!isDestoryed()) {
            if (loadingView != null) {
                // The image is set again before starting, and startAnimation turns it back to
                // looping if an earlier playOnce left it one-shot.
                loadingView.setImageResource(R.drawable.anim_drop_loading);
                loadingView.startAnimation();
            }
            super.onRefresh();
        }
    }

    @Override
    @WXComponentProp(name = "display")
    public void setDisplay(String display) {
        // Only "hide" has an effect; other, null or empty values are ignored and the base setter
        // is not called.
        if (!TextUtils.isEmpty(display)) {
            if (display.equals("hide")) hideRefresh();
        }
    }
}

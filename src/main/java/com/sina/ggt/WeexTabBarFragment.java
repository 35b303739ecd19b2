/*
 * Hosts a Weex page as a tab item and tells that page which tab is active by firing the
 * "switchTabIndex" event with a tabTag entry on the page's root component. notify stores the tag
 * and tries to fire at once. renderPage clears the rendered flag, and the Weex onViewCreated
 * callback sets it and fires again. A tag that arrives before rendering finishes is therefore kept
 * and delivered when the page's view appears. The status bar is made transparent and the page is
 * drawn as an overlay.
 */
package com.sina.ggt;

import android.os.Bundle;
import android.view.View;

import com.sina.ggt.support.weex.WeexFragment;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;

/**
 * @des 给tabItem使用
 * */
public class WeexTabBarFragment extends WeexFragment {

    private static final String EVENT_TAB_INDEX = "switchTabIndex";
    /**
     * False from the start of each renderPage until Weex reports its view. Events are only fired
     * while it is true.
     */
    private boolean isWeexRender;
    /**
     * The last tag passed to notify. It is kept so it can be sent again once rendering completes.
     */
    private String tabTag;

    public static WeexTabBarFragment build(String url) {
        return build(url, "");
    }

    /**
     * The URL and page name go into the fragment arguments under "url" and "page_name". The
     * one-argument build passes an empty page name.
     */
    public static WeexTabBarFragment build(String url, String pageName) {
        WeexTabBarFragment weexTabBarFragment = new WeexTabBarFragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("page_name", pageName);
        weexTabBarFragment.setArguments(b);
        return weexTabBarFragment;
    }

    private void firePageEvent() {
        // Firing needs an instance, a finished render and a root component. Otherwise nothing is
        // sent and the stored tabTag waits for the render callback.
        if (this.wxsdkInstance != null && this.isWeexRender && wxsdkInstance.getRootComponent() != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("tabTag", tabTag);
            wxsdkInstance.getRootComponent().fireEvent(EVENT_TAB_INDEX, data);
        }
    }


    @Override
    protected boolean isCustomStatusBar() {
        return true;
    }

    protected boolean isOverlay() {
        return true;
    }

    public void notify(String tabTag) {
        this.tabTag = tabTag;
        firePageEvent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent status bar goes with isCustomStatusBar and isOverlay returning true, so
        // the page draws beneath it.
        setStatusBarColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        // Replays any tag that notify stored while the page was still rendering.
        this.isWeexRender = true;
        firePageEvent();
    }

    @Override
    protected void renderPage() {
        super.renderPage();
        // Set after super.renderPage(), so every new render starts as not rendered until the Weex
        // view callback runs.
        this.isWeexRender = false;
    }
}

/*
 * Hosts the home screen rendered by Weex and pushes two app events into it: login-state changes
 * from EventBus and tab-switch requests. Both are fired on the Weex root component only after
 * rendering has produced a view. isWeexRender tracks this: renderPage clears it and
 * onViewCreated(WXSDKInstance, View) sets it. A tab request made before then is remembered through
 * currentPage and isNeedFirePageEvent and fired when the view arrives. EventBus registration
 * follows the fragment's view lifecycle.
 */
package com.sina.ggt.newhome;

import android.os.Bundle;
import android.view.View;

import com.sina.ggt.eventbus.LoginStatusChangedEvent;
import com.sina.ggt.support.weex.WeexFragment;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 承载首页 Weex 页面的 Fragment
 */
public class WeexHomeFragment extends WeexFragment {

    public static final String KEY_MESSAGE_TAB_ALIAS = "key_home_tab_alias";
    private static final String EVENT_LOGIN_STATE_CHANGED = "loginStateChanged";
    private static final String EVENT_PAGE_INDEX = "switchTabPage";
    public static final String MESSAGE_TAB_ALIAS_OPTIONAL = "自选";
    public static final String MESSAGE_TAB_ALIAS_HK = "港股";
    public static final String MESSAGE_TAB_ALIAS_US = "美股";
    public static final String MESSAGE_TAB_ALIAS_DISCOVER = "发现";
    public static final String MESSAGE_TAB_ALIAS_EXCLUSIVE = "独家";
    public static final String MESSAGE_TAB_ALIAS_REALTIME = "7x24";
    /**
     * 是否需要broadcast切tab的event
     */
    private boolean isNeedFirePageEvent;
    /**
     * False from renderPage until Weex delivers its view; gates every fireEvent call.
     */
    private boolean isWeexRender;
    /**
     * Tab alias read from the KEY_MESSAGE_TAB_ALIAS extra; null when the extra is absent, and then
     * null is sent as the alias.
     */
    private String currentPage;

    @Override
    protected boolean isCustomStatusBar() {
        return true;
    }

    public static WeexHomeFragment build(String url) {
        return build(url, "");
    }

    public static WeexHomeFragment build(String url, String name) {
        WeexHomeFragment fragment = new WeexHomeFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putString("page_name", name);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onViewCreated(View, Bundle), so each created view
        // registers once and unregisters here.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginStateChanged(LoginStatusChangedEvent event) {
        // A login change that arrives before rendering finishes is dropped, not queued.
        if (wxsdkInstance != null && isWeexRender && wxsdkInstance.getRootComponent() != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("isLogin", event.isLogin);
            wxsdkInstance.getRootComponent().fireEvent(EVENT_LOGIN_STATE_CHANGED, params);
        }
    }

    @Override
    protected boolean isOverlay() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarColor(getResources().getColor(android.R.color.transparent));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        super.onViewCreated(wxsdkInstance, view);
        isWeexRender = true;
        // Delivers a tab request that was made while the page was still rendering.
        if (isNeedFirePageEvent) {
            firePageEvent();
        }
    }

    @Override
    protected void renderPage() {
        super.renderPage();
        // Cleared after super.renderPage, so events wait for the new render's view callback.
        isWeexRender = false;
    }

    /**
     * 跳转到对应的newsPage页面
     */
    public void showSpecificNewsPage(Bundle data) {
        currentPage = data.getString(KEY_MESSAGE_TAB_ALIAS, null);
        // The flag is set before firing: if the page is not ready, it survives and the view
        // callback fires the event later. Only the latest alias is kept.
        isNeedFirePageEvent = true;
        firePageEvent();
    }

    private void firePageEvent() {
        if (wxsdkInstance != null && isWeexRender && wxsdkInstance.getRootComponent() != null) {
            // The flag is cleared only when the event is actually sent.
            isNeedFirePageEvent = false;
            HashMap<String, Object> params = new HashMap<>();
            params.put("alias", currentPage);
            wxsdkInstance.getRootComponent().fireEvent(EVENT_PAGE_INDEX, params);
        }
    }
}

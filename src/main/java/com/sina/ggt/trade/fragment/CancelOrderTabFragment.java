/*
 * Hosts two tabs that each show a CancelOrderListFragment, one with status "2" and one with status
 * "3", inside a TabHost paired with a ViewPager through TabPageManager. Setup is spread over
 * lifecycle callbacks: onCreate builds the request helper and account check, onCreateView inflates
 * the layout, and onActivityCreated binds the views before adding tabs. The selected tab tag is
 * saved under "curTab" and restored on recreation. Pending subscriptions are released when the
 * view is destroyed.
 */
package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.view.TabPageManager;

import mobi.brisatia.mobile.logging.Log;

@Route(path = "/trade/order/cancel")
public class CancelOrderTabFragment extends BaseFragment {
    private TabHost mTabHost;
    private String mCurTab;
    private RxApiRequest mApiRequest;
    private ViewPager mViewPager;
    private TextView mTitle;
    private TabPageManager mTabPageManager;
    private AccountVerify mAccountVerify;

    /**
     * Builds a tab indicator from the shared tab layout, placing the given label in its text1
     * view.
     */
    private View tabView(String name) {
        View tabMenu = LayoutInflater.from(getActivity()).inflate(R.layout.common_tab_view, null);
        ((TextView) tabMenu.findViewById(android.R.id.text1)).setText(name);
        return tabMenu;
    }

    protected void findViews(View view) {
        mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        // A TabHost found by id must have setup() called before tabs can be added to it.
        mTabHost.setup();
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mTabPageManager = new TabPageManager(getChildFragmentManager(), mTabHost, mViewPager);
    }

    protected void initViews(Bundle savedInstanceState) {
        setTitle(R.string.trade_menu_cancel);
        if (savedInstanceState != null && savedInstanceState.containsKey("curTab")) {
            mCurTab = savedInstanceState.getString("curTab");
        }
        // The "status" argument is the only difference between the two tabs, which share the same
        // list fragment class.
        Bundle bundle1 = new Bundle();
        bundle1.putString("status", "2");
        mTabPageManager.addTab(mTabHost.newTabSpec("CancelOrderListFragment").setIndicator(
                tabView(getString(R.string.trade_cancel_tab))),
                CancelOrderListFragment.class, bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putString("status", "3");
        mTabPageManager.addTab(mTabHost.newTabSpec("CancelOrderListFragment_deal").setIndicator(
                tabView(getString(R.string.trade_cancel_tab_already))),
                CancelOrderListFragment.class, bundle2);

        // With no saved tag, mCurTab takes whatever tag the host reports as current after both
        // tabs are added. A saved "CancelOrderListFragment_deal" differs from that tag, so the
        // second tab is selected again.
        if (mCurTab != null && !mCurTab.equals(mTabHost.getCurrentTabTag())) {
            mTabHost.setCurrentTabByTag(mCurTab);
        } else {
            mCurTab = mTabHost.getCurrentTabTag();
        }
        Log.d("mCurTab=" + mCurTab);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound first, because initViews uses mTabHost and mTabPageManager.
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_tabs_pager, container, false);
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are released here, with the view, not in onDestroy.
        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mTabHost is still null if state is saved before onActivityCreated. The tag is read from
        // the host, because mCurTab is not updated when the user switches tabs.
        if (mTabHost != null)
            outState.putString("curTab", mTabHost.getCurrentTabTag());
    }

}

/*
 * Hosts the IPO screen at route "/trade/ipo/list" as two tabs, the IPO list and the IPO order
 * details, each paged in a ViewPager. The TabHost and pager are looked up and prepared in
 * findViews. initViews then sets the title and builds the tabs through TabPageManager, which uses
 * the child fragment manager so the tab fragments belong to this fragment.
 */
package com.sina.ggt.trade.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.view.TabPageManager;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/trade/ipo/list")
public class IPOTabFragment extends BaseFragment{

    private TabHost mTabHost;
    private ViewPager mViewPager;
    private AccountVerify mAccountVerify;
    private TabPageManager mTabPageManager;

    private void initTabBar() {
        // Each tab gets a text view made by tabView and a fragment class created with null
        // arguments; the tab order here sets the page order.
        mTabPageManager = new TabPageManager(this.getChildFragmentManager(), mTabHost, mViewPager);
        mTabPageManager.addTab(mTabHost.newTabSpec("IPOListFragment").setIndicator(tabView(getString(R.string.IPO_trade_tab_new_share))), IPOListFragment.class, null);
        mTabPageManager.addTab(mTabHost.newTabSpec("IpoOrderDetailFragment").setIndicator(tabView(getString(R.string.IPO_trade_tab_order_detail))), IPOOrderDetailFragment.class, null);
    }

    private View tabView(String label) {
        // The tab view is inflated with no parent and gets only its label in the
        // android.R.id.text1 text view.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.common_tab_view, null);
        TextView tv = ((TextView) v.findViewById(android.R.id.text1));
        tv.setText(label);
        return v;
    }

    protected void findViews(View rootView) {
        mTabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        // A TabHost found by id must have setup() called before any tab is added, so this runs
        // before initTabBar.
        mTabHost.setup();
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(R.string.trade_menu_ipo);
        initTabBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_tabs_pager, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The tabs are built only after the view exists, because findViews reads them from the
        // inflated layout.
        findViews(this.getView());

        initViews(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountVerify = AccountVerify.getInstance(this.getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent() {

    }
}

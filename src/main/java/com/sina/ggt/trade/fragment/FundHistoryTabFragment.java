/*
 * Hosts two pages of FundHistoryListFragment in a TabHost that TabPageManager keeps in step with a
 * ViewPager, and is reachable through the "/trade/history/fund" route. The first tab passes type
 * "1" and the second type "2", so each page loads and filters its own record type. The selected
 * tab's tag is saved under "curTab" in onSaveInstanceState and read back in initViews to reselect
 * that tab after recreation.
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

@Route(path = "/trade/history/fund")
public class FundHistoryTabFragment extends BaseFragment {
    private TabHost mTabHost;
    private ViewPager mViewPager;
    private TabPageManager mTabPageManager;
    private RxApiRequest mApiRequest;
    private AccountVerify mAccountVerify;
    private String mCurTab;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_tabs_pager, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
    }

    /**
     * mTabHost is set only once findViews has run, so state saved before then stores no tab.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTabHost != null) {
            outState.putString("curTab", mTabHost.getCurrentTabTag());
        }
    }

    @Override
    public void onDestroyView() {
        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }

    protected void findViews(View rootView) {
        mTabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        // setup() must be called before tabs are added, because this TabHost is found by id rather
        // than supplied by a TabActivity.
        mTabHost.setup();
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // The child fragment manager makes each page a child of this fragment, so the pages'
        // lifecycle follows it.
        mTabPageManager = new TabPageManager(getChildFragmentManager(), mTabHost, mViewPager);
    }

    protected void initViews(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("curTab")) {
            mCurTab = savedInstanceState.getString("curTab");
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        mTabPageManager.addTab(mTabHost.newTabSpec("FundHistoryListFragment_deposit")
                        .setIndicator(tabView(getString(R.string.trade_fund_tab_deposit))),
                FundHistoryListFragment.class, bundle);
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "2");

        mTabPageManager.addTab(
                mTabHost.newTabSpec("FundHistoryListFragment_withdraw")
                        .setIndicator(tabView(getString(R.string.trade_fund_tab_withdraw))),
                FundHistoryListFragment.class, bundle1);
        // The tab is switched only when the saved tag differs from the one shown now; otherwise
        // the current tag is recorded, which on first creation is the first tab added.
        if (mCurTab != null && !mCurTab.equals(mTabHost.getCurrentTabTag())) {
            mTabHost.setCurrentTabByTag(mCurTab);
        } else {
            mCurTab = mTabHost.getCurrentTabTag();
        }
        Log.d("mCurTab=" + mCurTab);
    }


    private View tabView(String title) {
        // Inflated with no parent, so each call yields a separate indicator view for one tab.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_tab_view, null);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(title);
        return view;
    }
}

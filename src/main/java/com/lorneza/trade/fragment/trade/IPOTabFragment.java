/*
 * Hosts two WebFragment tabs through a TabManager on the child fragment manager. Each tab gets a
 * "web_url" argument built by HelpUrls.getEipoUrl from eipo type "0" (list tab) or "1" (order
 * tab). initViews picks the first tab shown in this order of priority: saved state "curTab", then
 * the argument "curTab", then getDefaultTab(), which subclasses override. Any value other than the
 * order tag, compared ignoring case, falls back to the list tab. onSaveInstanceState stores the
 * current tag so a re-created fragment reopens the same tab.
 */
package com.lorneza.trade.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.fragment.WebFragment;
import com.lorneza.trade.util.HelpUrls;
import com.lorneza.trade.view.TabManager;

import mobi.brisatia.mobile.base.FragmentInfo;

/**
 * IPO page: a new-share tab ("IPOListFragment", eipo type 0) and an order-detail tab
 * ("IpoOrderDetailFragment", eipo type 1), both the eipo web pages. The "curTab" argument picks
 * the tab shown first.
 */
public class IPOTabFragment extends BaseTradeContentFragment {

    /**
     * These tags are also the values callers pass under "curTab".
     */
    static final String TAB_LIST = "IPOListFragment";
    static final String TAB_ORDER = "IpoOrderDetailFragment";

    private TabHost tabHost;
    private TabManager tabManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_tabs, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        // A TabHost found in a layout needs setup() before tabs are added.
        tabHost.setup();
    }

    /** The tab shown when the caller names none. */
    protected String getDefaultTab() {
        return TAB_LIST;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(R.string.trade_menu_ipo);
        // Using the child fragment manager keeps the tab fragments nested inside this fragment,
        // with their views placed in R.id.realtabcontent.
        tabManager = new TabManager(getChildFragmentManager(), tabHost, R.id.realtabcontent);
        addTab(TAB_LIST, R.string.IPO_trade_tab_new_share, "0");
        addTab(TAB_ORDER, R.string.IPO_trade_tab_order_detail, "1");
        // For example, with no saved state and the argument "IPOOrderDetailFragment",
        // equalsIgnoreCase matches and the order tab opens; an argument such as "foo" opens the
        // list tab.
        String curTab = getDefaultTab();
        if (savedInstanceState != null && savedInstanceState.getString("curTab") != null) {
            curTab = savedInstanceState.getString("curTab");
        } else if (getArguments() != null && getArguments().getString("curTab") != null) {
            curTab = getArguments().getString("curTab");
        }
        // Callers spell the order tab both "IpoOrderDetailFragment" and "IPOOrderDetailFragment".
        tabHost.setCurrentTabByTag(TAB_ORDER.equalsIgnoreCase(curTab) ? TAB_ORDER : TAB_LIST);
    }

    private void addTab(String tag, int nameId, String eipoType) {
        Bundle args = new Bundle();
        // Only the URL differs between the tabs; both host the same WebFragment class.
        args.putString("web_url", HelpUrls.getEipoUrl(eipoType));
        View indicator = LayoutInflater.from(getActivity()).inflate(R.layout.order_history_common_tab_view, null);
        ((TextView) indicator.findViewById(android.R.id.text1)).setText(nameId);
        tabManager.addTab(tabHost.newTabSpec(tag).setIndicator(indicator), WebFragment.class, args);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved tag is read back in initViews and takes priority over the arguments.
        if (tabHost != null) {
            outState.putString("curTab", tabHost.getCurrentTabTag());
        }
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    public boolean isCleanStack() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }
}

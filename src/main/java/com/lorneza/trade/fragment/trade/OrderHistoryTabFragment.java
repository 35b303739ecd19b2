/*
 * Shows order history as two tabs of OrderHistoryListFragment, one for orders (category "0") and
 * one for deals (category "1"), added through a TabManager on the child fragment manager. Both
 * tabs get the same date range under "mFromDate" and "mToDate". The range is computed once, when
 * the view is built, as today and the date three calendar months earlier, both formatted
 * yyyy-MM-dd. The current tab's tag is saved under "curTab" and restored on re-creation.
 */
package com.lorneza.trade.fragment.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.view.TabManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mobi.brisatia.mobile.base.FragmentInfo;

/**
 * Order history: two tabs of OrderHistoryListFragment, orders (category "0") and deals
 * (category "1"), over the last three months up to today.
 */
public class OrderHistoryTabFragment extends BaseTradeContentFragment {

    private TabManager tabManager;
    private TabHost tabHost;
    /**
     * Set at the end of initViews to the current tab's tag.
     */
    private String curTab;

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
        this.tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        this.tabHost.setup();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(getString(R.string.trade_order_history_title));
        this.tabManager = new TabManager(getChildFragmentManager(), this.tabHost, R.id.realtabcontent);
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String toDate = format.format(calendar.getTime());
        // Calendar clamps the day when the earlier month is shorter: a 31st whose third-previous
        // month has 30 days becomes the 30th.
        calendar.add(Calendar.MONTH, -3);
        String fromDate = format.format(calendar.getTime());
        // The tags must differ so that TabManager can tell the two tabs apart, even though both
        // use the same fragment class.
        addTab("OrderHistoryListFragment", R.string.trade_order_history_tab_order, "0", fromDate, toDate);
        addTab("OrderHistoryListFragment_deal", R.string.trade_order_history_tab_deal, "1", fromDate, toDate);
        // A missing or empty saved tag leaves the first tab, orders, current.
        if (savedInstanceState != null) {
            curTab = savedInstanceState.getString("curTab");
            if (!TextUtils.isEmpty(curTab)) {
                this.tabHost.setCurrentTabByTag(curTab);
            }
        }
        // Reads the tag back from the TabHost, so curTab holds the orders tag when nothing was
        // restored.
        curTab = tabHost.getCurrentTabTag();
    }

    private void addTab(String tag, int nameId, String category, String fromDate, String toDate) {
        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("mFromDate", fromDate);
        args.putString("mToDate", toDate);
        View indicator = LayoutInflater.from(getActivity()).inflate(R.layout.order_history_common_tab_view, null);
        ((TextView) indicator.findViewById(android.R.id.text1)).setText(nameId);
        tabManager.addTab(this.tabHost.newTabSpec(tag).setIndicator(indicator), OrderHistoryListFragment.class, args);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tabHost is null if the view was never created.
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

/*
 * Shows the cancel-order screen as a TabHost with two tabs. Both tabs are backed by
 * CancelOrderListFragment and differ only by a "status" argument of "2" or "3". onActivityCreated
 * runs findViews, initViews and initData in that order, so the TabHost exists before any tab is
 * added. The selected tab's tag is kept in curTab and saved under "curTab". A sticky
 * StockSelectEvent from the default EventBus switches between the two tabs by tag.
 */
package com.lorneza.trade.fragment.trade;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.nortevio.logutil.Logger;
import com.lorneza.trade.R;
import com.lorneza.trade.event.StockSelectEvent;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.view.TabManager;

import mobi.brisatia.mobile.base.FragmentInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CancelOrderTabFragment extends BaseTradeContentFragment {

    /**
     * Adds tab fragments into R.id.realtabcontent through the child fragment manager; it is
     * created in initViews after the TabHost is set up.
     */
    private TabManager tabManager;

    private TabHost tabHost;

    /**
     * Tag of the selected tab; it is only assigned inside initViews.
     */
    private String curTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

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
        // setup() must run before tabs are added, because this TabHost is looked up by id rather
        // than hosted by a TabActivity.
        this.tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        this.tabHost.setup();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("撤单");
        View view = getCustomActionBar().findViewById(R.id.actionbar_main_title);
        if (view instanceof TextView) {
            TextPaint tp = ((TextView) view).getPaint();
            tp.setFakeBoldText(true);
        }
        this.tabManager = new TabManager(getChildFragmentManager(), this.tabHost, R.id.realtabcontent);

        // Each list fragment receives its filter as "status"; the tags "CancelOrderListFragment"
        // and "CancelOrderListFragment_deal" must match the strings used in fragmentBack.
        Bundle args1 = new Bundle();
        args1.putString("status", "2");
        tabManager.addTab(this.tabHost.newTabSpec("CancelOrderListFragment").setIndicator(createTabIndicator(getString(R.string.trade_cancel_tab))), CancelOrderListFragment.class, args1);

        Bundle argsDeal = new Bundle();
        argsDeal.putString("status", "3");
        tabManager.addTab(this.tabHost.newTabSpec("CancelOrderListFragment_deal").setIndicator(createTabIndicator(getString(R.string.trade_cancel_tab_already))), CancelOrderListFragment.class, argsDeal);

        // On recreation the saved tag is only copied into curTab. On a fresh start a non-empty
        // curTab is applied first, then curTab is refreshed from whichever tab is showing, which
        // is the first added tab by default.
        if (savedInstanceState != null) {
            curTab = savedInstanceState.getString("curTab");
        } else {
            if (!TextUtils.isEmpty(curTab)) {
                this.tabHost.setCurrentTabByTag(curTab);
            }
            curTab = tabHost.getCurrentTabTag();
        }
        Logger.debug("mCurTab=" + curTab);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tabHost is still null if no view was built, and this guard skips saving in that case.
        if (tabHost != null) {
            outState.putString("curTab",tabHost.getCurrentTabTag());
        }
    }

    private View createTabIndicator(String tabName) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.order_history_common_tab_view, null);
        TextView tabNameView = (TextView) view
                .findViewById(android.R.id.text1);
        ViewGroup.LayoutParams layoutParams = tabNameView.getLayoutParams();
        // Fixes the label width at 60 dp converted to pixels; for example, a display density of
        // 2.0 gives 120 px.
        layoutParams.width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 60, this.getResources().getDisplayMetrics());
        tabNameView.setText(tabName);
        tabNameView.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check prevents a second registration when the fragment resumes again,
        // since EventBus throws on a duplicate register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters together with the view, since the handler switches tabs on tabHost.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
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

    /**
     * 接收事件的入口函数
     *
     */
    @Subscribe(sticky =true,threadMode = ThreadMode.MAIN)
    public void fragmentBack(StockSelectEvent event){
        // Because the subscription is sticky, the last StockSelectEvent posted before registration
        // is delivered right after register in onResume. Type 2 selects the second tab ("status"
        // 3); any other type selects the first.
        if(event.type==2)
        this.tabHost.setCurrentTabByTag("CancelOrderListFragment_deal");
        else
            this.tabHost.setCurrentTabByTag("CancelOrderListFragment");
    }
}

/*
 * Shows the account's deposit or withdrawal records in one sticky-header list. Two tabs choose
 * between them, and each tab's tag is the type code sent to the server: "1" for deposits, "2" for
 * withdrawals. Every tab change calls loadFunds, which cancels any earlier request, fetches
 * cashIo, flattens the grouped FundData lists into one FundHistory list and hands it to the shared
 * adapter. The tabs' own content is blank, so the single list outside them serves both. The
 * selected tag is saved under "curTab" and restored when the fragment is re-created.
 */
package com.lorneza.trade.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.core.api.rx.NBException;
import com.lorneza.trade.core.api.rx.NBTradeSubscriber;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.fragment.adapter.FundHistoryAdapter;
import com.lorneza.trade.view.PromptView;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.DataBean;
import com.sina.ggt.httpprovider.data.FundHistory;
import com.sina.ggt.httpprovider.data.TradeResult;
import com.sina.ggt.trade.model.FundData;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.FragmentInfo;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Fund history: deposit (type "1") and withdrawal (type "2") tabs over one list, each tab
 * loading its records from trade/index/cashIo.
 */
public class FundHistoryTabFragment extends BaseTradeContentFragment {

    private TabHost tabHost;
    private StickyListHeadersListView listView;
    private PromptView promptView;
    private FundHistoryAdapter adapter;
    /**
     * Holds the request in flight so that a new tab can cancel it; without this, a slow reply for
     * the previous tab could overwrite the list after the new tab's reply.
     */
    private Subscription fundsSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_fund_history_tab, container, false);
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
        // A TabHost taken from a layout needs setup() before any tab is added.
        tabHost.setup();
        listView = (StickyListHeadersListView) view.findViewById(R.id.list_fund_history);
        promptView = (PromptView) view.findViewById(R.id.prompt_view);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(R.string.trade_fund_history_title);
        adapter = new FundHistoryAdapter(getActivity());
        listView.setAdapter(adapter);
        // The tag doubles as the cashIo type; the first tab added, "1", becomes current when
        // nothing is restored.
        addTab("1", R.string.trade_fund_tab_deposit);
        addTab("2", R.string.trade_fund_tab_withdraw);
        // The listener is registered after both tabs exist, so making the first tab current during
        // addTab does not trigger a load; initData does the first load.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                loadFunds(tabId);
            }
        });
        // Restoring a tab other than the current one fires the listener. For example, a saved "2"
        // calls loadFunds("2") here, then initData calls it again, and that second call
        // unsubscribes the first.
        if (savedInstanceState != null && savedInstanceState.getString("curTab") != null) {
            tabHost.setCurrentTabByTag(savedInstanceState.getString("curTab"));
        }
    }

    private void addTab(String type, int nameId) {
        // The indicator is inflated with no parent because it is handed to the tab spec as a
        // standalone view.
        View indicator = LayoutInflater.from(getActivity()).inflate(R.layout.order_history_common_tab_view, null);
        ((TextView) indicator.findViewById(android.R.id.text1)).setText(nameId);
        // Each tab's content is an empty View; the records appear in listView, which lies outside
        // the tab content.
        tabHost.addTab(tabHost.newTabSpec(type).setIndicator(indicator).setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(getActivity());
            }
        }));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loads the current tab, which is "1" unless a saved tab was restored.
        loadFunds(tabHost.getCurrentTabTag());
    }

    private void loadFunds(String type) {
        TradeAccountManager accountManager = TradeAccountManager.getInstance();
        // The loading state is shown before the old request is cancelled, so the prompt reflects
        // the new tab at once.
        promptView.showLoading();
        if (fundsSubscription != null) {
            fundsSubscription.unsubscribe();
        }
        // The third cashIo argument is an empty string. bindUntilEvent ends the subscription at
        // the LifeEvent.DESOTRY event, and observeOn delivers the callbacks on the main thread,
        // where they update views.
        fundsSubscription = HttpApiFactory.getTradeInfoApi().cashIo(accountManager.getFdToken2(), accountManager.getTradeToken(), "", type)
                .compose(bindUntilEvent(LifeEvent.DESOTRY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBTradeSubscriber<DataBean<FundData>>() {
                    @Override
                    public void onSuccess(TradeResult<DataBean<FundData>> result) {
                        // Groups are merged in order. For example, groups with lists [x, y], null
                        // and [z] give [x, y, z]; a null data or null list gives an empty list.
                        List<FundHistory> items = new ArrayList<>();
                        if (result.data != null && result.data.list != null) {
                            for (FundData group : result.data.list) {
                                if (group.getList() != null) {
                                    items.addAll(group.getList());
                                }
                            }
                        }
                        // The list is replaced even when the result is empty, so rows from the
                        // other tab do not stay on screen.
                        adapter.clearAddAll(items);
                        if (items.isEmpty()) {
                            promptView.showPrompt(R.string.trade_fund_history_empty);
                        } else {
                            promptView.showContent();
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        // On error only the prompt changes, showing the exception's message; the
                        // adapter keeps its previous rows.
                        promptView.showPrompt(e.getMessage());
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tabHost is null if the state is saved before the view was ever built.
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

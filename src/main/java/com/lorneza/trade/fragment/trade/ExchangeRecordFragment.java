/*
 * Loads the current trade account's currency exchange records once, when the activity is created,
 * and fills a list with them. A PromptView switches between loading, an empty or error prompt, and
 * the list. onActivityCreated runs findViews, initViews and initData in that order because
 * initData needs the prompt view and adapter set up by the first two. The request goes through
 * apiRequest.subscriber against the base URL from WebUrls.getTradeBaseUrl(2) and passes the
 * account's FdToken2 and trade token.
 */
package com.lorneza.trade.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorneza.trade.R;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.core.api.ApiService;
import com.lorneza.trade.core.api.rx.OnDataLoader;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.fragment.adapter.SwapRecordAdapter;
import com.lorneza.trade.util.WebUrls;
import com.lorneza.trade.view.PromptView;
import com.sina.ggt.httpprovider.data.SwapRecord;

import mobi.brisatia.mobile.base.FragmentInfo;

/**
 * Currency exchange records of the trade account, opened from the exchange page's menu.
 */
public class ExchangeRecordFragment extends BaseTradeContentFragment {

    private ListView listView;
    private PromptView promptView;
    private SwapRecordAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_exchange_record, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view built in onCreateView, which exists by the time
        // onActivityCreated runs.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        listView = (ListView) view.findViewById(R.id.list_exchange_record);
        promptView = (PromptView) view.findViewById(R.id.prompt_view);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(R.string.trade_exchange_record_title);
        // The adapter is created once per view and keeps its rows until onSuccess replaces them
        // with clearAddAll.
        adapter = new SwapRecordAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TradeAccountManager accountManager = TradeAccountManager.getInstance();
        // Request callbacks come through OnDataLoader: onStart shows the loading state, then
        // exactly one of onSuccess or onFailure updates the prompt.
        apiRequest.subscriber(apiRequest.api(WebUrls.getTradeBaseUrl(2), ApiService.class)
                .IBExchangeRecord(accountManager.getFdToken2(), accountManager.getTradeToken()), true, new OnDataLoader<SwapRecord>() {
            @Override
            public void onStart() {
                promptView.showLoading();
            }

            @Override
            public void onSuccess(SwapRecord data) {
                // The reply can arrive after the fragment has lost its activity; returning here
                // leaves the views of a detached fragment untouched.
                if (getActivity() == null) {
                    return;
                }
                // A null body, a null list and an empty list all show the same empty prompt; the
                // adapter keeps whatever it held before.
                if (data == null || data.getList() == null || data.getList().isEmpty()) {
                    promptView.showPrompt(R.string.trade_exchange_record_empty);
                } else {
                    adapter.clearAddAll(data.getList());
                    promptView.showContent();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // The server's message text becomes the prompt, and only while the fragment is
                // still attached.
                if (getActivity() != null) {
                    promptView.showPrompt(message);
                }
            }
        });
    }

    /**
     * These three overrides hand fixed values to BaseTradeContentFragment: no up-navigation
     * fragment, false for isCleanStack and true for isSingleton.
     */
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

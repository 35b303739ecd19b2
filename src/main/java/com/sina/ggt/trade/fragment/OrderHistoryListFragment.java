/*
 * Asks the trade API for orders from FundHistoryListFragment.get1Month() to today's date, and
 * shows them with the same row adapter as today's orders. The request runs once when the activity
 * is created and again on each pull. The prompt view shows loading, the server's message, an empty
 * notice or the list. All requests go through the one RxApiRequest made in onCreate. Its
 * subscriptions are released in onDestroyView, and every callback checks isEnable() before it
 * touches a view.
 */
package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorneza.trade.view.PromptView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.adapter.OrderCancelAdapter;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.model.Order;
import com.sina.ggt.trade.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;

/**
 * 历史委托: the account's orders of the last month up to today, in the rows of today's orders;
 * pull to reload.
 */
@Route(path = "/trade/history/order")
public class OrderHistoryListFragment extends BaseFragment {
    /**
     * Overlays the list's loading, error and empty states.
     */
    private PromptView mPromptView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private OrderCancelAdapter mDataAdapter;
    private AccountVerify mAccountVerify;
    /**
     * Made once per fragment in onCreate, so it outlives each view; its subscriptions are released
     * in onDestroyView.
     */
    private RxApiRequest mApiRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The super call's result is discarded; this inflated layout is the fragment's view.
        return inflater.inflate(R.layout.fragment_list_refresh, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.trade_menu_history);
        mPromptView = (PromptView) getView().findViewById(R.id.promptView);
        mSwipeRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        mDataAdapter = new OrderCancelAdapter(getContext());
        ((ListView) getView().findViewById(R.id.listView)).setAdapter(mDataAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getHistoryOrderList();
            }
        });
        // First load, made without waiting for a pull.
        getHistoryOrderList();
    }

    @Override
    public void onDestroyView() {
        // Releases the subscriptions held by mApiRequest before the views are torn down.
        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }

    private void getHistoryOrderList() {
        // The pattern gives a four-digit year and a two-digit month and day, in the device's
        // default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Passes the user token, the trade token, the start date from get1Month, today as the end
        // date, and "0". The answer's "list" is read as List<Order>.
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).historyOrder(mAccountVerify.getUserToken(),
                mAccountVerify.getTradeToken(), FundHistoryListFragment.get1Month(), today, "0"), "list", true, new OnDataLoader<List<Order>>() {
            @Override
            public void onStart() {
                // Every callback checks isEnable() first, because a result may arrive when the
                // views can no longer be touched.
                if (isEnable()) {
                    mPromptView.showLoading();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d("BaseFragment", "historyOrder onFailure code:" + code + "," + msg);
                if (isEnable()) {
                    // Marks the pull as failed. The adapter keeps the rows it had, and the prompt
                    // shows the server's message.
                    mSwipeRefreshLayout.finishRefresh(false);
                    mPromptView.showPrompt(msg);
                }
            }

            @Override
            public void onSuccess(List<Order> list) {
                if (isEnable()) {
                    // clear followed by addAll replaces the rows rather than appending them to the
                    // last load.
                    mDataAdapter.clear();
                    mDataAdapter.addAll(list);
                    mSwipeRefreshLayout.finishRefresh(true);
                    // An empty answer shows the history-specific empty notice instead of the list.
                    if (list.isEmpty()) {
                        mPromptView.showPrompt(R.string.trade_order_empty_history);
                    } else {
                        mPromptView.showContent();
                    }
                }
            }
        });
    }
}

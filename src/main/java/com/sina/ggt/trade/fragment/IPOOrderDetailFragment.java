/*
 * Shows the user's IPO subscription orders in a pull-to-refresh list. It loads them once when the
 * activity is created, and again when the prompt is tapped or the list is pulled. One loader sends
 * the request with the account token. It switches the PromptView between loading, a no-content or
 * error message, and the list, and hands non-empty results to the adapter. The request helper,
 * account and adapter are made in onCreate and used by the view steps in onActivityCreated;
 * pending requests are cancelled in onDestroyView.
 */
package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.fdzq.resource.view.PromptView;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.adapter.IpoOrderDetailAdapter;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.model.IpoOrderNew;
import com.sina.ggt.trade.utils.Constants;

import java.util.List;

public class IPOOrderDetailFragment extends BaseFragment {
    private SmartRefreshLayout mSwipeRefreshLayout;
    private PromptView mPromptView;
    private RecyclerView mRecyclerView;

    private RxApiRequest mApiRequest;
    private AccountVerify mAccountVerify;
    private IpoOrderDetailAdapter mTradeNewSharesAdapter;

    /**
     * The result callbacks run only while isEnable() is true, and all three paths, start, initial
     * load and both reloads, share this one method.
     */
    private void getIPODetailInfo() {
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).ipoDetailNew(mAccountVerify.getUserToken()), "list", new OnDataLoader<List<IpoOrderNew>>() {
            @Override
            public void onStart() {
                // A pull-to-refresh already shows its own header, so the full loading state is
                // shown only for the first load or a prompt retry.
                if (isEnable() && !mSwipeRefreshLayout.isRefreshing()) {
                    mPromptView.showLoading();
                }
            }

            @Override
            public void onSuccess(List<IpoOrderNew> ipoOrderNewList) {
                if (isEnable()) {
                    mSwipeRefreshLayout.finishRefresh(true);
                    // A null list and an empty list both show the no-content prompt, and the
                    // adapter keeps its old items.
                    if (ipoOrderNewList == null || ipoOrderNewList.isEmpty()) {
                        mPromptView.showPrompt(R.string.IPO_trade_order_detail_no_content);
                    } else {
                        mPromptView.showContent();
                        // The whole item list is handed to the adapter in one call on each
                        // successful load.
                        mTradeNewSharesAdapter.setOrderDetailItems(ipoOrderNewList);
                    }
                }
            }

            @Override
            public void onFailure(String errType, String errMsg) {
                if (isEnable()) {
                    // On failure the refresh header is finished with false, and the server message
                    // is shown in the prompt, where a tap retries.
                    mSwipeRefreshLayout.finishRefresh(false);
                    mPromptView.showPrompt(errMsg);
                }
            }
        });
    }

    @Override
    protected void findViews(View rootView) {
        mSwipeRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        mPromptView = (PromptView) rootView.findViewById(R.id.promptView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getIPODetailInfo();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mTradeNewSharesAdapter);

        mPromptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View v) {
                getIPODetailInfo();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getIPODetailInfo();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The list, refresh layout and prompt are looked up by id in this layout in findViews, so
        // it must contain all three ids.
        return inflater.inflate(R.layout.fragment_adviser_article, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views must be found before initViews attaches the adapter and listeners, and
        // initData comes last because its callbacks use those views.
        findViews(getView());

        initViews(savedInstanceState);

        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(this.getContext());
        mTradeNewSharesAdapter = new IpoOrderDetailAdapter(getContext());
    }

    @Override
    public void onDestroyView() {
        // Cancels every request made through this helper before the views are destroyed.
        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }

}

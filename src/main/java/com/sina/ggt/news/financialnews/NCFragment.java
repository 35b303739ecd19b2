/*
 * Shows a paged, pull-to-refresh list of research reports fetched under a fixed category string
 * and opens a tapped report in a web view. Becoming visible, pulling down or tapping retry goes
 * through refreshData, which sets pageIndex to 0 before calling loadData; load-more calls loadData
 * directly and keeps the page. The adapter receives ResearchReport objects as they arrive, without
 * conversion. The pending request is held in sub and cancelled before each new load and in
 * onDestroyView, before the views are unbound.
 */
package com.sina.ggt.news.financialnews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.NBException;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ResearchReport;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.news.financialnews.adapter.NCAdapter;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.widget.ProgressContent;

import fc.recycleview.LoadMoreRecycleView;
import fc.recycleview.OnLoadMoreListener;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class NCFragment extends NBLazyFragment implements NCAdapter.OnItemClickListener, ProgressContent.OnProgressItemClickListener, OnLoadMoreListener {

    /**
     * Rows asked for on each later page; the first page asks for PAGE_NUM_INITIAL rows.
     */
    private final int PAGE_NUM = 10;
    private final int PAGE_NUM_INITIAL = 20;

    @BindView(R.id.pc_progress_content)
    ProgressContent progressContent;

    @BindView(R.id.rc_load_more)
    LoadMoreRecycleView loadMoreRecycleView;

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    private NCAdapter ncAdapter;

    /**
     * Page sent with the next request. It grows by one only after a non-empty page, and
     * refreshData sets it back to 0.
     */
    private int pageIndex = 0;

    private Subscription sub;

    private Unbinder bind;

    public static NCFragment buildFragment() {
        return new NCFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind = ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        progressContent.setProgressItemClickListener(this);

        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshData();
            }
        });

        ncAdapter = new NCAdapter();
        ncAdapter.setOnItemClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        loadMoreRecycleView.setAdapter(ncAdapter);
        loadMoreRecycleView.setLayoutManager(manager);
        loadMoreRecycleView.setOnLoadMoreListener(this);

    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before unbind keeps a pending response from reaching views that are about to
        // be released.
        unsubscribe(sub);
        bind.unbind();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_nei_can;
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    public void loadData() {
        // The progress view covers only the first page; later pages keep the current list visible.
        if (pageIndex == 0) {
            progressContent.showProgress();
        }
        unsubscribe(sub);
        // Example: pageIndex 0 sends size 20 and page 0; after that page arrives, pageIndex is 1
        // and the next call sends size 10 and page 1.
        sub = HttpApiFactory.getLiveApi().getReserachReportList("研报", pageIndex == 0 ? PAGE_NUM_INITIAL : PAGE_NUM, pageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<ArrayList<ResearchReport>>>() {
                    @Override
                    public void onNext(Result<ArrayList<ResearchReport>> result) {
                        if (result.isSuccess()) {
                            if (result.data != null && !result.data.isEmpty()) {
                                if (pageIndex == 0) {
                                    ncAdapter.refreshData(result.data);
                                    loadMoreRecycleView.notifyNormal();
                                    refreshLayout.finishRefreshing();
                                    progressContent.showContent();
                                } else {
                                    ncAdapter.addData(result.data);
                                    loadMoreRecycleView.notifyNormal();
                                }
                                // Reached only for non-empty data, so an empty or failed page is
                                // requested again next time.
                                pageIndex++;
                            } else {
                                // On the first page, empty data shows the empty state but does not
                                // mark the list as fully loaded. On later pages it only marks the
                                // list as fully loaded.
                                if (pageIndex == 0) {
                                    progressContent.showEmpty();
                                    refreshLayout.finishRefreshing();
                                } else {
                                    loadMoreRecycleView.notifyLoadedAll();
                                }
                            }
                        } else {
                            // A non-success result surfaces only on the first page; later pages
                            // keep their rows and the same pageIndex.
                            if (pageIndex == 0 && progressContent != null) {
                                progressContent.showError();
                                refreshLayout.finishRefreshing();
                            }
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        // A request error shows the error state on any page. The null check skips
                        // the views once they have been unbound.
                        if (progressContent != null) {
                            progressContent.showError();
                            refreshLayout.finishRefreshing();
                        }
                    }
                });
    }

    /**
     * Does nothing for null or an already finished subscription.
     */
    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onErrorClick() {
        refreshData();
    }

    private void refreshData() {
        pageIndex = 0;
        loadData();
    }

    @Override
    public void onItemClick(ResearchReport report) {
        // Opens the tapped report through WebViewActivityUtil.buildIntent, passing the whole
        // ResearchReport.
        startActivity(WebViewActivityUtil.buildIntent(getActivity(), report));
    }
}

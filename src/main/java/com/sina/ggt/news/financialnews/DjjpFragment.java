/*
 * Shows a paged, pull-to-refresh list of research reports fetched under one fixed category,
 * converts each report into a NewsStock row and opens a tapped row in a web view. Becoming
 * visible, pulling down or tapping the error view calls refreshData, which resets pageIndex to 0
 * and calls loadData; scrolling to the end calls loadData with the current pageIndex. pageIndex
 * and sub are shared by all these paths, and loadData cancels any earlier request so that only one
 * is ever pending. Views are bound in onViewCreated and released in onDestroyView, and the pending
 * request is cancelled whenever the fragment becomes invisible.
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
import com.sina.ggt.httpprovider.data.NewsStock;
import com.sina.ggt.httpprovider.data.ResearchReport;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.news.financialnews.adapter.DjjpAdapter;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.utils.DateUtils;
import com.sina.ggt.widget.ProgressContent;

import fc.recycleview.LoadMoreRecycleView;
import fc.recycleview.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DjjpFragment extends NBLazyFragment implements DjjpAdapter.OnItemClickListener, ProgressContent.OnProgressItemClickListener, OnLoadMoreListener {

    private static final String TAG = "DjjpFragment";

    @BindView(R.id.pc_progress_content)
    ProgressContent progressContent;

    @BindView(R.id.rc_load_more)
    LoadMoreRecycleView loadMoreRecycleView;

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    private DjjpAdapter djjpAdapter;

    /**
     * Next page to request. 0 means a first load. It advances only after a non-empty page arrives,
     * so a failed or empty load asks for the same page again.
     */
    private int pageIndex = 0;

    private final int PAGE_NUM = 10;

    private final int PAGE_NUM_INITIAL = 20;

    /**
     * The one pending request. It is replaced on each load and cancelled when the fragment is
     * hidden.
     */
    private Subscription sub;

    /**
     * Returned by ButterKnife in onViewCreated and used in onDestroyView to null the bound view
     * fields.
     */
    private Unbinder bind;

    public static DjjpFragment buildFragment() {
        DjjpFragment fragment = new DjjpFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_djjp;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initViews, because the @BindView fields stay null until binding is done.
        bind = ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        progressContent.setProgressItemClickListener(this);

        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        // A pull-down always restarts from the first page rather than loading more.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshData();
            }
        });


        djjpAdapter = new DjjpAdapter();
        djjpAdapter.setOnItemClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        loadMoreRecycleView.setLayoutManager(manager);
        loadMoreRecycleView.setAdapter(djjpAdapter);
        // Reaching the end of the list calls onLoadMore, which continues from the current
        // pageIndex.
        loadMoreRecycleView.setOnLoadMoreListener(this);

    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Each time the fragment becomes visible, the list reloads from page 0 and replaces
        // whatever pages were loaded before.
        refreshData();
    }

    private void refreshData() {
        pageIndex = 0;
        loadData();
    }

    private void loadData() {
        // Cancelling first keeps a slower earlier response from changing pageIndex or the adapter
        // after a newer request has started.
        unsbscribe(sub);

        // The full-screen progress view is shown only for the first page; later pages rely on the
        // list's own load-more state.
        if (pageIndex == 0) {
            progressContent.showProgress();
        }

        // Example: the first call sends page 0 with size 20; after it succeeds pageIndex is 1, so
        // the next load-more sends page 1 with size 10.
        sub = HttpApiFactory.getLiveApi().getReserachReportList("推送文章", pageIndex == 0 ? PAGE_NUM_INITIAL : PAGE_NUM, pageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<ArrayList<ResearchReport>>>() {
                    @Override
                    public void onNext(Result<ArrayList<ResearchReport>> result) {
                        if (result.isSuccess()) {
                            if (result.data != null && !result.data.isEmpty()) {
                                List<NewsStock> newsStocks = transformResearchReport2NewsStock(result.data);
                                if (pageIndex == 0) {
                                    djjpAdapter.refreshData(newsStocks);
                                    loadMoreRecycleView.notifyNormal();
                                    refreshLayout.finishRefreshing();
                                    progressContent.showContent();
                                } else {
                                    djjpAdapter.addData(newsStocks);
                                    loadMoreRecycleView.notifyNormal();
                                }
                                // Only non-empty data moves to the next page.
                                pageIndex++;
                            } else {
                                // Null or empty data marks the list as fully loaded on any page,
                                // and on the first page it also ends the refresh and shows the
                                // empty state.
                                loadMoreRecycleView.notifyLoadedAll();
                                if (pageIndex == 0) {
                                    refreshLayout.finishRefreshing();
                                    progressContent.showEmpty();
                                }
                            }
                        } else {
                            // A non-success result shows the error only on the first page; on
                            // later pages the list is left as it is and pageIndex is unchanged.
                            // The null check skips the UI once unbind has cleared the fields.
                            if (pageIndex == 0 && progressContent != null) {
                                progressContent.showError();
                                refreshLayout.finishRefreshing();
                            }
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        // Unlike a non-success result, a request error shows the error state on
                        // any page. progressContent is null after onDestroyView's unbind, so a
                        // late callback skips the view calls.
                        if (progressContent != null) {
                            progressContent.showError();
                            refreshLayout.finishRefreshing();
                        }
                    }
                });
    }

    /**
     * Builds one NewsStock per report, in the same order. The report's content becomes the row's
     * url, and its date is formatted through DateUtils. An empty input gives an empty list.
     */
    private List<NewsStock> transformResearchReport2NewsStock(ArrayList<ResearchReport> reports) {
        List<NewsStock> newsStocks = new ArrayList<>();
        for (int i = 0; i < reports.size(); i++) {
            NewsStock newsStock = new NewsStock();
            newsStock.time = DateUtils.formatDateToProgramme(reports.get(i).getDateTime());
            newsStock.title = reports.get(i).title;
            newsStock.url = reports.get(i).content;
            newsStock.imageCover = reports.get(i).cover;
            newsStocks.add(newsStock);
        }
        return newsStocks;
    }

    /**
     * Does nothing for null or an already finished subscription, so it is safe to call before the
     * first load.
     */
    private void unsbscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bind.unbind();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Stops a pending load while hidden. pageIndex is kept, but onUserVisible resets it to 0
        // anyway.
        unsbscribe(sub);
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onItemClick(NewsStock newsStock) {
        startActivity(WebViewActivityUtil.buildDuJiaIntent(getActivity(), newsStock));
    }

    @Override
    public void onErrorClick() {
        // Retry from the error view starts again at the first page.
        refreshData();
    }
}

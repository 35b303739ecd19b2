/*
 * The presenter is built with a ResearchReportModel and this activity as its view, and pull-down
 * and pull-up both go to presenter.loadData: false reloads from the first page, true requests the
 * next one. Results come back through the ResearchReportView callbacks below. Each callback ends
 * the matching refresh-layout animation and sets the ProgressContent state (progress, empty, error
 * or content) before the adapter gets any data.
 */
package com.sina.ggt.research;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.ResearchReport;
import com.sina.ggt.research.adapter.ResearchReportAdapter;
import com.sina.ggt.research.view.BottomView;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.widget.ProgressContent;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Research report list opened from the Me tab: pull down reloads, pull up at the end loads the
 * next page, a tap opens the report in the web view.
 */
public class ResearchReportActivity extends NBBaseActivity<ResearchReportPresenter> implements ResearchReportView,
        ResearchReportAdapter.OnItemClickListener, ProgressContent.OnProgressItemClickListener {

    @BindView(R.id.progressContent)
    ProgressContent progressContent;
    @BindView(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ResearchReportAdapter adapter;

    @Override
    protected ResearchReportPresenter createPresenter() {
        return new ResearchReportPresenter(new ResearchReportModel(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_research_report);
        // Binding must follow setContentView so that the @BindView fields are found in the
        // inflated layout, because every later line uses them.
        ButterKnife.bind(this);
        progressContent.setProgressItemClickListener(this);
        adapter = new ResearchReportAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        twinklingRefreshLayout.setHeaderView(new RefreshHeader(this));
        twinklingRefreshLayout.setBottomView(new BottomView(this));
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                presenter.loadData(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                presenter.loadData(true);
            }
        });
    }

    @Override
    public void showProgress() {
        progressContent.showProgress();
    }

    @Override
    public void showLoadMoreError() {
        // Once a page has loaded, a failed pull-down refresh is reported here too.
        twinklingRefreshLayout.finishRefreshing();
        // Both animations are ended, since the failed request may have come from either gesture.
        twinklingRefreshLayout.finishLoadmore();
    }

    @Override
    public void showEmpty() {
        twinklingRefreshLayout.finishRefreshing();
        // Only the refresh animation is stopped, and the whole content area switches to the empty
        // state.
        progressContent.showEmpty();
    }

    @Override
    public void showRefreshError() {
        twinklingRefreshLayout.finishRefreshing();
        // A failed first-page load replaces the list area with the error view, whose retry leads
        // to onErrorClick.
        progressContent.showError();
    }

    @Override
    public void refreshData(ArrayList<ResearchReport> data) {
        twinklingRefreshLayout.finishRefreshing();
        // The content view is shown before the adapter gets the page, so an earlier empty or error
        // state is cleared.
        progressContent.showContent();
        adapter.refresh(data);
    }

    @Override
    public void addLoadData(ArrayList<ResearchReport> data) {
        // Load-more leaves ProgressContent as it is, because content is already showing once a
        // next page is requested.
        twinklingRefreshLayout.finishLoadmore();
        adapter.addLoadData(data);
    }

    @Override
    public void onItemClick(ResearchReport researchReport) {
        startActivity(WebViewActivityUtil.buildIntent(this, researchReport));
    }

    @Override
    public void onErrorClick() {
        // Retry from the error view requests the first page, the same as a pull-down.
        presenter.loadData(false);
    }
}

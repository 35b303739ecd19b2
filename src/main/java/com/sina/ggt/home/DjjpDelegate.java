/*
 * Shows a short list of research reports in a RecyclerView, fetched from the live API, converted
 * to NewsStock items and handed to a DjjpAdapter. A load runs when the delegate is bound while
 * marked visible, or when onUserVisible(true) arrives after binding. Each load first cancels the
 * previous subscription, and unbinding cancels it too. Item clicks open a web view intent for that
 * item, and the more view opens FinancialNewsActivity.
 */
package com.sina.ggt.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.mvp.framework.lifecycle.LifecyclePresenter;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.NewsStock;
import com.sina.ggt.httpprovider.data.ResearchReport;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.news.financialnews.FinancialNewsActivity;
import com.sina.ggt.news.financialnews.adapter.DjjpAdapter;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class DjjpDelegate extends LifecyclePresenter {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_djjp_more)
    ViewGroup djjpMoreView;

    private DjjpAdapter adapter;
    /**
     * Set only by onUserVisible; decides whether binding triggers a load.
     */
    private boolean isVivible;

    public boolean isVivible() {
        return isVivible;
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater,
                                ViewGroup viewGroup, Bundle bundle) {
        final View view = layoutInflater.inflate(R.layout.delegate_home_djjp, viewGroup, false);
        // Fills recyclerView and djjpMoreView through DjjpDelegate_ViewBinding; they are null
        // before this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new DjjpAdapter();
        LinearLayoutManager reservationLinearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(reservationLinearLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new DjjpAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NewsStock newsStock) {
                getContext().startActivity(
                        WebViewActivityUtil.buildDuJiaIntent(getContext(), newsStock));
            }
        });

        djjpMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(FinancialNewsActivity.buildIntent(getContext(), 0));
            }
        });
    }

    @Override
    protected void onBinded(View view, Bundle savedInstanceState) {
        super.onBinded(view, savedInstanceState);
        // Covers visibility reported before binding, when onUserVisible could not load because
        // isBinded was false.
        if (isVivible()) {
            loadData();
        }
    }

    @Override
    protected void onUnBinded() {
        super.onUnBinded();
        // Cancels an in-flight request so its result does not reach the views after unbinding.
        unsbscribe(sub);
    }

    private void showData(ArrayList<ResearchReport> result) {
        // Null or empty results leave the current list and the more view unchanged.
        if (result != null && !result.isEmpty()) {
            List<NewsStock> news = transformResearchReport2NewsStock(result);
            adapter.refreshData(news);
            // Shows the more link only when the adapter reports items after the refresh.
            djjpMoreView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private Subscription sub;

    public void loadData() {
        // Cancels any earlier request so two overlapping loads cannot both update the list.
        unsbscribe(sub);
        // Passes the category string, 3 and 0 as given; results are observed on the Android main
        // thread because showData updates views.
        sub = HttpApiFactory.getLiveApi().getReserachReportList("推送文章", 3, 0)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<ArrayList<ResearchReport>>>() {
                    @Override
                    public void onNext(Result<ArrayList<ResearchReport>> result) {
                        // Results that are not successful are dropped without touching the list.
                        if (result.isSuccess()) {
                            showData(result.data);
                        }
                    }
                });
    }

    /**
     * Maps each report to one NewsStock, in order: formatted date as time, title as title, content
     * as url, cover as imageCover.
     */
    private List<NewsStock> transformResearchReport2NewsStock(ArrayList<ResearchReport> reports) {
        List<NewsStock> newsStockList = new ArrayList<>();
        for (int i = 0; i < reports.size(); i++) {
            NewsStock newsStock = new NewsStock();
            newsStock.time = DateUtils.formatDateToProgramme(reports.get(i).getDateTime());
            newsStock.title = reports.get(i).title;
            newsStock.url = reports.get(i).content;
            newsStock.imageCover = reports.get(i).cover;
            newsStockList.add(newsStock);
        }
        return newsStockList;
    }

    private void unsbscribe(Subscription sub) {
        // Skips null or already-cancelled subscriptions, so repeated calls are harmless.
        if (sub != null && !sub.isUnsubscribed()) {
            sub.unsubscribe();
        }
    }

    public void onUserVisible(boolean isVisible) {
        isVivible = isVisible;
        // Loads only once bound; when not yet bound, the stored flag lets onBinded load later.
        if (isVisible && isBinded()) {
            loadData();
        }
    }
}

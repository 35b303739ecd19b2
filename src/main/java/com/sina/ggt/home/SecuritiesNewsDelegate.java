/*
 * Shows a short list of securities news on the home screen and opens an article or the full news
 * screen on tap. onCreateView and onViewCreated set up the list and its adapter. loadStockNews
 * fetches the news and passes the results to the adapter on the main thread. Loading needs two
 * conditions: the delegate must be bound and marked visible through onUserVisible, and whichever
 * of onBinded or onUserVisible comes second starts the fetch. Only the latest request is kept, so
 * a new request or unbinding cancels the previous one.
 */
package com.sina.ggt.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.mvp.framework.lifecycle.LifecyclePresenter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.NewsInfo;
import com.sina.ggt.httpprovider.data.NewsInfo.News;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.news.NewsActivity;
import com.sina.ggt.news.SecuritiesNewsForGgtAdapter;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.repository.AdWeChatRepository;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.utils.OnlineConfigUtils;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SecuritiesNewsDelegate extends LifecyclePresenter {

    private SecuritiesNewsForGgtAdapter adapter;
    /**
     * Passed unchanged to every news request.
     */
    int[] categoryIds = new int[]{43, 44};

    /**
     * Holds only the latest request; loadStockNews and onUnBinded cancel it through unSubscribe.
     */
    private Subscription stockNewsListsSub;

    /**
     * Set only by onUserVisible and false until then, so onBinded alone does not load.
     */
    private boolean isVivible;

    public boolean isVivible() {
        return isVivible;
    }

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Nullable
    @Override
    protected View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delegate_securities_news, container, false);
        // Binding here fills recyclerView before onViewCreated uses it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new SecuritiesNewsForGgtAdapter();
        adapter.setShowMore(true);
        boolean showAd = OnlineConfigUtils.getAdParams(getContext()).showSecuritiesNewsAd;
        adapter.setSecuritiesNewsAd(false, "", "");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the list does not take scroll gestures from an enclosing
        // scrolling container.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnSecuritiesNewsClickListener(new SecuritiesNewsForGgtAdapter.OnSecuritiesNewsClickListener() {
            @Override
            public void onSecuritiesNewsItemClick(@NonNull News news) {
                // Opens the article in a web view, then records the click together with the news
                // title.
                getContext().startActivity(WebViewActivityUtil.buildIntent(getContext(), news, ""));
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("首页")
                        .withElementContent("证券要闻-新闻标题")
                        .withParam("newsTitle", news.title)
                        .track();
            }

            @Override
            public void onLoadMore() {
                // Opens the full news screen and records a separate click event for viewing all
                // news.
                getContext().startActivity(NewsActivity.buildIntent(getContext(), 1));
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("首页")
                        .withElementContent("证券要闻-查看全部")
                        .track();
            }

            @Override
            public void onAdClick(String url) {
                // Ad links are handed to the navigation helper with the URL exactly as received.
                NuggetNavigationUtil.navigate(getContext(), url);
            }

        });
    }

    private void addWeChat() {
        AdWeChatRepository.doWeChatCopyAction((NBBaseActivity) getContext(), "首页-证券要闻");
    }

    @Override
    protected void onBinded(View view, @Nullable Bundle savedInstanceState) {
        super.onBinded(view, savedInstanceState);
        // Loads only if the delegate is already marked visible; otherwise onUserVisible loads once
        // visibility is reported.
        if (isVivible()) {
            loadStockNews();
        }
    }

    @Override
    protected void onUnBinded() {
        super.onUnBinded();
        // Cancelling here keeps a late response from reaching the adapter after unbinding.
        unSubscribe(stockNewsListsSub);
    }

    public void loadStockNews() {
        // Cancels any request still running, so a slower, older response cannot overwrite newer
        // results.
        unSubscribe(stockNewsListsSub);
        stockNewsListsSub = HttpApiFactory.getGgtApi().fetchGgtNews(categoryIds, null, 0, 4, null, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<NewsInfo>>() {
                    @Override
                    public void onNext(Result<NewsInfo> result) {
                        // On a failed result or missing data, the adapter keeps what it showed
                        // before.
                        if (result.isSuccess() && result.data != null) {
                            ArrayList<News> newsLists = result.data.news;
                            adapter.setNewsStocks(newsLists);
                        }

                    }

                    @Override
                    public void onError(NBException e) {
                        // Error handling is left to the base subscriber, and the list is not
                        // changed.
                        super.onError(e);
                    }
                });
    }

    private void unSubscribe(Subscription subscription) {
        // Does nothing before the first request or once a subscription has already ended, so
        // repeated calls are harmless.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void onUserVisible(boolean isVivible) {
        this.isVivible = isVivible;
        // Each time the delegate becomes visible while bound, a fresh request starts. Becoming
        // invisible only records the flag and does not cancel a running request.
        if (isVivible && isBinded()) {
            loadStockNews();
        }
    }
}

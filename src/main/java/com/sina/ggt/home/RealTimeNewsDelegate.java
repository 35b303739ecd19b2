/*
 * Shows the newest real-time news items in a list on the home screen and keeps the list current
 * while it is bound. When the page is both bound and visible, loadRealTimeNewsData fetches three
 * items and shows them. If any came back, it stores the first item's publish time and starts
 * repeat. repeat polls every 60 seconds for items newer than that time, prepends them and keeps
 * three. When nothing new arrives, it only rebinds the rows. onCreateView binds the RecyclerView,
 * and onViewCreated builds the adapter before any load. onUnBinded cancels both requests.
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
import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.NewsInfo;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.news.financialnews.realtimenews.RealTimeActivity;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.support.repository.CacheManager;
import com.sina.ggt.utils.OnlineConfigUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 实时环球快讯
 */
public class RealTimeNewsDelegate extends LifecyclePresenter {

    private RealTimeNewsAdapter realTimeNewsAdapter; // 实时环球新闻adapter
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private Subscription repeatSubscription;
    private Subscription newsSubscription;
    private int[] categoryIds = new int[]{46};// 实时新闻id为46.
    /**
     * Null until the first load returns at least one item. After that it holds the newest publish
     * time seen, which is the lower bound for each poll.
     */
    private Long startPublishTime = null;
    /**
     * The last value passed to onUserVisible, checked by onBinded.
     */
    private boolean isVivible;

    public boolean isVivible() {
        return isVivible;
    }

    private void addNewestNews(ArrayList<NewsInfo.News> news) {
        realTimeNewsAdapter.addNewestNews(news);
    }

    private void init() {
        realTimeNewsAdapter = new RealTimeNewsAdapter();
        // The ad jump and link are read from the cached ad data before updateCache is called. With
        // ads off, empty strings are passed, and the adapter then shows no ad image.
        if (OnlineConfigUtils.getAdParams(getContext()).showRealTimeNewsAd) {
            realTimeNewsAdapter.setSecuritiesNewsAd(true, CacheManager.getInstance().getSixGodAdRepository()
                    .returnCacheData().realTimeNewsAd.jump, CacheManager.getInstance().getSixGodAdRepository()
                    .returnCacheData().realTimeNewsAd.link);
        } else {
            realTimeNewsAdapter.setSecuritiesNewsAd(false, "", "");
        }
        CacheManager.getInstance().getSixGodAdRepository().updateCache();
        realTimeNewsAdapter.setHomeRealTimeClick(new RealTimeNewsAdapter.HomeRealTimeClick() {
            @Override
            public void onStockClick(String stock) {
                // There is no context once the presenter is detached, so the tap is ignored.
                if (getContext() == null) {
                    return;
                }

                Quotation quotation = new Quotation();
                // The first two characters are the market and the rest is the code. For example,
                // "hk00700" gives market "hk" and code "00700". The stock string must be at least
                // two characters long.
                quotation.market = stock.substring(0, 2);
                quotation.code = stock.substring(2, stock.length());
                getContext().startActivity(QotationDetailActivity.buildIntent(getContext(), quotation));
            }

            @Override
            public void onSeeMoreClick() {
                if (getContext() == null) {
                    return;
                }
                getContext().startActivity(RealTimeActivity.buildIntent(getContext()));

            }

            @Override
            public void onAdClick(String jump) {
                if (getContext() == null) {
                    return;
                }
                NuggetNavigationUtil.navigate(getContext(), jump);

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(realTimeNewsAdapter);

    }

    private void refreshItemDate() {
        realTimeNewsAdapter.refreshItemDate();
    }

    /**
     * 重复拉取
     */
    private void repeat() {
        // Cancels any earlier poll so that only one repeat loop runs.
        unSubscribe(repeatSubscription);
        // Each poll sends the newest shown publish time plus 1, read again at every repeat.
        // startPublishTime must be non-null here; the only caller sets it first.
        repeatSubscription = rx.Observable.defer(() -> HttpApiFactory.getGgtApi()
                .fetchGgtNews(categoryIds, null, 0, 3, startPublishTime + 1L, null, null))
                .repeatWhen(t -> t.delay(60L, TimeUnit.SECONDS)).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers
                .mainThread())
                .subscribe(new NBSubscriber<Result<NewsInfo>>() {
                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Result<NewsInfo> stringResult) {
                        // Only a successful, non-empty result with a positive total counts as new
                        // news.
                        if (stringResult.isSuccess() && stringResult.data != null && stringResult.data.news != null &&
                                stringResult
                                .data.news.size() > 0 && stringResult
                                .data.totalNumber > 0) {
                            addNewestNews(stringResult.data.news);
                            // The first returned item's publish time becomes the next lower bound.
                            startPublishTime = stringResult.data.news.get(0).publishTime;
                        } else {
                            // With nothing new, only the shown time texts are refreshed.
                            refreshItemDate();
                        }
                    }
                });
    }

    public void loadRealTimeNewsData() {
        // Only the previous one-shot load is cancelled here. The poll is replaced when repeat runs
        // again.
        unSubscribe(newsSubscription);

        newsSubscription = HttpApiFactory.getGgtApi()
                .fetchGgtNews(categoryIds, null, 0, 3, null, null, null)
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<NewsInfo>>() {
                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Result<NewsInfo> stringResult) {
                        if (stringResult.isSuccess() && stringResult.data != null && stringResult
                                .data.news !=
                                null) {
                            // The list is replaced even by an empty result. Polling starts only
                            // when there is an item to take a start time from.
                            showNews(stringResult.data.news);
                            if (!stringResult.data.news.isEmpty()) {
                                startPublishTime = stringResult.data.news.get(0).publishTime;
                                repeat();
                            }
                        }
                    }
                });

    }

    @Override
    protected void onBinded(View rootView, Bundle savedInstanceState) {
        super.onBinded(rootView, savedInstanceState);
        // This covers the page becoming visible before binding. onUserVisible covers the reverse
        // order.
        if (this.isVivible()) {
            loadRealTimeNewsData();
        }

    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.delegate_real_time_news, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void onUnBinded() {
        super.onUnBinded();
        // Stops both the one-shot load and the repeating poll so that no callback reaches the
        // adapter after unbinding.
        unSubscribe(newsSubscription);
        unSubscribe(repeatSubscription);
    }


    /**
     * 这里处理新闻请求逻辑
     */
    public void onUserVisible(boolean isVivible) {
        this.isVivible = isVivible;
        // Each visible call on a bound presenter reloads from scratch and restarts polling.
        if (isVivible && isBinded()) {
            loadRealTimeNewsData();
        }
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();

    }

    private void showNews(ArrayList<NewsInfo.News> news) {
        realTimeNewsAdapter.refreshDataNews(news);


    }

    /**
     * Accepts null and subscriptions that have already ended.
     */
    private void unSubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


}

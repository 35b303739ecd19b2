/*
 * Shows a news list for the stocks on the user's watchlist, falling back to the news of hot-search
 * stocks when the watchlist is empty, and pushes live quotes into the listed items. Each time the
 * page becomes visible, loadOptionalNews picks the stock codes and starts a network request. Its
 * result, delivered on the main thread, either fills the adapter or shows the error view. Filling
 * the adapter then opens a quote socket subscription for the adapter's market codes, and the
 * EventBus quote events that follow are passed into the adapter. Becoming invisible unregisters
 * from EventBus and cancels the socket subscription and both pending requests.
 */
package com.sina.ggt.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.lorneza.data.Stock;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.sina.ggt.NBException;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.OptionalNews;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.navigation.NuggetNavigationType;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.utils.OnlineConfigUtils;
import com.sina.ggt.widget.ProgressContent;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

/**
 * Loading and EventBus registration are driven by onUserVisible and undone in onUserInvisible, not
 * by view creation or destruction.
 */
public class OptionalNewsFragment extends NBLazyFragment {
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private OptionalNewsAdapter optionalNewsAdapter;
    /**
     * Pending hot-search-then-news request chain; each fallback load cancels the previous one
     * before replacing it.
     */
    private rx.Subscription hotSearchSub;
    /**
     * Pending watchlist news request; at most one is kept, because each new load unsubscribes the
     * previous one first.
     */
    private rx.Subscription optionalNewsSub;
    /**
     * Live quote subscription for the codes currently shown in the adapter; it is cancelled before
     * any replacement.
     */
    private Subscription sinaSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list_optional, container, false);
        // Fills the two @BindView fields through OptionalNewsFragment_ViewBinding; they stay null
        // until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created before any load can run, and onQuotationEvent and subscribe still
        // check it for null.
        optionalNewsAdapter = new OptionalNewsAdapter();
        optionalNewsAdapter.setShowMore(false);
        boolean showOptionalNewsAd = OnlineConfigUtils.getAdParams(getContext()).showOptionalNewsAd;
        optionalNewsAdapter.setShowStockNewsAd(false, "", "");

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(optionalNewsAdapter);

        optionalNewsAdapter.setOnOptionalNewsClickListener(new OptionalNewsAdapter.OnOptionalNewsClickListener() {
            @Override
            public void onOptionalNewsItemClick(OptionalNews optionalNews) {
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("\u81ea\u9009\u8981\u95fb\u5217\u8868\u9875")
                        .withElementContent("\u81ea\u9009\u8981\u95fb\u5217\u8868\u9875-\u4e2a\u80a1\u65b0\u95fb\u6807\u9898")
                        .withParam("newsTitle", optionalNews.title)
                        .track();
                // The click is tracked first, then the news item is opened in a web view activity.
                getActivity().startActivity(WebViewActivityUtil.buildIntent(getActivity(), optionalNews));
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onAddOptional() {
                NuggetNavigationUtil.navigator(getActivity(), NuggetNavigationType.OPTIONAL_LIST, null);
            }

            @Override
            public void onAdClick(String jump) {
                NuggetNavigationUtil.navigate(getContext(), jump);
            }
        });

        // Retrying reruns the full stock selection, so a watchlist that changed after the failure
        // is picked up.
        progressContent.setProgressItemClickListener(new ProgressContent.OnProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                loadOptionalNews();
            }
        });
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread; events with a null
     * quote, or arriving before the adapter exists, are dropped.
     */
    @Subscribe
    public void onQuotationEvent(QuotationEvent quotationEvent) {
        if (optionalNewsAdapter != null && quotationEvent.quotation != null){
            optionalNewsAdapter.updateQuotation(quotationEvent.quotation);
        }
    }

    /**
     * Rebuilds the socket subscription from the codes now held by the adapter; a null or empty set
     * leaves any existing subscription untouched.
     */
    private void subscribe() {
        if (optionalNewsAdapter != null){
            Set<String> marketCodes = optionalNewsAdapter.getMarketCodes();
            if (marketCodes != null && !marketCodes.isEmpty()){
                // The old subscription is cancelled first, so only one quote stream stays open.
                unSinaSubscribe();
                sinaSubscription = QuotationSubscriptions.plainSubscription(marketCodes.toArray(new String[0]));
            }
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // The list is reloaded on every return to the page, not only the first time.
        loadOptionalNews();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Matches the register call in onUserVisible, so registration stays balanced across
        // visibility changes.
        EventBus.getDefault().unregister(this);
        unSinaSubscribe();
        unSubscribe(hotSearchSub);
        unSubscribe(optionalNewsSub);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs on the main thread through observeOn; subscribe must follow setOptionalNews because it
     * reads the codes from the adapter.
     */
    private void showOptionalNews(List<OptionalNews> optionalNews) {
        optionalNewsAdapter.setOptionalNews(optionalNews);
        progressContent.showContent();
        subscribe();
    }

    /**
     * Unlike showOptionalNews, this tolerates a null progressContent.
     */
    private void showError() {
        if (null != progressContent) {
            progressContent.showError();
        }
    }

    /**
     * 1. 自选列表有内容则加载前20只自选股的新闻
     * 2. 自选列表没有内容则加载热搜股票的新闻
     */
    public void loadOptionalNews() {
        // Example: with 35 watchlist stocks, only the first 20 codes are joined into one request;
        // with 5, all 5 are sent; with a null or empty list, the hot-search path runs and the
        // add-to-watchlist entry is shown.
        progressContent.showProgress();
        List<Stock> stocks = OptionalStockDataManager.getOptionalStockDataList();
        if (stocks != null && !stocks.isEmpty()) {
            optionalNewsAdapter.setShowAddOptional(false);
            List<Stock> subList;
            if (stocks.size() > 20) {
                // subList returns a view over the manager's list, not a copy.
                subList = stocks.subList(0, 20);
            } else {
                subList = stocks;
            }
            // Lists.transform is a lazy view, read once by Joiner to build a single
            // comma-separated code string.
            String marketCodes = Joiner.on(",").join(Lists.transform(subList, Stock::getMarketCode));
            loadOptionalNews(marketCodes);
        } else {
            loadHotOptionalNews();
            optionalNewsAdapter.setShowAddOptional(true);
        }
    }

    /**
     * Cancelling the earlier request keeps a slow older response from overwriting a newer list.
     */
    private void loadOptionalNews(String marketCodes) {
        unSubscribe(optionalNewsSub);
        optionalNewsSub = HttpApiFactory.getSinaTouZiApi().getOptionalNews(marketCodes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<List<OptionalNews>>>() {
                    @Override
                    public void onNext(SinaResult<List<OptionalNews>> result) {
                        // A null result or an unsuccessful one shows the error view; otherwise the
                        // news inside result.result.data is shown.
                        if (null != result && result.isSuccess()) {
                            List<OptionalNews> optionalNews = result.result.data;
                            showOptionalNews(optionalNews);
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        // Network failures end in the same error view as unsuccessful results.
                        super.onError(e);
                        showError();
                    }
                });
    }

    private void loadHotOptionalNews() {
        unSubscribe(hotSearchSub);
        // Two chained requests: the hot-search quotes are turned into a comma-separated code
        // string, and flatMap feeds it into the news request.
        hotSearchSub = HttpApiFactory.getGgtApi().fetchHotSearch()
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        List<Quotation> quotationList = result.data;
                        String marketCodes = Joiner.on(",").join(Lists.transform(quotationList, Quotation::getMarketCode));
                        return HttpApiFactory.getSinaTouZiApi().getOptionalNews(marketCodes);
                    } else {
                        // A failed hot search becomes a null item, which onNext sends to
                        // showError, so both steps fail into the same view.
                        return Observable.just((SinaResult<List<OptionalNews>>) null);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<List<OptionalNews>>>() {
                    @Override
                    public void onNext(SinaResult<List<OptionalNews>> result) {
                        if (null != result && result.isSuccess()) {
                            List<OptionalNews> optionalNews = result.result.data;
                            showOptionalNews(optionalNews);
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        showError();
                    }
                });
    }

    /**
     * Null or already unsubscribed subscriptions are skipped, so this can be called freely from
     * any lifecycle step.
     */
    private void unSubscribe(rx.Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * The field is not cleared after cancel, so a later call cancels the same subscription again.
     */
    private void unSinaSubscribe(){
        if (sinaSubscription != null){
            sinaSubscription.cancel();
        }
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        // Uses the same escaped title string as the item-click tracking event.
        return super.buildTrackViewScreen().withTitle("\u81ea\u9009\u8981\u95fb\u5217\u8868\u9875");
    }
}

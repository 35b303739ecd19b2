/*
 * A home-screen section that lists news for the user's own stocks or, when the user has none, news
 * for currently hot-searched stocks. loadOptionalNews picks the source, and both paths end in
 * showOptionalNews, which fills the adapter and opens a live quotation socket subscription for the
 * adapter's market codes. While the presenter is resumed, quotation updates arrive through
 * EventBus and are pushed into the adapter. Loading needs the presenter to be both bound and
 * visible. Becoming invisible drops only the socket subscription, while unbinding also cancels
 * both HTTP requests. Item taps open web views or other screens and record a tracking event.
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
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import com.lorneza.data.Stock;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.OptionalNews;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.news.NewsActivity;
import com.sina.ggt.news.OptionalNewsAdapter;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.quote.search.SearchActivity;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.repository.AdWeChatRepository;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.utils.OnlineConfigUtils;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import com.nortevio.ngt.quotation.socket.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class OptionalNewsDelegate extends LifecyclePresenter {

    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;

    private OptionalNewsAdapter adapter;

    /**
     * One rx subscription per request path: hot-search news and the user's own stock news.
     */
    private rx.Subscription hotSearchSub;
    private rx.Subscription optionalNewsSub;
    /**
     * This is the quotation socket type imported by simple name, which is why the rx fields use
     * the fully qualified rx.Subscription.
     */
    private Subscription sinaSubscription;
    private boolean isVivible;

    public boolean isVivible() {
        return isVivible;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delegate_optional_news, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onBinded(View view, Bundle savedInstanceState) {
        super.onBinded(view, savedInstanceState);
        if (isVivible()) {
            loadOptionalNews();
        }
    }

    @Override
    protected void onUnBinded() {
        super.onUnBinded();
        unSubscribe(hotSearchSub);
        unSubscribe(optionalNewsSub);
        unSinaSubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed; every register here is paired with the unregister in
        // onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onQuotationEvent(QuotationEvent event) {
        // Events that carry no quotation are ignored.
        if (adapter != null && event.quotation != null) {
            adapter.updateQuotation(event.quotation);
        }
    }

    private void subscribe() {
        // Old codes are dropped first, so stocks no longer listed stop streaming.
        unSinaSubscribe();
        // Only a visible section with an adapter subscribes, and only for the market codes the
        // adapter reports.
        if (isVivible() && adapter != null) {
            Set<String> marketCodes = adapter.getMarketCodes();
            if (marketCodes != null) {
                sinaSubscription = QuotationSubscriptions.plainSubscription(marketCodes.toArray(new String[0]));
            }
        }
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showOptionalNews uses adapter without a null check, so the adapter has to exist before
        // any load response arrives.
        adapter = new OptionalNewsAdapter();
        //控制开关-是否展示广告
        boolean isShowAd = OnlineConfigUtils.getAdParams(getContext()).showOptionalNewsAd;
        adapter.setShowStockNewsAd(false, "", "");//默认不展示广告
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The list does not take part in nested scrolling with its parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnOptionalNewsClickListener(new OptionalNewsAdapter.OnOptionalNewsClickListener() {
            @Override
            public void onOptionalNewsItemClick(OptionalNews optionalNews) {
                getContext().startActivity(
                        WebViewActivityUtil.buildIntent(getContext(), optionalNews));
                // Each news tap also records a tracking event carrying the news title.
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("首页")
                        .withElementContent("自选要闻-个股新闻标题")
                        .withParam("newsTitle", optionalNews.title).track();
            }

            @Override
            public void onLoadMore() {
                getContext().startActivity(NewsActivity.buildIntent(getContext(), 3));
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("首页")
                        .withElementContent("自选要闻-查看全部").track();
            }

            @Override
            public void onAddOptional() {
                getContext().startActivity(SearchActivity.buildIntent(getContext()));
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("首页")
                        .withElementContent("自选要闻-添加自选股").track();
            }

            @Override
            public void onAdClick(String url) {
                NuggetNavigationUtil.navigate(getContext(), url);
            }
        });
    }

    private void addWeChat() {
        AdWeChatRepository.doWeChatCopyAction((NBBaseActivity) getContext(), "首页-自选要闻");
    }

    public void loadOptionalNews() {
        // Only the HS-type stock list is used to choose between the two sources.
        List<Stock> optionalStockData = OptionalStockDataManager.getOptionalStockDataList(OptionalStockDataManager.StockDataType.HS);
        if (optionalStockData == null || optionalStockData.isEmpty()) {
            loadHotOptionalNews();
        } else {
            // At most 20 stocks are queried; for example, a list of 35 is cut to its first 20.
            int max = 20;
            if (optionalStockData.size() > max) {
                optionalStockData = optionalStockData.subList(0, max);
            }
            // Codes are lowercased and comma-joined, so two stocks yield one string of both codes
            // separated by a comma.
            Iterable<String> stockSinaIds = Lists.transform(optionalStockData, stock -> stock.getMarketCode().toLowerCase());
            String stockSinaIdString = Joiner.on(",").join(stockSinaIds);
            loadOptionalNews(stockSinaIdString);
        }
    }

    private void loadHotOptionalNews() {
        unSubscribe(hotSearchSub);
        // The hot-search call feeds its codes into the news call; an unsuccessful hot search
        // completes empty, so onNext never runs and the adapter keeps its previous rows.
        hotSearchSub = HttpApiFactory.getGgtApi().fetchHotSearch().flatMap(result -> {
            if (result.isSuccess()) {
                List<Quotation> quotations = result.data;
                Iterable<String> souGuIds = Lists.transform(quotations, quotation -> quotation.getMarketCode());
                String markCodes = Joiner.on(",").join(souGuIds);
                return HttpApiFactory.getSinaTouZiApi().getOptionalNews(markCodes);
            } else {
                return Observable.empty();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<List<OptionalNews>>>() {
                    @Override
                    public void onNext(SinaResult<List<OptionalNews>> listSinaResult) {
                        if (listSinaResult != null && listSinaResult.isSuccess()) {
                            List<OptionalNews> optionalNewsList = listSinaResult.result.data;
                            // Hot-stock news shows at most two items; false hides the more link
                            // and shows the add-optional prompt.
                            if (optionalNewsList != null && optionalNewsList.size() > 2) {
                                showOptionalNews(optionalNewsList.subList(0, 2), false);
                            } else {
                                showOptionalNews(optionalNewsList, false);
                            }
                        }
                    }
                });
    }

    private void loadOptionalNews(String stockIds) {
        unSubscribe(optionalNewsSub);
        optionalNewsSub = HttpApiFactory.getSinaTouZiApi().getOptionalNews(stockIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<List<OptionalNews>>>() {
                    @Override
                    public void onNext(SinaResult<List<OptionalNews>> listSinaResult) {
                        if (listSinaResult != null && listSinaResult.isSuccess()) {
                            List<OptionalNews> optionalNewsList = listSinaResult.result.data;
                            // News for the user's own stocks shows at most four items, with the
                            // more link and without the add-optional prompt.
                            if (optionalNewsList != null && optionalNewsList.size() > 4) {
                                showOptionalNews(optionalNewsList.subList(0, 4), true);
                            } else {
                                showOptionalNews(optionalNewsList, true);
                            }
                        }
                    }
                });
    }

    private void showOptionalNews(List<OptionalNews> optionalNewsList, boolean isOptional) {
        // The add-optional prompt and the more link are always opposite, set from the same flag.
        adapter.setShowAddOptional(!isOptional);
        adapter.setShowMore(isOptional);
        adapter.setOptionalNews(optionalNewsList);
        // The listed stocks may have changed, so the socket subscription is rebuilt for the new
        // codes.
        subscribe();
    }

    private void unSubscribe(rx.Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Cancels the socket subscription if one was ever made; the field keeps its reference
     * afterwards.
     */
    public void unSinaSubscribe() {
        if (sinaSubscription != null)
            sinaSubscription.unsubscribe();
    }

    public void onUserVisible(boolean isVisible) {
        this.isVivible = isVisible;
        // Becoming visible while bound reloads, and that reload reopens the socket through
        // showOptionalNews; becoming invisible stops only the socket, so pending HTTP requests
        // still finish.
        if (isVivible) {
            if (isBinded()) {
                loadOptionalNews();
            }
        } else {
            unSinaSubscribe();
        }
    }
}

/*
 * Loads a watchlist of stocks for one data type, keeps live quotes flowing for them, and hands
 * sorted copies to the fragment. loadData fetches the list on an IO thread, then on the main
 * thread refreshes each entry from the application-wide stock cache, splits the list into
 * separately subscribed groups (HK indexes, US indexes, plain-subscription stocks and socket
 * batches), and shows a sorted copy. While the view is visible, quote pushes arrive over EventBus,
 * write into the app cache and schedule one throttled refresh a second later, which re-reads the
 * cache into the list and re-sorts it. Sort state is kept in two sort types plus currentType,
 * which picks the comparator sortData uses. Becoming invisible unregisters from EventBus and tears
 * down all six subscriptions on the subscribe thread.
 */
package com.sina.ggt.quote.optional;

import android.os.Handler;

import com.nortevio.appframework.BasePresenter;
import com.nortevio.logutil.Logger;
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.QuoteRequests;
import com.lorneza.socketprovider.RequestHandleGroup;
import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.Ordering;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.eventbus.HkindexEvent;
import com.sina.ggt.eventbus.KickEvent;
import com.sina.ggt.eventbus.LoginStatusChangedEvent;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.eventbus.StockEvent;
import com.sina.ggt.eventbus.StockPermissionEvent;
import com.sina.ggt.eventbus.UsindexEvent;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.quote.QuoteSortType;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.utils.StockUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OptionalTabStocksPresenter extends BasePresenter<OptionalTabStocksModel, OptionalTabStocksFragment> {

    private Subscription subscription;//新浪股票Sbuscription
    private Subscription hkIndexSubscription;//香港指数订阅
    private Subscription usIndexSubscription;//美国指数订阅

    /**
     * Set by setLoadDataType and compared against the ALL and HK data types; loading is skipped
     * while it is null or empty in onUserVisible and in the reload handlers.
     */
    private String optionalStockDataType;//输入类型

    public QuoteSortType quoteSortType = QuoteSortType.Normal;//涨跌幅按钮排序状态
    public QuoteSortType priceStockSortType = QuoteSortType.Normal;//股价按钮排序状态
    public List<Stock> optionalStockModelsBeens;//数据结果
    /**
     * Holds either RISE_TYPE or PRICE_TYPE; sortData uses the price comparator only when this
     * equals PRICE_TYPE, so any other value falls back to change-percent sorting.
     */
    public String currentType = "rise";//记录是涨跌幅排序还是股价排序
    private final String PRICE_TYPE = "price";//设置股价的标签
    public final String RISE_TYPE = "rise";//设置涨跌幅的标签


    /**
     * Buffer that copy reuses; when the size is unchanged its Stock objects are overwritten in
     * place, so the entries inside earlier sorted results are the same instances and change on the
     * next copy.
     */
    public List<Stock> copyData;

    public OptionalTabStocksPresenter(OptionalTabStocksModel model, OptionalTabStocksFragment optionalTabStocksFragment) {
        super(model, optionalTabStocksFragment);
    }

    public void setLoadDataType(String loadDataType) {
        this.optionalStockDataType = loadDataType;
    }

    /**
     * @description 拉取自选股数据
     */
    public void loadData() {
        // onNext runs on the main thread; subscribeQuotation must run before showOptinalStocks
        // because it is what computes the mHaveHKstock value passed to the view.
        model.fetStockDatas(optionalStockDataType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<Stock>>() {
                    @Override
                    public void onNext(List<Stock> optionalStockModelsBeens) {
                        // Replaces the shared list that the throttled refresh, the sort handlers
                        // and the settings handler all read.
                        OptionalTabStocksPresenter.this.optionalStockModelsBeens = optionalStockModelsBeens;
                        updateStocksFromAppCache(OptionalTabStocksPresenter.this.optionalStockModelsBeens);
                        subscribeQuotation();
                        view.showOptinalStocks(sortData(copy(OptionalTabStocksPresenter.this.optionalStockModelsBeens)), mHaveHKstock);
                    }

                });
    }

    //用应用缓存中的行情更新列表，保留置顶、来源和市场字段
    private void updateStocksFromAppCache(List<Stock> stocks) {
        // Each stock found in the application cache takes the cached fields through copy, then the
        // three saved local values are written back so the cache cannot overwrite them; stocks not
        // in the cache stay unchanged, and null or empty input does nothing.
        if (stocks != null && !stocks.isEmpty()) {
            for (int i = 0; i < stocks.size(); i++) {
                Stock m = stocks.get(i);
                boolean isTop = stocks.get(i).isTop;
                boolean isSina = stocks.get(i).isFromSina;
                String market = stocks.get(i).market;
                Stock application_m = NBApplication.from().getStock(m);
                if (application_m != null) {
                    m.copy(application_m);
                    m.isFromSina = isSina;
                    m.market = market;
                    m.isTop = isTop;
                }
            }
        }
    }

    //标记是否有港股
    Boolean mHaveHKstock = false;


    //新浪股票、港股指数、美股指数分开订阅
    private void subscribeQuotation() {
        List<Stock> fdList = new ArrayList<>();

        List<Stock> sinaList = new ArrayList<>();

        List<String> exchanges = new ArrayList<>();

        //不论什么类型，指数只订阅一次
        List<Stock> hkIndexStocks = new ArrayList<>();
        List<Stock> usIndexStocks = new ArrayList<>();

        // Each stock lands in exactly one group: HK index first, then US index by market code,
        // otherwise the plain list (isFromSina or no exchange) or the socket list. Example: a
        // non-index stock with isFromSina false and exchange "HKEX" goes to fdList, while the same
        // stock with an empty exchange goes to sinaList.
        for (int i = 0; i < optionalStockModelsBeens.size(); i++) {
            Stock optionalStockModelsBeen = optionalStockModelsBeens.get(i);
            if (StockUtils.isHKIndex(optionalStockModelsBeen.getMarketCode())) {
                hkIndexStocks.add(optionalStockModelsBeen);
            } else if (StockUtils.isUSIndex(optionalStockModelsBeen.getMarketCode())) {
                usIndexStocks.add(optionalStockModelsBeen);
            } else {
                //fd和sina订阅区别
                if (optionalStockModelsBeen.isFromSina || Strings.isNullOrEmpty(optionalStockModelsBeen.exchange)) {
                    sinaList.add(optionalStockModelsBeen);
                } else {
                    fdList.add(optionalStockModelsBeen);
                }
            }
            // Exchanges are collected for every stock, indexes included, so an index whose
            // exchange is an HK code also sets mHaveHKstock.
            exchanges.add(optionalStockModelsBeen.exchange);
        }

        mHaveHKstock = exchanges.contains("HK") || exchanges.contains("HKEX") || exchanges.contains("HKSE") ? true : false;
        // Each subscribe method returns early on an empty group without unsubscribing, so a group
        // that is empty this time keeps its previous subscription.
        subscribeFdStock(fdList);
        subscribeSinaQuotation(sinaList);
        subscribeHKIndexStocks(hkIndexStocks);
        subscribeUSIndexStocks(usIndexStocks);
    }

    /**
     * Socket batch handles kept for later disposal: the realtime or static batch, the realtime
     * batch for non-HK stocks in the ALL type, and the delayed batch for HK stocks past the first
     * 20.
     */
    private RequestHandleGroup fdSocketCombineSubscription;
    private RequestHandleGroup noHKSocketCombineSubscription;
    private RequestHandleGroup fdSocketdDelayCombineSubscription;

    private void subscribeFdStock(final List<Stock> stocks) {
        if (stocks == null || stocks.isEmpty()) {
            return;
        }

        // Disposing the three old batches and building the new ones run together in one posted
        // task, on the same thread wrapper that onUserInvisible posts its teardown to.
        NBApplication.from().subscribeThreadWrapper.post(new Runnable() {
            @Override
            public void run() {
                unSubscribeQuotation(fdSocketCombineSubscription);
                unSubscribeQuotation(noHKSocketCombineSubscription);
                unSubscribeQuotation(fdSocketdDelayCombineSubscription);

                // Only ALL and HK lists of users without Level 2 take the static/delayed path;
                // Level 2 users and every other data type get one realtime batch.
                if (isALL() || isHk()) {
                    if (UserHelper.getInstance().isLevel2()) {
                        subscribeStocksNomal(stocks);
                    } else {
                        subscribeStocksNomalOrDelay(stocks);
                    }
                } else {
                    subscribeStocksNomal(stocks);
                }
            }
        });
    }

    private boolean isHk() {
        return optionalStockDataType.equals(OptionalStockDataManager.StockDataType.HK.dataType);
    }

    private boolean isALL() {
        return optionalStockDataType.equals(OptionalStockDataManager.StockDataType.ALL.dataType);
    }

    private void subscribeStocksNomal(List<Stock> stocks) {
        if (stocks != null)
            fdSocketCombineSubscription = QuoteRequests.buildRealtimeBatch(stocks);
    }

    List<Stock> noHkstocklist = new ArrayList<>();// 非港股
    List<Stock> Hkstocklist = new ArrayList<>();//港股

    /**
     * HK stocks are split at 20: for example, 25 HK stocks give a static batch of positions 0 to
     * 19 and a delayed batch of 20 to 24, while exactly 20 give only the static batch. The sublist
     * views are copied into new ArrayLists, so a later clear of Hkstocklist does not reach a list
     * handed to a batch.
     */
    private void subscribeStocksNomalOrDelay(List<Stock> stocks) {

        // The member lists are reused, so they are cleared first to drop stocks from the previous
        // call.
        noHkstocklist.clear();
        Hkstocklist.clear();

        if (stocks != null) {

            if (optionalStockDataType.equals(OptionalStockDataManager.StockDataType.ALL.dataType)) {

                for (int i = 0; i < stocks.size(); i++) {
                    if (stocks.get(i).isHkExchange()) {
                        Hkstocklist.add(stocks.get(i));
                    } else {
                        noHkstocklist.add(stocks.get(i));
                    }
                }

                if (Hkstocklist.size() > 20) {
                    fdSocketCombineSubscription = QuoteRequests.buildStaticBatch(new ArrayList(Hkstocklist.subList(0, 20)));
                    fdSocketdDelayCombineSubscription = QuoteRequests.buildDelayedBatch(new ArrayList(Hkstocklist.subList(20, Hkstocklist.size())));
                } else {
                    fdSocketCombineSubscription = QuoteRequests.buildStaticBatch(new ArrayList(Hkstocklist));
                }

                // In ALL, non-HK stocks get realtime quotes whatever their count.
                noHKSocketCombineSubscription = QuoteRequests.buildRealtimeBatch(noHkstocklist);
            } else if (optionalStockDataType.equals(OptionalStockDataManager.StockDataType.HK.dataType)) {
                if (stocks.size() > 20) {
                    fdSocketCombineSubscription = QuoteRequests.buildStaticBatch(new ArrayList(stocks.subList(0, 20)));
                    fdSocketdDelayCombineSubscription = QuoteRequests.buildDelayedBatch(new ArrayList(stocks.subList(20, stocks.size())));
                } else {
                    fdSocketCombineSubscription = QuoteRequests.buildStaticBatch(stocks);
                }
            }
        }
    }

    /**
     * The list reloads each time the view becomes visible, and the presenter then registers for
     * EventBus; greenrobot EventBus throws if the same subscriber registers twice, so this must
     * alternate with onUserInvisible.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (!Strings.isNullOrEmpty(optionalStockDataType)) {
            loadData();
        }
        EventBus.getDefault().register(this);
    }

    private void subscribeSinaQuotation(List<Stock> sinaStocks) {
        if (sinaStocks != null && !sinaStocks.isEmpty()) {
            // Plain subscription keys are lower-cased market codes, for example "SH600000" becomes
            // "sh600000".
            Collection marketCodeList = Collections2.transform(sinaStocks, new Function<Stock, String>() {
                @Override
                public String apply(Stock input) {
                    return input.getMarketCode().toLowerCase();
                }
            });
            // The old plain subscription is dropped before the new one is assigned, so only one
            // stays live.
            unSubscribeQuotation(subscription);
            subscription = QuotationSubscriptions.plainSubscription((String[]) marketCodeList.toArray(new String[0]));
        }
    }

    private void subscribeUSIndexStocks(List<Stock> usIndexStocks) {
        if (usIndexStocks != null && !usIndexStocks.isEmpty()) {
            // US index keys are the lower-cased symbol, not the market code.
            Collection marketCodeList = Collections2.transform(usIndexStocks, new Function<Stock, String>() {
                @Override
                public String apply(Stock input) {
                    return input.symbol.toLowerCase();
                }
            });
            unSubscribeQuotation(usIndexSubscription);
            usIndexSubscription = QuotationSubscriptions.userSubscription((String[]) marketCodeList.toArray(new String[0]));
        }
    }

    private void subscribeHKIndexStocks(List<Stock> hkIndexStocks) {
        if (hkIndexStocks != null && !hkIndexStocks.isEmpty()) {
            // HK index keys are the upper-cased symbol.
            Collection marketCodeList = Collections2.transform(hkIndexStocks, new Function<Stock, String>() {
                @Override
                public String apply(Stock input) {
                    return input.symbol.toUpperCase();
                }
            });
            unSubscribeQuotation(hkIndexSubscription);
            hkIndexSubscription = QuotationSubscriptions.hkSubscription((String[]) marketCodeList.toArray(new String[0]));
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        EventBus.getDefault().unregister(this);
        // Teardown of all six subscriptions is posted to the subscribe thread; the
        // unSubscribeQuotation overloads skip null handles and already-disposed groups.
        NBApplication.from().subscribeThreadWrapper.post(() -> {
            unSubscribeQuotation(fdSocketCombineSubscription);
            unSubscribeQuotation(noHKSocketCombineSubscription);
            unSubscribeQuotation(fdSocketdDelayCombineSubscription);
            unSubscribeQuotation(subscription);
            unSubscribeQuotation(hkIndexSubscription);
            unSubscribeQuotation(usIndexSubscription);
        });
    }

    private void unSubscribeQuotation(Subscription s) {
        if (s != null) {
            s.unsubscribe();
        }
    }

    private void unSubscribeQuotation(RequestHandleGroup g) {
        if (g != null && !g.isDisposed()) {
            g.disposeAll();
        }
    }

    /**
     * 接收个股行情推送，更新应用缓存并延迟刷新列表
     */

    @Subscribe
    public void StockEvent(StockEvent stockEvent) {
        // The push time is logged by multiplying dynaQuotation.time by 1000 for Date, treating it
        // as seconds; for example, 1000 becomes 1000000 ms.
        Stock stock = stockEvent.stock;
        if (stockEvent.stock.dynaQuotation != null) {
            Logger.debug("延迟行情log", stockEvent.stock.name + "shijian "+new Date(stockEvent.stock.dynaQuotation.time * 1000).toString());
        }
        updateCache(stock);
    }

    /**
     * Only stocks already in the application cache are updated: the pushed fields overwrite the
     * cached entry, the cached top, source and market values are kept, then a refresh is
     * scheduled. Pushes for null or uncached stocks schedule no refresh.
     */
    private void updateCache(Stock m) {
        if (m != null) {
            Stock application_m = NBApplication.from().getStock(m);
            if (application_m != null) {
                boolean isTop = application_m.isTop;
                boolean isSina = application_m.isFromSina;
                String market = application_m.market;
                application_m.copy(m);
                application_m.isTop = isTop;
                application_m.isFromSina = isSina;
                application_m.market = market;
                delayNotifyChanged();
            }
        }
    }

    @Subscribe
    public void onQuotationEvent(QuotationEvent quotationEvent) {
        delayNotifyChanged();
    }

    @Subscribe
    public void onHkIndexEvent(HkindexEvent hkindexEvent) {
        delayNotifyChanged();
    }

    @Subscribe
    public void onUsindexEvent(UsindexEvent usindexEvent) {
        delayNotifyChanged();
    }

    /**
     * True from scheduling until the runnable has run; while it is set, further events are
     * dropped, so a burst of pushes yields a single refresh.
     */
    private boolean isPosting;
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Pushes update only the app cache, so the list is re-read from the cache before
            // sorting.
            updateStocksFromAppCache(optionalStockModelsBeens);

            view.updateStockDatas(sortData(copy(optionalStockModelsBeens)));
            isPosting = false;
        }
    };

    public void delayNotifyChanged() {
        if (isPosting) {
            return;
        }
        isPosting = true;

        // Example: pushes at 0 ms, 300 ms and 900 ms schedule one refresh at 1000 ms; a push at
        // 1200 ms schedules the next at 2200 ms.
        handler.postDelayed(runnable, 1000);

    }


    @Subscribe
    public void onReloadDataFromSharepSharedPreferenceEvent(ReloadDataFromSharepSharedPreferenceEvent event) {
        if (!Strings.isNullOrEmpty(optionalStockDataType)) {
            loadData();
        }
    }


    //排序
    private void updateStockDatas(QuoteSortType quoteSortType) {
        // Switches sorting back to change percent; if no list has loaded yet it fetches one, and
        // the sort is applied when the list arrives.
        updateLabel(quoteSortType);
        setCurrentSortType(RISE_TYPE);
        // With a null list and no data type, the else branch runs and the view receives an empty
        // list, since copy and sortData map null to empty.
        if (optionalStockModelsBeens == null && !Strings.isNullOrEmpty(optionalStockDataType)) {
            loadData();
        } else {
            view.updateViewPageFragmentTitleBarState(quoteSortType);
            view.updateStockDatas(sortData(copy(optionalStockModelsBeens)));
        }
    }

    /**
     * Sorts in two passes: first by the chosen comparator, then by QuationStickBottom. Guava's
     * sortedCopy is stable, so the second pass moves what it ranks last to the bottom while the
     * rest keep the first pass's price or change order.
     */
    private List<Stock> sortData(List<Stock> targets) {
        List<Stock> result;
        if (targets == null) {
            result = new ArrayList<>();
        } else {
            // 获取Comparator
            Comparator<Stock> comparator;
            if (currentType.equals(PRICE_TYPE)) {
                comparator = new OptionalStockComparator.priceComparatorStock(priceStockSortType);
            } else {
                comparator = new OptionalStockComparator.UpDownPercentComparatorStock(quoteSortType);
            }
            result = Ordering.from(comparator).sortedCopy(targets);

            // 暂停的股票需要沉底
            result = Ordering.from(new OptionalStockComparator.QuationStickBottom()).sortedCopy(result);
        }
        return result;
    }

    /**
     * Returns separate Stock objects, so sorting and view updates leave the entries of
     * optionalStockModelsBeens alone. If the count is unchanged the existing copies are refilled,
     * so 10 stocks followed by 10 reuse all 10 objects, while 10 followed by 11 allocate a new
     * list of 11. Null input gives a fresh empty list and leaves copyData as it is.
     */
    private List<Stock> copy(List<Stock> stocks) {
        if (stocks != null) {
            if (copyData != null && copyData.size() == stocks.size()) {
                for (int i = 0; i < stocks.size(); i++) {
                    copyData.get(i).copy(stocks.get(i));
                }
                return copyData;
            } else {
                copyData = new ArrayList<>(stocks.size());
                for (int i = 0; i < stocks.size(); i++) {
                    Stock stock = new Stock();
                    stock.copy(stocks.get(i));
                    copyData.add(stock);
                }
                return copyData;
            }
        } else {
            return new ArrayList<>();
        }
    }

    private void updateLabel(QuoteSortType quoteSortType) {
        this.quoteSortType = quoteSortType;
    }

    /**
     * 点击涨跌幅的Titlebar 标签
     */
    public void checkRaiseAndDownPriceLabel(QuoteSortType quoteSortType) {
        // Cycles Normal, HighDown, DownHigh and back to Normal, starting from the passed-in state
        // rather than the stored field, then re-sorts by change percent.
        switch (quoteSortType) {
            case Normal:
                this.quoteSortType = QuoteSortType.HighDown;
                break;
            case HighDown:
                this.quoteSortType = QuoteSortType.DownHigh;
                break;
            case DownHigh:
                this.quoteSortType = QuoteSortType.Normal;
                break;
        }
        updateStockDatas(this.quoteSortType);
    }


    /**
     * The current list is passed to OptionalStockDataManager only when it is non-empty.
     */
    @Subscribe
    public void onSettingEvent(SettingEvent event) {
        if (optionalStockModelsBeens != null && optionalStockModelsBeens.size() > 0) {
            OptionalStockDataManager.checkUpdateQuotationList(optionalStockModelsBeens);
        }
    }


    /**
     * After the reload starts, ALL and HK lists post checkFootView through handler, so it runs in
     * a later message rather than inside this event handler.
     */
    @Subscribe
    public void onKickEvent(KickEvent kickEvent) {
        if (!Strings.isNullOrEmpty(optionalStockDataType)) {
            loadData();
            if (isALL() || isHk()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.checkFootView();
                    }
                });
            }
        }
    }

    /**
     * Level 2 users get the same reload as after a kick; other users are sent to the Level 2 page
     * by the view.
     */
    @Subscribe
    public void onUserStockPermissionEvent(StockPermissionEvent stockPermissionEvent) {
        if (UserHelper.getInstance().isLevel2()) {
            loadData();
            if (isALL() || isHk()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.checkFootView();
                    }
                });
            }
        } else {
            view.gotoLevel2();
        }
    }


    /**
     * Login reloads after one second, and removing pending callbacks first collapses repeated
     * login events within that second into one reload; logout does nothing here.
     */
    @Subscribe
    public void onLoginStatusChangedEvent(LoginStatusChangedEvent loginStatusChangedEvent) {
        if (loginStatusChangedEvent.isLogin) {
            // 登录后延迟一秒重新拉取数据
            if (refreshViewHandler != null && refreshViewRunnable != null) {
                refreshViewHandler.removeCallbacks(refreshViewRunnable);
                refreshViewHandler.postDelayed(refreshViewRunnable, 1000);
            }

        }
    }

    private Handler refreshViewHandler = new Handler();
    private Runnable refreshViewRunnable = () -> {
        if (!Strings.isNullOrEmpty(optionalStockDataType)) {
            loadData();
        }
    };

    public void checkPriceLabel(QuoteSortType quoteSortType) {
        switch (quoteSortType) {
            case Normal:
                this.priceStockSortType = QuoteSortType.HighDown;
                break;
            case HighDown:
                this.priceStockSortType = QuoteSortType.DownHigh;
                break;
            case DownHigh:
                this.priceStockSortType = QuoteSortType.Normal;
                break;
        }
        updatePriceStockDatas(this.priceStockSortType);
    }

    private void setCurrentSortType(String sortType) {
        this.currentType = sortType;
    }

    /**
     * Switches sorting to price; unlike updateStockDatas it never starts a load, so with no list
     * yet the view gets an empty list.
     */
    private void updatePriceStockDatas(QuoteSortType quoteSortType) {
        updatePriceLabel(quoteSortType);
        setCurrentSortType(PRICE_TYPE);
        view.updateStockListHeadPriceState(quoteSortType);
        view.updateStockDatas(sortData(copy(optionalStockModelsBeens)));
    }

    private void updatePriceLabel(QuoteSortType quoteSortType) {
        this.priceStockSortType = quoteSortType;
    }
}

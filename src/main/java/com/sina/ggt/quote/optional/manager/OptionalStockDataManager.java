/*
 * Keeps the current user's watchlist of Stock entries as a Gson JSON array in SharedPreferences,
 * in a file keyed by user id (or a guest file), and mirrors it in a static map keyed by lowercase
 * market code. Adds, updates and removes rewrite the stored array, post
 * ReloadDataFromSharepSharedPreferenceEvent on the EventBus so listeners reload, and, when a token
 * is present, send the change to the remote option-list API. The map is rebuilt lazily from
 * storage by checkCacheStockMap whenever it is empty, so lookups such as isExist and canStoreQuote
 * must go through it first. RxJava subscriptions for each kind of request sit in static fields,
 * and starting a request unsubscribes the previous one of the same kind. Server lists are pulled
 * when the local list is empty for a logged-in user, on clearCache, and on the first start.
 */
package com.sina.ggt.quote.optional.manager;

import android.text.TextUtils;

import com.lorneza.data.Stock;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.NewOptionalStock;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.quote.optional.OptionalStockComparator;
import com.sina.ggt.quote.optional.ReloadDataFromSharepSharedPreferenceEvent;
import com.sina.ggt.utils.SharedPreferenceUtil;
import com.sina.ggt.utils.StockUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscription;

@NBSInstrumented
public class OptionalStockDataManager {
    /**
     * Prefix of the SharedPreferences file name; getFilename appends the user id for a logged-in
     * user, and guests use the prefix alone.
     */
    private static final String OPTIONAL_FILE_NAME = "optional_stock_";
    /**
     * Key under which the JSON array of stocks is stored in each preferences file.
     */
    private static final String OPTIONAL_STOCK_NAME_ID = "optional_stock_name_id";

    /**
     * Boolean kept in the guest file; once true, checkForFirstStart no longer triggers a server
     * fetch.
     */
    private static final String HAVE_ADD_DEFAULT_STOCK = "have_add_default_stock";
    public static final String OPTIONAL_STOCK_DATA_TYPE = "optional_stock_data_type";

    public static List<String> CHANNELS = Arrays.asList("全部", "恒指", "港股", "美股", "沪深");
    /**
     * Filter selectors for getOptionalStockDataList(StockDataType); only the dataType string is
     * compared there, and ALL (or any unmatched value) keeps every stock.
     */
    public enum StockDataType {
        ALL("all"), HZ("FHSI"), HK("hk"), US("us"), HS("hs");

        public String dataType;

        StockDataType(String dataType) {
            this.dataType = dataType;
        }
    }

    /**
     * In-memory index of the stored list keyed by lowercase market code; an empty map means "not
     * loaded", so an empty stored list is re-read from storage on every lookup.
     */
    private static Map<String, Stock> cacheStockMap = new HashMap<>();

    /**
     * One subscription per request kind (fetch, delete, save, add), so only the latest response of
     * each kind is handled.
     */
    private static Subscription userSubscribe;
    private static Subscription delSubscribe;
    private static Subscription saveSubscribe;
    private static Subscription addSubscribe;

    /**
     * 检查更新cacheStockMap
     */
    private static void checkCacheStockMap() {
        // Rebuilds only when empty; a non-empty map is taken to match storage, so every writer has
        // to keep it in step or reset it. Duplicate market codes in storage collapse to the last
        // one read.
        if (cacheStockMap == null || cacheStockMap.isEmpty()) {
            List<Stock> datas = getOptionalStockDataList();
            Map<String, Stock> tempMap = new HashMap<>();
            for (int i = 0; i < datas.size(); i++) {
                Stock stock = datas.get(i);
                tempMap.put(stock.getMarketCode().toLowerCase(), stock);
            }
            cacheStockMap = tempMap;
        }
    }

    /**
     * 存储自选
     */

    public static void storeOptionalStock(Stock stock) {
        // A stock already present by market code is skipped, so storing it twice writes nothing
        // and sends no record. isExist also loads the map that saveOptionalStock writes into.
        if (isExist(stock) == false) {
            saveOptionalStock(stock);
            // The behavior record goes only to logged-in users and its result is ignored; it is
            // separate from the add request that saveOptionalStockList sends.
            if (UserHelper.getInstance().isLogin()) {
                HttpApiFactory.getGGTUserApi().recordUserBehavior(UserHelper.getInstance().getUserId(),
                        "自选行为", createUserBehaviorDescription(stock))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NBSubscriber<Result<HashMap>>() {
                            @Override
                            public void onNext(Result<HashMap> hashMapResult) {

                            }
                        });

            }
        }
    }


    public static void storeOptionalStock(List<Stock> list) {
        // Works on a copy so the caller's list is not changed; stocks already in the cache are
        // removed by equals, while repeats inside the batch itself are not filtered.
        List<Stock> temp = new ArrayList<>();
        temp.clear();
        temp.addAll(list);

        for (int i = 0; i < list.size(); i++) {
            if (isExist(list.get(i))) {

                temp.remove(list.get(i));

            }
        }


        // The remaining batch is merged into storage in one write and sent in one server save
        // request.
        saveOptionalStock(temp);

    }

    private static String createUserBehaviorDescription(Stock stock) {
        // Example: name "A", market "hk", symbol "00001" gives "添加自选 A(HK:00001)"; market must be
        // non-null because it is upper-cased.
        return String.format("添加自选 %s(%s:%s)", stock.name, stock.market.toUpperCase(), stock.symbol);
    }

    /**
     * 更新股票信息
     */
    public static void updateOptionalStock(Stock stock) {
        // update cacheStockMap
        checkCacheStockMap();
        // Updates the cached object so name checks see the new values; the stored list holds
        // separate objects read fresh from JSON, so it is patched below as well.
        if (cacheStockMap.get(stock.getMarketCode().toLowerCase()) != null) {
            partCopy(stock, cacheStockMap.get(stock.getMarketCode().toLowerCase()));
        }

        List<Stock> list = getOptionalStockDataList(StockDataType.ALL);
        for (int i = 0; i < list.size(); i++) {
            Stock element = list.get(i);
            // Matches on name and symbol together rather than market code, so an entry whose
            // stored name differs from the incoming one is not patched; only the first match
            // changes.
            if (TextUtils.equals(element.name, stock.name) && TextUtils.equals(element.symbol, stock.symbol)) {
                partCopy(stock, element);
                break;
            }
        }
        // Sorts with the same comparator used when adding, then rewrites storage through
        // resetOptionStockDataList, which also empties the cache.
        Collections.sort(list, new OptionalStockComparator.QuationStick());
        resetOptionStockDataList(list);
    }

    public static void removeOptionalStock(Stock stock) {
        if (isExist(stock)) {
            //remove
            Stock removeStock = stock;
            // Drops every stored entry whose market code matches case-insensitively and keeps the
            // last removed stored object, so the server delete gets stored fields such as ei
            // instead of the caller's copy.
            List<Stock> list = getOptionalStockDataList(StockDataType.ALL);
            final ListIterator<Stock> iterator = list.listIterator();
            while (iterator.hasNext()) {
                final Stock s = iterator.next();
                if (s.getMarketCode().equalsIgnoreCase(stock.getMarketCode())) {
                    iterator.remove();
                    removeStock = s;
                }
            }
            // Writes the reduced list and, for a logged-in user, asks the server to delete the
            // removed stock.
            delOptionalStockList(list, Arrays.asList(removeStock));

            // The cache is updated here because delOptionalStockList only writes storage.
            if (cacheStockMap != null && cacheStockMap.get(stock.getMarketCode().toLowerCase()) != null) {
                cacheStockMap.remove(stock.getMarketCode().toLowerCase());
            }
        }
    }

    public static boolean isExist(Stock stock) {
        // True only when the lowercase market code is a key of the cache; getMarketCode() must be
        // non-null for a non-null stock.
        return stock != null && !Strings.isNullOrEmpty(stock.getMarketCode().toLowerCase())
                && isExist(stock.getMarketCode().toLowerCase());
    }

    public static boolean isExist(String key) {
        checkCacheStockMap();
        return cacheStockMap != null && !Strings.isNullOrEmpty(key) && cacheStockMap.get(key) != null;
    }


    public static boolean canStoreQuote() {
        checkCacheStockMap();
        // The limit of 200 counts cache keys, that is distinct lowercase market codes.
        return cacheStockMap != null && cacheStockMap.size() < 200;
    }

    /**
     * 股票名称与缓存不一致时重置自选列表
     */
    public static void checkUpdateQuotationList(List<Stock> quotationList) {
        // Stops at the first name that differs from the cache and rewrites storage once with the
        // whole list; each element's market code must already be cached, since the looked-up entry
        // is dereferenced.
        for (Stock element : quotationList) {
            checkCacheStockMap();
            String name = cacheStockMap.get(element.getMarketCode().toLowerCase()).name;
            if (!element.name.equals(name)) {
                resetOptionStockDataList(quotationList);
                break;
            }
        }
    }

    /**
     * 增加自选
     */

    private static void saveOptionalStock(Stock stock) {
        // Relies on the cache already being loaded, which storeOptionalStock ensures through
        // isExist.
        cacheStockMap.put(stock.getMarketCode().toLowerCase(), stock);
        String json = SharedPreferenceUtil.getString(NBApplication.from(), getFilename(), OPTIONAL_STOCK_NAME_ID);
        List<Stock> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = GsonFactory.get();
            Type type = new TypeToken<List<Stock>>(){}.getType();
            list = NBSGsonInstrumentation.fromJson(gson, json, type);
        }
        // Collections.sort is stable, so inserting at the head keeps the new stock ahead of older
        // ones that compare equal.
        list.add(0, stock);// 添加到第一个
        Collections.sort(list, new OptionalStockComparator.QuationStick());
        saveOptionalStockList(list, stock);
    }

    private static void saveOptionalStock(List<Stock> list) {

        // Reads the raw JSON; an empty value leaves localList as a fresh empty list.
        String json = SharedPreferenceUtil.getString(NBApplication.from(), getFilename(), OPTIONAL_STOCK_NAME_ID);
        List<Stock> localList = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = GsonFactory.get();
            Type type = new TypeToken<List<Stock>>(){}.getType();
            localList = NBSGsonInstrumentation.fromJson(gson, json, type);
        }


        // Each item goes to the head and the list is re-sorted, so among equal keys later batch
        // items come first: old [X], batch [A, B] gives [B, A, X].
        for (int i = 0; i < list.size(); i++) {
            localList.add(0, list.get(i));// 添加到第一个
            Collections.sort(localList, new OptionalStockComparator.QuationStick());
            cacheStockMap.put(list.get(i).getMarketCode().toLowerCase(), list.get(i));
        }

        Gson gson = GsonFactory.get();
        Type type = new TypeToken<List<Stock>>(){}.getType();
        SharedPreferenceUtil.saveString(NBApplication.from(), getFilename(), OPTIONAL_STOCK_NAME_ID, NBSGsonInstrumentation.toJson(gson, localList, type));
        EventBus.getDefault().post(new ReloadDataFromSharepSharedPreferenceEvent());
        // The server save carries only the batch, not the merged list, and checks the token rather
        // than login state.
        requestSaveOptionalListStock(list);

    }

    /**
     * 删除自选
     */
    private static void delOptionalStockList(Collection<Stock> list, List<Stock> deleteStock) {

        // The list is written as given, so callers pass it with the removed stocks already taken
        // out.
        Gson gson = GsonFactory.get();
        Type type = new TypeToken<List<Stock>>(){}.getType();
        String json = NBSGsonInstrumentation.toJson(gson, list, type);
        SharedPreferenceUtil.saveString(NBApplication.from(), getFilename(), OPTIONAL_STOCK_NAME_ID, json);
        EventBus.getDefault().post(new ReloadDataFromSharepSharedPreferenceEvent());
        // Server deletion needs login here and a non-empty token inside requestDelOptionalStock.
        if (UserHelper.getInstance().isLogin())
            requestDelOptionalStock(deleteStock);

    }

    /**
     * A null addStock marks a list that came from the server, so nothing is sent back; otherwise
     * one add request follows.
     */
    private static void saveOptionalStockList(Collection<Stock> list, Stock addStock) {
        Gson gson = GsonFactory.get();
        Type type = new TypeToken<List<Stock>>(){}.getType();
        String json = NBSGsonInstrumentation.toJson(gson, list, type);
        SharedPreferenceUtil.saveString(NBApplication.from(), getFilename(), OPTIONAL_STOCK_NAME_ID, json);
        EventBus.getDefault().post(new ReloadDataFromSharepSharedPreferenceEvent());
        if (UserHelper.getInstance().isLogin() && addStock != null) {
            requestAddOptionalStock(addStock);
        }
    }

    /**
     * 获取文件名
     *
     * @return 文件名
     */

    private static String getGuestFilename() {
        return OPTIONAL_FILE_NAME ;
    }

    private static String getFilename() {
        String userId = UserHelper.getInstance().getUserId();
        // A null or empty user id selects the guest file, so the guest and each user keep separate
        // lists.
        return TextUtils.isEmpty(userId) ? getGuestFilename() : OPTIONAL_FILE_NAME + userId;
    }

    public static List<Stock> getOptionalStockDataList(final StockDataType type) {
        // Filters the current user's file and copies the result into a new ArrayList, so callers
        // get a modifiable list detached from the filter.
        return Lists.newArrayList(Collections2.filter(getOptionalStockDataList(getFilename()), new Predicate<Stock>() {
            @Override
            public boolean apply(Stock stock) {
                if (TextUtils.equals(type.dataType, StockDataType.HK.dataType)) {
                    return stock != null && (stock.isHkExchange() || StockUtils.isHKIndex(stock.getMarketCode()));
                } else if (TextUtils.equals(type.dataType, StockDataType.HS.dataType)) {
                    // Besides HS exchange stocks this takes stocks with no exchange and isFromSina
                    // stocks that are neither HK nor US indices, so one stock can appear under
                    // more than one type.
                    return ((stock != null && stock.isHsExchange()) ||
                            (stock != null && Strings.isNullOrEmpty(stock.exchange)) ||
                            stock != null && stock.isFromSina
                                    && !StockUtils.isHKIndex(stock.getMarketCode())
                                    && !StockUtils.isUSIndex(stock.getMarketCode()));
                } else if (TextUtils.equals(type.dataType, StockDataType.US.dataType)) {
                    return stock != null && (stock.isUsExchange() || StockUtils.isUSIndex(stock.getMarketCode()));
                } else if (TextUtils.equals(type.dataType, StockDataType.HZ.dataType)) {
                    // This branch tests getMarket() rather than the market code.
                    return stock != null && StockUtils.isHZIndex(stock.getMarket());
                } else {
                    return true;
                }
            }
        }));
    }

    /**
     * Unfiltered list from the current user's file, the same content as passing ALL.
     */
    @Deprecated
    public static List<Stock> getOptionalStockDataList() {
        return getOptionalStockDataList(getFilename());
    }

    private static List<Stock> getOptionalStockDataList(String filename) {
        String json = SharedPreferenceUtil.getString(NBApplication.from(), filename, OPTIONAL_STOCK_NAME_ID);


        Gson gson = GsonFactory.get();
        Type type = new TypeToken<List<Stock>>(){}.getType();
        List<Stock> list = NBSGsonInstrumentation.fromJson(gson, json, type);
        // A null parse result, as when nothing is stored yet, becomes an empty list.
        return list == null ? new ArrayList<Stock>() : list;
    }

    private static void saveStockList(Collection<Stock> list) {
        Gson gson = GsonFactory.get();
        Type type = new TypeToken<List<Stock>>(){}.getType();
        String json = NBSGsonInstrumentation.toJson(gson, list, type);
        SharedPreferenceUtil.saveString(NBApplication.from(), getFilename(), OPTIONAL_STOCK_NAME_ID, json);
        EventBus.getDefault().post(new ReloadDataFromSharepSharedPreferenceEvent());
        // Unlike the delete path, this sends the whole list to the server save request.
        requestSaveOptionalListStock(list);
    }


    public static void resetOptionStockDataList(List<Stock> quotationList) {
        // Emptying the cache makes the next lookup reload from the list written below.
        cacheStockMap = new HashMap<>();
        List<Stock> deleteList = OptionalUtils.INSTANCE.diff(getOptionalStockDataList(StockDataType.ALL), quotationList);
        // When diff yields stocks, storage is written through the delete path with those stocks
        // sent for deletion; otherwise the whole list goes through the save path.
        if (deleteList.size() > 0) {
            delOptionalStockList(quotationList, deleteList);
        } else {
            saveStockList(quotationList);
        }

    }

    /**
     * 本地自选为空且已登录时从服务器拉取
     */
    public static void checkWhetherFetchDatasFromServers(boolean isAsync) {
        List<Stock> datas = getOptionalStockDataList();
        // Fetches only when the current file is empty and the user is logged in, so a non-empty
        // local list is not replaced here.
        if ((datas == null || datas.size() == 0) && UserHelper.getInstance().isLogin()) {
            fetDatasFromServers();
        }
    }

    private static void fetDatasFromServers() {
        unSubscribe(userSubscribe);
        // Expands the response into single items, drops repeated codes, maps each to a Stock (code
        // becomes symbol, id becomes ei), collects them into one list and delivers it on the main
        // thread.
        userSubscribe = HttpApiFactory.getNewStockApi().getOptionList(UserHelper.getInstance().getToken(), "zxg")
                .flatMap(result -> Observable.from(result.datas))
                .distinct(newOptionalStock -> newOptionalStock.getCode())
                .map(newOptionalStock -> {
                    Stock stock = new Stock();
                    stock.exchange = newOptionalStock.getExchange();
                    stock.market = newOptionalStock.getMarket();
                    stock.name = newOptionalStock.getName();
                    stock.symbol = newOptionalStock.getCode();
                    stock.ei = newOptionalStock.getId();
                    return stock;
                }).toList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<Stock>>() {
                    @Override
                    public void onNext(List<Stock> response) {
                        // Empties the guest file, then overwrites the current file with the server
                        // list; when there is no user id both are the same file. The cache is not
                        // touched here.
                        clearDefaultListData();
                        saveOptionalStockList(response, null);
                    }
                });

    }

    private static List<Stock> checkListSize(List<Stock> list) {
        List<Stock> result = list;
        // Keeps the first 200 entries; subList is a view backed by the input list.
        if (list.size() > 200) {
            result = list.subList(0, 200);
        }
        return result;
    }


    /**
     * 清空游客自选数据
     */

    private static void clearDefaultListData() {
        // Writes an empty JSON array rather than removing the key, so later reads yield an empty
        // list.
        Gson gson = GsonFactory.get();
        ArrayList<Stock> stockList = new ArrayList<>();
        Type type = new TypeToken<List<Stock>>(){}.getType();
        String json = NBSGsonInstrumentation.toJson(gson, stockList, type);
        SharedPreferenceUtil.saveString(NBApplication.from(), getGuestFilename(), OPTIONAL_STOCK_NAME_ID, json);
    }

    private static void clearUserListData() {
        Gson gson = GsonFactory.get();
        ArrayList<Stock> stockList = new ArrayList<>();
        Type type = new TypeToken<List<Stock>>(){}.getType();
        String json = NBSGsonInstrumentation.toJson(gson, stockList, type);
        // Same as clearDefaultListData but for the current file, which is the guest file when no
        // user id is set.
        SharedPreferenceUtil.saveString(NBApplication.from(), getFilename(), OPTIONAL_STOCK_NAME_ID, json);
    }


    private static void requestDelOptionalStock(List<Stock> deleteStockList) {
        // Without a token the deletion stays local.
        if (TextUtils.isEmpty(UserHelper.getInstance().getToken()) == false) {
            unSubscribe(delSubscribe);
            // The server identifies deletions by ids taken from the stocks; the mapped response is
            // not used.
            delSubscribe = HttpApiFactory.getNewStockApi().deleteOption(UserHelper.getInstance().getToken(), "zxg", OptionalUtils.INSTANCE.getIds(deleteStockList))
                    .flatMap(result -> Observable.from(result.datas))
                    .map(newOptionalStock -> {
                        Stock stock = new Stock();
                        stock.exchange = newOptionalStock.getExchange();
                        stock.market = newOptionalStock.getMarket();
                        stock.name = newOptionalStock.getName();
                        stock.symbol = newOptionalStock.getCode();
                        stock.ei = newOptionalStock.getId();
                        return stock;
                    }).toList().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<List<Stock>>() {
                        @Override
                        public void onNext(List<Stock> response) {
                        }
                    });
        }
    }

    private static void requestSaveOptionalListStock(Collection<Stock> saveStockList) {
        if (TextUtils.isEmpty(UserHelper.getInstance().getToken()) == false) {
            Gson gson = GsonFactory.get();
            Type type = new TypeToken<List<Stock>>() {
            }.getType();
            // Field names become the server's by text replacement over the whole JSON string, e.g.
            // {"name":..,"symbol":..} becomes {"secNm":..,"inst":..}.
            String json = NBSGsonInstrumentation.toJson(gson, saveStockList, type).replace("name", "secNm")
                    .replace("symbol", "inst");
            unSubscribe(saveSubscribe);
            // The channel id comes from the user object, or "0" when there is none.
            saveSubscribe = HttpApiFactory.getNewStockApi().saveOptionList(UserHelper.getInstance().getUser() != null ? String.valueOf(UserHelper.getInstance().getUser().channelId) : "0", UserHelper.getInstance().getToken(), "zxg", json)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<Result<List<NewOptionalStock>>>() {
                        @Override
                        public void onNext(Result<List<NewOptionalStock>> response) {
                        }
                    });

        }
    }

    private static void requestAddOptionalStock(Stock addStock) {
        if (TextUtils.isEmpty(UserHelper.getInstance().getToken()) == false) {

            unSubscribe(addSubscribe);
            // Sends one stock; the list the server returns overwrites local storage.
            addSubscribe = HttpApiFactory.getNewStockApi().saveOption(UserHelper.getInstance().getToken(), "zxg", addStock.market, addStock.exchange, addStock.symbol, addStock.name)
                    .flatMap(result -> Observable.from(result.datas))
                    .map(newOptionalStock -> {
                        Stock stock = new Stock();
                        stock.exchange = newOptionalStock.getExchange();
                        stock.market = newOptionalStock.getMarket();
                        stock.name = newOptionalStock.getName();
                        stock.symbol = newOptionalStock.getCode();
                        stock.ei = newOptionalStock.getId();
                        return stock;
                    }).toList().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<List<Stock>>() {
                        @Override
                        public void onNext(List<Stock> response) {
                            // Saved with a null addStock so this write sends no further add
                            // request.
                            saveOptionalStockList(response, null);
                        }
                    });
        }
    }

    /**
     * 清空数据
     */
    public static void clearCache() {
        // Resets the cache, empties the current file, then refetches from the server.
        cacheStockMap = new HashMap<>();
        clearUserListData();
        addOnlineConfigStocksToDefault();
    }

    /**
     * 从服务器拉取自选股票
     */
    private static void addOnlineConfigStocksToDefault() {
        // The stored list is replaced only if the request succeeds and onNext runs.
        fetDatasFromServers();
    }

    /**
     * 反订阅
     * 传入参数为null将直接跳过
     *
     * @param mSubscription 订阅
     */
    private static void unSubscribe(Subscription mSubscription) {
        // Null and already-unsubscribed subscriptions are skipped.
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
        }
    }

    public static void checkForFirstStart() {
        // The flag lives in the guest file whichever user is logged in, and it is set right after
        // the request starts, so a failed fetch is not retried here.
        if (SharedPreferenceUtil.getBoolean(NBApplication.from(), getGuestFilename(), HAVE_ADD_DEFAULT_STOCK, false) == false) {
            addOnlineConfigStocksToDefault();
            SharedPreferenceUtil.saveBoolean(NBApplication.from(), getGuestFilename(), HAVE_ADD_DEFAULT_STOCK, true);
        }
    }

    /**
     * 只更新固定字段
     *
     * @param quotationList 来源
     * @param optionalStock 自选
     */
    private static void partCopy(Stock quotationList, Stock optionalStock) {
        // Only name, symbol and isTop are copied; the target's other fields keep their values.
        optionalStock.name = quotationList.name;
        optionalStock.symbol = quotationList.symbol;
        optionalStock.isTop = quotationList.isTop;
    }


}

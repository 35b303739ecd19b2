/*
 * Drives the hot-stock screening screen. Each fetch cancels earlier requests and the live quote
 * feed, then loads either the full hot list or a filtered list chosen by three tab flags, on an IO
 * thread with results on the main thread. Results become currentData, and filtered ones first take
 * names and prices from the last full list. The list is shown sorted at once, then live quotes are
 * subscribed for its codes. EventBus quote events patch currentData in place and schedule at most
 * one sorted refresh per second. Becoming visible fetches and registers for events; becoming
 * invisible undoes both and drops pending refreshes.
 */
package com.sina.ggt.quote.select.hotnugget;

import android.os.Bundle;
import android.os.Handler;

import com.nortevio.appframework.BasePresenter;
import com.nortevio.logutil.Logger;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import rx.Subscription;
import com.google.common.collect.Ordering;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotNuggetPresenter extends BasePresenter<HotNuggetModel, HotNuggetView> {

    /**
     * Delay in milliseconds for handler.postDelayed, so live ticks are batched into at most one
     * re-sort per second.
     */
    private static final long DEFAULT_DELAY = 1000;
    private static final String TAG = "HotNuggetDetail";
    /**
     * One 0/1 flag per filter tab, indexed like getTabName; getFilterNum packs them into the
     * request number.
     */
    private int[] params = {0, 0, 0};
    /**
     * Last full hot list; it starts empty, so filtered results get no merge until a full list has
     * been fetched.
     */
    private ArrayList<Quotation> allData = new ArrayList<>();
    private ArrayList<Quotation> currentData = new ArrayList<>();
    /**
     * Request for filtered stocks. getAllHotsub is the full-list request, and sinaSubscription is
     * the live quote feed, which onNewQuotation also uses as its on/off switch.
     */
    private Subscription subscribe;
    private Subscription getAllHotsub;
    private Subscription sinaSubscription;
    private Handler handler = new Handler();
    /**
     * True while a refreshRunnable is posted and has not yet run; it stops further ticks from
     * posting more.
     */
    private boolean isScheduleRefresh;
    /**
     * Reused buffer of Quotation copies that copy() refills in place while the size is unchanged.
     */
    private ArrayList<Quotation> copyData;

    public HotNuggetPresenter(HotNuggetModel model, HotNuggetView view) {
        super(model, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 点击条件选择
     */
    public void checkTab(int tabIndex, boolean isSelected) {
        String clickEventContent = getTabName(tabIndex);
        // Without the permission, the view is told to undo the check and show a dialog, and params
        // and the data stay as they were.
        if (checkPermission()) {
            params[tabIndex] = isSelected ? 1 : 0;
            fetchData();
            trackValidTabClick(clickEventContent);
        } else {
            view.cancleCheck(tabIndex);
            view.showCopyWechatDialog(clickEventContent);
        }
    }

    private void trackValidTabClick(String clickEventContent) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("热股淘金页面")
                .withElementContent(clickEventContent)
                .track();
    }

    private String getTabName(int tabIndex) {
        String clickEventContent = "";
        if (tabIndex == 0) {
            clickEventContent = "热股淘金-二次筛选温和放量";
        } else if (tabIndex == 1) {
            clickEventContent = "热股淘金-二次筛选资金流入";
        } else {
            clickEventContent = "热股淘金-二次筛选多头趋势";
        }
        return clickEventContent;
    }

    private boolean checkPermission() {
        return UserHelper.getInstance().hasPermission(1);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        fetchData();

        registerEventBus();
    }

    public void fetchData() {
        view.showProgress();
        // Both requests and the quote feed are cancelled first, so a slow earlier response cannot
        // overwrite this one and stale ticks or a posted refresh cannot touch the new list.
        unSubscribeAll();

        unSubscribeQuoteData();

        if (getFilterNum() == 0) {
            getAllHotStocks();
        } else {
            getFilterData();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        unRegisterEventBus();
        unSubscribeAll();
        unSubscribeQuoteData();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取所有热股
     */
    private void getAllHotStocks() {
        getAllHotsub = model.getAllHotStocks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<Quotation>>() {
                    @Override
                    public void onNext(List<Quotation> quotation) {

                        // The list is wrapped in a Result with code 0 so both request paths share
                        // handleRequestData.
                        Result<List<Quotation>> result = new Result<>();
                        result.code = 0;
                        result.data = quotation;
                        handleRequestData(result, true);
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        view.showError();
                    }
                });
    }

    /**
     * 执行筛选过后的数据
     */
    private void getFilterData() {
        subscribe = model.getHotFilterStocks(getFilterNum())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<Quotation>>() {
                    @Override
                    public void onNext(List<Quotation> quotation) {
                        Result<List<Quotation>> result = new Result<>();
                        result.code = 0;
                        result.data = quotation;
                        handleRequestData(result, false);
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        view.showError();
                    }
                });
    }

    /**
     * Reads params as a binary number with index 0 as the highest bit, e.g. {1,0,1} gives 4+0+1 =
     * 5. A result of 0 means no filter, and fetchData then loads the full list.
     */
    private int getFilterNum() {
        int filterNum = 0;
        for (int index = 0; index < params.length; index++) {
            filterNum += Math.pow(2, params.length - index - 1) * params[index];
        }
        return filterNum;
    }

    /**
     * 处理返回的热股数据
     */
    private void handleRequestData(Result<List<Quotation>> result, boolean isAllHotStocksResult) {
        // A null or empty list shows the empty state and leaves currentData as it was; the quote
        // feed stays off because fetchData already cancelled it.
        if (result.isSuccess()) {
            if (result.data != null && !result.data.isEmpty()) {
                currentData = ((ArrayList<Quotation>) result.data);
                // Merges before allData is replaced, so filtered stocks take name and prices from
                // the last full list. A full-list result is used as fetched.
                if (!isAllHotStocksResult) {
                    unpdateFromCache(currentData);
                }
                if (isAllHotStocksResult) {
                    // For a full-list result allData and currentData are the same list, so live
                    // ticks also update the prices later merged into filtered results.
                    allData = (ArrayList<Quotation>) result.data;
                    view.storeAllData(allData);
                }
                // Shows the sorted list at once, then subscribes to quotes for exactly the codes
                // in currentData.
                refreshRunnable.run();
                subScribeQuoteData();
            } else {
                view.showEmpty();
            }
        } else {
            view.showError();
        }
    }

    /**
     * Mutates each filtered Quotation in place, matching by market code against every full-list
     * entry; with duplicate codes in allData the last match wins. Cost is filtered size times full
     * size.
     */
    private void unpdateFromCache(ArrayList<Quotation> filterData) {
        if (filterData != null && allData != null) {
            for (Quotation filterQuotation : filterData) {
                for (Quotation allQuotation : allData) {
                    if (allQuotation.getMarketCode().equals(filterQuotation.getMarketCode())) {
                        filterQuotation.name = allQuotation.name;
                        filterQuotation.now = allQuotation.now;
                        filterQuotation.selectPrice = allQuotation.selectPrice;
                        filterQuotation.upDown = allQuotation.upDown;
                        filterQuotation.upDownPercent = allQuotation.upDownPercent;
                    }
                }
            }
        }
    }


    private void subScribeQuoteData() {
        sinaSubscription = QuotationSubscriptions.plainSubscription(getTopics(currentData));
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private void unSubscribeQuoteData() {
        if (sinaSubscription != null) {
            sinaSubscription.unsubscribe();
        }
        sinaSubscription = null;
        handler.removeCallbacksAndMessages(null);
        isScheduleRefresh = false;
    }

    /**
     * Returns null rather than an empty array when there are no quotations.
     */
    private String[] getTopics(List<Quotation> quotations) {
        String[] topics = null;
        if (quotations != null && !quotations.isEmpty()) {
            topics = new String[quotations.size()];
            for (int i = 0; i < quotations.size(); i++) {
                topics[i] = quotations.get(i).getMarketCode();
            }
        }
        return topics;
    }

    @Subscribe
    public void onNewQuotation(QuotationEvent quotationEvent) {
        // Ignores events unless the quote feed is on, so ticks between a fetch and its response
        // are dropped.
        if (sinaSubscription != null) {
            Logger.debug("onNewQuotation", TAG);
            Quotation quotation = quotationEvent.quotation;
            if (quotation != null) {
                // Utils.contains gives the position in currentData or -1, so only listed stocks
                // are updated.
                int index = Utils.contains(currentData, quotation);
                if (index > -1) {
                    Quotation toUpdateQuotation = currentData.get(index);
                    toUpdateQuotation.name = quotation.name;
                    toUpdateQuotation.upDownPercent = quotation.upDownPercent;
                    toUpdateQuotation.upDown = quotation.upDown;
                    // A zero latest price falls back to the close, e.g. now 0 and close 12.3
                    // stores 12.3.
                    toUpdateQuotation.now = quotation.now == 0 ? quotation.close : quotation.now;
                    sortAndRefresh();
                }
            }
        }
    }

    private void sortAndRefresh() {
        // Example: twenty ticks within one second post a single refresh; the runnable clears the
        // flag so the next tick schedules another.
        if (!isScheduleRefresh) {
            isScheduleRefresh = true;
            handler.postDelayed(refreshRunnable, DEFAULT_DELAY);
        }
    }

    /**
     * Sorts by total change from the select price to the latest price, largest first. With o1 at
     * 5% and o2 at 8% the difference is 3, so compare returns 1 and o2 comes first. Equal values
     * keep their order, because Guava's sortedCopy is stable.
     */
    Ordering<Quotation> ordering = Ordering.from(new Comparator<Quotation>() {
        @Override
        public int compare(Quotation o1, Quotation o2) {
            float totalUpDown1 = Utils.calculateTotalUpDownPercent(o1.getSelectPrice(), o1.now);
            float totalUpDown2 = Utils.calculateTotalUpDownPercent(o2.getSelectPrice(), o2.now);
            float difference = totalUpDown2 - totalUpDown1;
            return difference == 0 ? 0 : difference > 0 ? 1 : -1;
        }
    });

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first so ticks arriving during or after this run can schedule the next
            // refresh.
            isScheduleRefresh = false;
            if (currentData != null && !currentData.isEmpty()) {
                // Sorts a copy so currentData keeps its order for index lookups and the list
                // handed to the view is separate from it.
                List<Quotation> quotes = ordering.sortedCopy(copy(currentData));
                view.refreshData((ArrayList<Quotation>) quotes);
            }
        }
    };

    private List<Quotation> copy(List<Quotation> list) {
        if (list != null) {
            // With an unchanged size the existing copies are overwritten in place; otherwise a
            // fresh list is built. selectDate and selectPrice are set alongside Quotation.copy,
            // and the sort reads selectPrice.
            if (copyData != null && copyData.size() == list.size()) {
                for (int i = 0; i < list.size(); i++) {
                    copyData.get(i).copy(list.get(i));
                    copyData.get(i).selectDate = list.get(i).selectDate;
                    copyData.get(i).selectPrice = list.get(i).selectPrice;
                }
                return copyData;

            } else {
                copyData = new ArrayList<>(list.size());
                for (int i = 0; i < list.size(); i++) {
                    Quotation quotation = new Quotation();
                    quotation.copy(list.get(i));
                    quotation.selectDate = list.get(i).selectDate;
                    quotation.selectPrice = list.get(i).selectPrice;
                    copyData.add(quotation);
                }
                return copyData;
            }
        }
        // A null list yields a new empty list and leaves copyData unchanged.
        return new ArrayList<>();
    }


    private void unSubscribe(Subscription subscription) {
        // Skips null subscriptions and ones that have already ended.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void unSubscribeAll() {
        unSubscribe(subscribe);
        unSubscribe(getAllHotsub);
    }
}

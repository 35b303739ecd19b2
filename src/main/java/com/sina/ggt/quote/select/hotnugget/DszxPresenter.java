/*
 * Loads a list of quotations, keeps it updated from a live quote stream, and sends the view copies
 * sorted by total change since selection. loadDSZX fetches the list, merges cached fields from the
 * view, renders it once and then subscribes to quote topics. EventBus quotation events update the
 * shared currentData in place, and a Handler then coalesces redraws into one per second. The work
 * starts in onUserVisible and stops in onUserInvisible, which must alternate, because registering
 * with EventBus twice throws.
 */
package com.sina.ggt.quote.select.hotnugget;

import android.os.Handler;

import com.nortevio.appframework.BasePresenter;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import rx.Subscription;
import com.google.common.collect.Ordering;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DszxPresenter extends BasePresenter<HotNuggetModel, DszxView> {
    private Subscription dszxSubscribe;
    private List<Quotation> currentData;
    private Subscription sinaSubscription;
    /**
     * Bound to the thread that constructs the presenter; each delayed refresh runs there.
     */
    private Handler handler = new Handler();
    /**
     * The coalescing window in milliseconds: every quote update inside it leads to a single
     * redraw.
     */
    private static final long DEFAULT_DELAY = 1000L;
    /**
     * True while a refresh is posted and not yet run, so further updates do not post again.
     */
    private boolean isScheduleRefresh;

    /**
     * Reused between refreshes while the list size stays the same, which avoids building new
     * Quotation objects on every tick.
     */
    private ArrayList<Quotation> copyData;

    public DszxPresenter(HotNuggetModel model, DszxView view) {
        super(model, view);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        loadDSZX();
        registerEventBus();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void loadDSZX() {
        view.showProgress();
        // The old quote stream and any pending refresh belong to the previous list, so they are
        // cleared before new data arrives.
        unSubscribeQuoteData();
        unsubscribe(dszxSubscribe);
        dszxSubscribe = model.getDSZXStocks().subscribe(new NBSubscriber<Result<List<Quotation>>>() {
            @Override
            public void onNext(Result<List<Quotation>> stringListResult) {
                if (stringListResult.isSuccess()) {
                    if (stringListResult.data != null && !stringListResult.data.isEmpty()) {
                        currentData = stringListResult.data;
                        // The cast requires the result list to be an ArrayList.
                        unpdateFromCache((ArrayList<Quotation>) currentData);
                        // Runs at once rather than through the handler, so the first render has no
                        // delay.
                        refreshRunnable.run();
                        // Topics are built only here, after currentData is known to be non-empty,
                        // so getTopics never returns null on this path.
                        subScribeQuoteData();
                    } else {
                        view.showEmpty();
                    }
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onError(NBException e) {
                super.onError(e);
                // The error code 13001 counts as no data and shows the empty state; every other
                // code shows the error state. HotNuggetModel's stub result carries code 500, so it
                // leads to showError.
                if (e.errorResult.code == 13001) {
                    view.showEmpty();
                } else {
                    view.showError();
                }
            }
        });
    }

    /**
     * Copies name, prices and change fields from the view's cached list onto matching quotations
     * by market code. The scan is nested, so n items against m cached entries take n·m
     * comparisons, and when several cached entries match, the last one wins.
     */
    private void unpdateFromCache(ArrayList<Quotation> quotations) {
        List<Quotation> allData = view.getAllData();
        if (quotations == null || allData == null) {
            return;
        }

        for (Quotation q : quotations) {
            for (Quotation aq : allData) {
                if (aq.getMarketCode().equals(q.getMarketCode())) {
                    q.name = aq.name;
                    q.now = aq.now;
                    q.selectPrice = aq.selectPrice;
                    q.upDown = aq.upDown;
                    q.upDownPercent = aq.upDownPercent;
                }
            }
        }
    }

    private void subScribeQuoteData() {
        sinaSubscription = QuotationSubscriptions.plainSubscription(getTopics(currentData));
    }

    @Subscribe
    public void onNewQuotation(QuotationEvent event) {
        // Without a live subscription, events are ignored, so updates that arrive after
        // unsubscribing or before a load leave the list alone.
        if (sinaSubscription != null) {
            if (event.quotation != null) {
                // Utils.contains yields the item's position, and -1 when the quotation is absent
                // from the list.
                int index = Utils.contains(currentData, event.quotation);
                if (index > -1) {
                    final Quotation quotation = currentData.get(index);
                    quotation.name = event.quotation.name;
                    quotation.upDownPercent = event.quotation.upDownPercent;
                    quotation.upDown = event.quotation.upDown;
                    // fall back to the close price when no current price is set
                    quotation.now = event.quotation.now == 0.0f ? event.quotation.close : event.quotation.now;
                    // Updates mutate currentData in place; only the copy made in refreshRunnable
                    // is sorted and shown.
                    sortAndRefresh();
                }
            }

        }
    }

    private void sortAndRefresh() {
        // For example, twenty updates within one second post the runnable once, at the first
        // update, and it redraws 1000 ms later with all twenty applied.
        if (!isScheduleRefresh) {
            isScheduleRefresh = true;
            handler.postDelayed(refreshRunnable, DEFAULT_DELAY);
        }
    }

    /**
     * Maps each quotation to its market code in list order, and returns null for a null or empty
     * list.
     */
    private String[] getTopics(List<Quotation> data) {
        String[] topics = null;
        if (data != null && !data.isEmpty()) {
            topics = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                topics[i] = data.get(i).getMarketCode();
            }
        }
        return topics;
    }

    private void unSubscribeQuoteData() {
        if (sinaSubscription != null) {
            sinaSubscription.unsubscribe();
        }
        sinaSubscription = null;
        // A null token removes every callback this handler has pending, and clearing the flag lets
        // the next update schedule again.
        handler.removeCallbacksAndMessages(null);
        isScheduleRefresh = false;
    }

    /**
     * Returns a list of separate Quotation objects that carry source's values plus selectDate and
     * selectPrice. When the size matches the cached list, its objects are overwritten; otherwise a
     * new list is built. A null source gives a new empty list.
     */
    private List<Quotation> copy(List<Quotation> source) {
        if (source != null) {
            if (copyData != null && copyData.size() == source.size()) {
                for (int i = 0; i < source.size(); i++) {
                    copyData.get(i).copy(source.get(i));
                    copyData.get(i).selectDate = source.get(i).selectDate;
                    copyData.get(i).selectPrice = source.get(i).selectPrice;
                }
                return copyData;
            } else {
                copyData = new ArrayList<>(source.size());
                for (int i = 0; i < source.size(); i++) {
                    Quotation quotation = new Quotation();
                    quotation.copy(source.get(i));
                    quotation.selectDate = source.get(i).selectDate;
                    quotation.selectPrice = source.get(i).selectPrice;
                    copyData.add(quotation);
                }
                return copyData;
            }
        }
        return new ArrayList<>();
    }


    /**
     * Sorts by total change in descending order, computed from selectPrice and now. For example,
     * if o1 gives 5 and o2 gives 2, value is 2 - 5 = -3, so the result is -1 and o1 comes first.
     */
    Ordering<Quotation> ordering = Ordering.from(new Comparator<Quotation>() {
        @Override
        public int compare(Quotation o1, Quotation o2) {
            float a = Utils.calculateTotalUpDownPercent(o1.getSelectPrice(), o1.now);
            float b = Utils.calculateTotalUpDownPercent(o2.getSelectPrice(), o2.now);
            float value = b - a;
            if (value == 0) {
                return 0;
            } else return value > 0 ? 1 : -1;
        }
    });

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before any work, so updates arriving during this refresh can
            // schedule the next one.
            isScheduleRefresh = false;
            if (currentData == null || currentData.isEmpty()) {
                return;
            }
            List<Quotation> copy = copy(currentData);
            // sortedCopy returns a new list, so the view's list is separate from copyData, even
            // though its elements are shared.
            copy = ordering.sortedCopy(copy);
            view.refreshData(copy);
        }
    };

    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Stops the pending request, the quote stream with its scheduled refresh, and event
        // delivery, so nothing touches the view while hidden.
        unsubscribe(dszxSubscribe);
        unSubscribeQuoteData();
        unRegisterEventBus();
    }

    private void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

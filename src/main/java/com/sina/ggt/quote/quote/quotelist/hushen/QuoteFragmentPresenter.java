/*
 * Keeps a quote list screen supplied with live ranking and index data while the user can see it.
 * When the screen becomes visible, the presenter registers on the default EventBus and, after a
 * short delay, opens one market-rankings push subscription for a fixed set of codes. It routes
 * each incoming ranking event to the matching refresh method on the view. It forwards quote events
 * only for those fixed codes. Hiding the screen or destroying its view cancels the pending delay,
 * unregisters from the bus and closes the subscription.
 */
package com.sina.ggt.quote.quote.quotelist.hushen;

import android.os.Bundle;
import android.os.Handler;

import com.nortevio.appframework.BasePresenter;
import com.nortevio.mvp.framework.model.RxModel;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.socket.QuotationSubscriptions;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.sina.ggt.eventbus.AmplitudeRankEvent;
import com.sina.ggt.eventbus.QuotationEvent;
import com.sina.ggt.eventbus.TurnoverRateRanksEvent;
import com.sina.ggt.eventbus.UpDownRankEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuoteFragmentPresenter extends BasePresenter<RxModel, QuoteFragmentView> {

    /**
     * Fixed market codes, used twice: as the request list for the rankings subscription and as the
     * filter that decides which quote events reach the top area of the view.
     */
    private static final ArrayList<String> TOP_AREA_MARKET_CODE = new ArrayList<String>() {
        {
            add("sh000001");
            add("sz399001");
            add("sz399006");
            add("sh000300");
            add("sh000016");
            add("sh000905");
        }
    };

    /**
     * Created with the presenter, so delayed work runs on that thread's looper; it only ever holds
     * the pending subscribe task.
     */
    private Handler handler = new Handler();
    /**
     * The single live push subscription; it is replaced on every delayed subscribe and closed by
     * unRegist.
     */
    private Subscription sinaSubscription;

    public QuoteFragmentPresenter(RxModel rxModel, QuoteFragmentView baseMvpView) {
        super(rxModel, baseMvpView);
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegist();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // Registering before subscribing means the bus is already listening when the new
        // subscription starts producing pushes.
        regist();
        subscribeQuote();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();

        // Stops event delivery and the push subscription while hidden; onUserVisible starts both
        // again.
        unRegist();
    }

    private void regist() {
        // onUserVisible can run many times, and EventBus throws if the same subscriber is
        // registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void subscribeQuote() {
        // Drops any subscribe still waiting, so calls less than 100 ms apart start only one
        // subscription, for the last call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closes the previous subscription first, so at most one rankings subscription is
                // open at a time.
                if (sinaSubscription != null) {
                    sinaSubscription.unsubscribe();
                }
                sinaSubscription = QuotationSubscriptions.withMarketRankings(TOP_AREA_MARKET_CODE.toArray(new String[]{}));

            }
        }, 100);
    }

    private void unRegist() {
        // Cancels a subscribe that is still pending; without this, a task posted just before
        // hiding would open a subscription after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (sinaSubscription != null) {
            sinaSubscription.unsubscribe();
        }
    }

    /**
     * 获取涨跌幅排行榜
     */
    @Subscribe
    public void onUpDownRankList(UpDownRankEvent event) {
        // One event type carries both up and down rankings; the flag picks which list the view
        // refreshes.
        if (event.isUpRank) {
            view.refreshUpList(event.upDownRanks);
        } else {
            view.refreshDownList(event.upDownRanks);
        }
    }


    /**
     * 获取振幅排行榜
     */
    @Subscribe
    public void onAmplitudeList(AmplitudeRankEvent event) {
        view.refreshAmplitudeList(event.amplitudeRanks);
    }

    /**
     * 获取换手率排行
     */
    @Subscribe
    public void onTurnoverRateList(TurnoverRateRanksEvent event){
        view.refreshTurnoverRateRank(event.turnoverRateRanks);
    }

    /**
     * 顶部指数的行情推送
     */
    @Subscribe
    public void onQuotationEvent(QuotationEvent event) {
        // Ignores null events, null quotes and LongQuotation instances; of the rest, only quotes
        // whose market code is in the fixed list reach the top area.
        if (event != null && event.quotation != null && !(event.quotation instanceof LongQuotation)) {
            if (TOP_AREA_MARKET_CODE.contains(event.quotation.getMarketCode())) {
                view.refreshTopQuote(event.quotation);
            }
        }
    }

}

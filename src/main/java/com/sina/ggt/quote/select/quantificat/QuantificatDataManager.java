package com.sina.ggt.quote.select.quantificat;

import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.QuantificatHistoryData;
import com.sina.ggt.httpprovider.data.SinaResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The quantified strategy's yields shared by the select tab and the quantified page: the annual
 * yield (year_p) and the CSI 300's yield over the same span (totalProfits300), both in percent,
 * taken from the newest entry of the backtest history. Each successful load posts a
 * QuantificateEvent; both stay 0 until then.
 */
public class QuantificatDataManager {
    public static double year_p;
    public static double totalProfits300;

    private static Subscription subscription;

    /**
     * A load still running is not started again.
     */
    public static void startLoadData() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        subscription = HttpApiFactory.getSinaTouZiApi().getQuantificatHistory()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<List<QuantificatHistoryData>>>() {
                    @Override
                    public void onNext(SinaResult<List<QuantificatHistoryData>> result) {
                        if (!result.isSuccess() || result.result.data == null || result.result.data.isEmpty()) {
                            return;
                        }
                        List<QuantificatHistoryData> history = result.result.data;
                        QuantificatHistoryData newest = history.get(history.size() - 1);
                        year_p = newest.year_p;
                        totalProfits300 = newest.totalProfits300;
                        EventBus.getDefault().post(new QuantificateEvent(year_p));
                    }
                });
    }
}

/*
 * Drives paged loading of earlier video lists for the previous-videos view. Each loadData call
 * requests PAGE_SIZE entries from startDay and shows what arrives. It then moves startDay to the
 * day before the last entry's date, so the next call continues from there. The request is
 * registered with the base presenter, and unsubscribe also releases the live-room subscription
 * when one is held.
 */
package com.sina.ggt.live.video.previous;

import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.data.PreviousListVideo;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.type.LiveType;
import com.sina.ggt.mqttprovider.live.LiveSubscription;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import rx.Subscription;

public class PreVideoActivityPresenter extends NBActivityPresenter<PreVideoActivityModel, PreVideoActivityView> {

    private static final int PAGE_SIZE = 5;
    private   Subscription subscribe;
    private   LiveSubscription liveSubscription;
    private LiveType liveType;
    /**
     * Stays null until the first non-empty page arrives, so the first request goes out without a
     * cursor.
     */
    private String startDay = null;

    public PreVideoActivityPresenter(PreVideoActivityModel model, PreVideoActivityView view) {
        super(model, view);
    }

    /**
     * Steps a yyyy-MM-dd string back by one day. The fifth of a month becomes the fourth, and the
     * first of a month becomes the last day of the month before. A string in any other format
     * makes DateTime.parse throw.
     */
    private String correctionDay(String nextStartDay) {
        return DateTime.parse(nextStartDay, DateTimeFormat.forPattern("yyyy-MM-dd")).plusDays(-1).toString(DateTimeFormat.forPattern("yyyy-MM-dd"));
    }

    public void loadData() {

        subscribe = model.getVideoList(startDay, PAGE_SIZE)
                .subscribe(new NBSubscriber<Result<List<PreviousListVideo>>>() {
                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        view.showLoadFailed();
                    }

                    @Override
                    public void onNext(Result<List<PreviousListVideo>> result) {
                        // A Result that is not successful, or has null data, is dropped without
                        // calling showLoadFailed. Only onError reports a failure to the view.
                        if (result.isSuccess() && result.data != null) {
                            view.showLoadData(result.data);
                            // An empty page leaves startDay unchanged, so the next loadData sends
                            // the same request again.
                            if (!result.data.isEmpty()) {
                                startDay = correctionDay(result.data.get(result.data.size() - 1).date);
                            }
                        }
                    }
                });

        if(liveSubscription == null){
      }
        addSubscription(subscribe);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribe();
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        if(liveSubscription != null){
            liveSubscription.unSubscribe();
        }
    }

}

/*
 * Wraps the two data sources the previous-videos screen uses: a paged HTTP fetch of earlier video
 * lists, and a live-room message subscription. getVideoList runs the request on the IO scheduler
 * and delivers results on the Android main thread, so subscribers may touch views directly.
 */
package com.sina.ggt.live.video.previous;

import com.nortevio.mvp.framework.model.RxModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.PreviousListVideo;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener;
import com.sina.ggt.mqttprovider.live.LiveConnectionApi;
import com.sina.ggt.mqttprovider.live.LiveSubscription;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PreVideoActivityModel extends RxModel {

    /**
     * The end parameter is the paging cursor and goes straight to the API. The presenter passes
     * null on the first call and a yyyy-MM-dd day string afterwards. count is sent as the page
     * size.
     */
    public Observable<Result<List<PreviousListVideo>>> getVideoList(String end, int count) {
        return HttpApiFactory.getGgtApi()
                .fetchPreviousVideoList(end, count)
                .map(new Func1<Result<List<PreviousListVideo>>, Result<List<PreviousListVideo>>>() {
                    @Override
                    public Result<List<PreviousListVideo>> call(Result<List<PreviousListVideo>> result) {
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public LiveSubscription subScribeLiveState(String liveRoomId, LiveRoomMessageListener messageListener) {
        return LiveConnectionApi.subscribeLiveRoom(liveRoomId, messageListener);
    }
}

/*
 * Wraps the live-hall data sources for a presenter. Each of the three fetch methods takes a
 * request observable from the live API, subscribes to it on the IO scheduler and delivers results
 * on the Android main thread, so subscribers can update views directly. subscribeLiveHall hands
 * the hall id and listener straight to the live connection API and returns its subscription handle
 * to the caller.
 */
package com.sina.ggt.live.hall;

import com.nortevio.mvp.framework.model.RxModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.CourseInfo;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.Programme;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener;
import com.sina.ggt.mqttprovider.live.LiveConnectionApi;
import com.sina.ggt.mqttprovider.live.LiveSubscription;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveHallModel extends RxModel {

    /**
     * Courses for the investment section. Unlike the two methods below, it takes no argument.
     */
    public Observable<Result<List<CourseInfo>>> getLiveHallCourseInfo() {
        return HttpApiFactory.getLiveApi()
                .fetchLiveHallCourses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<List<LiveRoom>>> getLiveHallInfo(String professorId) {
        return HttpApiFactory.getLiveApi()
                .getLiveHallInfo(professorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<List<Programme>>> getProgrammeInfo(String userName) {
        return HttpApiFactory.getLiveApi()
                .getProgrammeInfo(userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No scheduler is applied here. Messages arrive on whatever thread the connection API uses for
     * the listener.
     */
    public LiveSubscription subscribeLiveHall(String hallId, LiveRoomMessageListener listener) {
        return LiveConnectionApi.subscribeLiveRoom(hallId, listener);
    }
}

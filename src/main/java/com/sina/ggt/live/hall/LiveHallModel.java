package com.sina.ggt.live.hall;

import com.nortevio.mvp.framework.b.a_2;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.CourseInfo;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.Programme;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener;
import com.sina.ggt.mqttprovider.live.LiveConnectionApi;
import com.sina.ggt.mqttprovider.live.LiveSubscription;

import java.util.List;

import rx.f_2;
import rx.schedulers.Schedulers;

/**
 * Wraps the live API calls and the live-room subscription used by the live hall screen.
 */
public class LiveHallModel extends a_2 {

    /**
     * All three fetches share the same chain with Schedulers.io() applied here, so callers get a
     * ready-to-subscribe stream. Keep any new fetch in the same shape.
     */
    public f_2<Result<List<CourseInfo>>> getLiveHallCourseInfo() {
        return HttpApiFactory.getLiveApi()
                .fetchLiveHallCourses()
                .b(Schedulers.io())
                .a(rx.android.b.a_2.a());
    }

    public f_2<Result<List<LiveRoom>>> getLiveHallInfo(String professorId) {
        return HttpApiFactory.getLiveApi()
                .getLiveHallInfo(professorId)
                .b(Schedulers.io())
                .a(rx.android.b.a_2.a());
    }

    public f_2<Result<List<Programme>>> getProgrammeInfo(String userName) {
        return HttpApiFactory.getLiveApi()
                .getProgrammeInfo(userName)
                .b(Schedulers.io())
                .a(rx.android.b.a_2.a());
    }

    /**
     * hallId is passed through unchanged as a live room id. The caller keeps the returned
     * LiveSubscription, and this model holds no reference to it.
     */
    public LiveSubscription subscribeLiveHall(String hallId, LiveRoomMessageListener listener) {
        return LiveConnectionApi.subscribeLiveRoom(hallId, listener);
    }
}

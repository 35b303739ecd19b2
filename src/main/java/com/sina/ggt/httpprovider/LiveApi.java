/*
 * Declares the Retrofit endpoints for research reports, professors, courses, the live hall and
 * programmes. Its paths start with api/ and have no version segment, unlike the api/1/ paths of
 * GGTApi. Each call returns an RxJava Observable of Result and sends its GET request only when
 * subscribed.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.CourseInfo;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.Professor;
import com.sina.ggt.httpprovider.data.Programme;
import com.sina.ggt.httpprovider.data.ResearchReport;
import com.sina.ggt.httpprovider.data.Result;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 直播大厅、课程、老师和研报
 */
public interface LiveApi {

    /**
     * A null type is omitted from the query, while pageSize and pageIndex are primitives and
     * always sent.
     */
    @GET("api/report/list")
    Observable<Result<ArrayList<ResearchReport>>> getReserachReportList(@Query("type") String type,
                                                                        @Query("pageSize") int pageSize,
                                                                        @Query("pageIndex") int pageIndex);

    @GET("api/professor/all")
    Observable<Result<ArrayList<Professor>>> fetAllProfessors();

    /**
     * professorId is a boxed Integer, so passing null drops it from the query; limit is always
     * sent.
     */
    @GET("api/course/choiceness")
    Observable<Result<ArrayList<CourseInfo>>> fetchChoicenessCourses(@Query("userId") String userId,
                                                                     @Query("professorId") Integer professorId,
                                                                     @Query("limit") int limit,
                                                                     @Query("type") String type);

    @GET("api/course/hall")
    Observable<Result<List<CourseInfo>>> fetchLiveHallCourses();

    /**
     * Here professorId is a String, not the Integer that fetchChoicenessCourses takes.
     */
    @GET("api/live/hall")
    Observable<Result<List<LiveRoom>>> getLiveHallInfo(@Query("professorId") String professorId);

    @GET("api/live/programme")
    Observable<Result<List<Programme>>> getProgrammeInfo(@Query("userName") String userName);
}

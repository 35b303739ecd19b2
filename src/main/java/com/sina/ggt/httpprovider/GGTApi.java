/*
 * Declares the Retrofit endpoints of the live, professor, news, hot-search and home-advertisement
 * service. Each method only describes one request: Retrofit builds it from the path and the
 * annotated parameters, and the returned RxJava Observable sends nothing until it is subscribed.
 * Every payload comes wrapped in Result. GET methods put their arguments in the query string,
 * while the form-encoded POST methods put each @Field into the request body.
 */
package com.sina.ggt.httpprovider;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.httpprovider.data.Advertisement;
import com.sina.ggt.httpprovider.data.LivePermission;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.NewsInfo;
import com.sina.ggt.httpprovider.data.OnlineNum;
import com.sina.ggt.httpprovider.data.PreviousListVideo;
import com.sina.ggt.httpprovider.data.PreviousVideo;
import com.sina.ggt.httpprovider.data.Professor;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.UserFollowStatus;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 直通车服务：直播间、老师、资讯、广告
 */
public interface GGTApi {

    @GET("api/1/professor/detail")
    Observable<Result<Professor>> fetchProfessorDetailAndUserRelationship(@Query("professorId") int professorId,
                                                                           @Query("userId") int userId);

    /**
     * The three ints are form fields in the body, so they never appear in the URL; the reply
     * carries a UserFollowStatus.
     */
    @FormUrlEncoded
    @POST("api/1/professor/follow")
    Observable<Result<UserFollowStatus>> userDoFollow(@Field("userId") int userId,
                                                      @Field("professorId") int professorId,
                                                      @Field("hasFollow") int hasFollow);

    /**
     * userId is a String here but an int in the two professor calls above, so the same user id
     * must be passed in the type each method declares.
     */
    @GET("api/1/professor/list")
    Observable<Result<List<Professor>>> fetchProfessors(@Query("userId") String userId,
                                                        @Query("platformId") int platformId);

    @FormUrlEncoded
    @POST("api/1/professor/bind")
    Observable<Result<Object>> bindTeacher(@Field("userId") String userId, @Field("professorId") int professorId);

    @GET("api/1/stock/hot/search")
    Observable<Result<List<Quotation>>> fetchHotSearch();

    /**
     * Retrofit repeats the name for each element of categoryIds, so {1, 2} becomes
     * categoryIds=1&categoryIds=2. page and pageSize are primitives and always sent; a null
     * keyword, startPublishTime, endPublishTime or stockCode is left out of the query.
     */
    @GET("api/1/news/list")
    Observable<Result<NewsInfo>> fetchGgtNews(@Query("categoryIds") int[] categoryIds,
                                              @Query("keyword") String keyword,
                                              @Query("page") int page,
                                              @Query("pageSize") int pageSize,
                                              @Query("startPublishTime") Long startPublishTime,
                                              @Query("endPublishTime") Long endPublishTime,
                                              @Query("stockCode") String stockCode);

    /**
     * roomId is a boxed Integer, so passing null drops it from the query and only type is sent.
     */
    @GET("api/1/live/room/base")
    Observable<Result<LiveRoom>> fetchLiveRoomBase(@Query("roomId") Integer roomId, @Query("type") String type);

    @GET("api/1/live/room/online")
    Observable<Result<OnlineNum>> fetchRoomOnlineNum(@Query("roomId") int roomId);

    @GET("api/1/live/video/previous/newest")
    Observable<Result<List<PreviousVideo>>> fetchNewestThreePreviousVideo();

    /**
     * count is a primitive int and always sent; a null end is omitted from the query.
     */
    @GET("api/1/live/video/previous/list")
    Observable<Result<List<PreviousListVideo>>> fetchPreviousVideoList(@Query("end") String end, @Query("count") int count);

    @GET("api/1/live/permission")
    Observable<Result<LivePermission>> fetchLivePermission(@Query("userId") String userId);

    /**
     * Joining and leaving both reply with an OnlineNum, the same payload type as
     * fetchRoomOnlineNum.
     */
    @FormUrlEncoded
    @POST("api/1/live/room/join")
    Observable<Result<OnlineNum>> joinLiveRoom(@Field("roomId") int roomId);

    @FormUrlEncoded
    @POST("api/1/live/room/leave")
    Observable<Result<OnlineNum>> leaveLiveRoom(@Field("roomId") int roomId);

    @GET("api/1/ad/home")
    Observable<Result<Advertisement>> fetchHomeAd();
}

/*
 * Declares the live-room Retrofit calls: access checks, room lookup by token or by number, sending
 * chat messages, paging cached messages and teacher comments by sequence number, fetching user
 * scripts and paging past videos. Room numbers are substituted into the URL through @Path, and
 * other values go as query or form fields. Most calls return Result wrappers, but the message and
 * script reads return NewCommentResult and NewScriptResult. checkLiveAccess already has a platform
 * query in its path template, so Retrofit appends only roomToken to it.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.NewCommentResult;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.NewPreviousVideo;
import com.sina.ggt.httpprovider.data.NewScriptResult;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * getRoomMessage and getTeacherPoints use the identical URL and parameters, so the server receives
 * the same request shape for both and the caller's companyId and sequenceNo decide what comes
 * back. sendMessage is form-encoded, so companyId, token and message travel in the POST body while
 * roomNo stays in the path. getUserScript sends scriptId under the lowercase query name scriptid.
 * getPreviousVideo pages with plain int pageNo and pageSize values alongside an int sortType.
 */
public interface NewLiveApi {
    /**
     * 直播室访问权限
     *
     * @param roomNo
     * @param token
     */
    @GET("api/v1/room/android/300/{roomNo}/isAccess.json?platform=com.sina.ggt")
    Observable<Result> checkLiveAccess(@Path("roomNo") String roomNo,
                                       @Query("roomToken") String token
    );

    /**
     * 得到所有课程
     *
     * @param platform
     * @param roomToken
     */
    @GET("api/v1/room/android/300/getRoomDetailsByRoomToken.json")
    Observable<Result<List<NewLiveRoom>>> getRoomsByRoomToken(@Query("platform") String platform,
                                                              @Query("roomToken") String roomToken);


    /**
     * 得到房间信息
     *
     * @param roomNo
     * @param periodNo
     */
    @GET("api/v1/room/android/300/getRoomByRoomNo/{roomNo}.json")
    Observable<Result<NewLiveRoom>> getRoomByRoomNo(@Path("roomNo") String roomNo,
                                                    @Query("periodNo") String periodNo
    );

    /**
     * 发送消息
     *
     * @param roomNo
     * @param companyId
     * @param token
     * @param message
     */
    @FormUrlEncoded
    @POST("api/v1/message/android/{roomNo}/send.json")
    Observable<Result<String>> sendMessage(@Path("roomNo") String roomNo,
                                           @Field("companyId") long companyId,
                                           @Field("token") String token,
                                           @Field("message") String message
    );


    /**
     * 得到缓存的聊天消息
     *
     * @param roomNo     房间参数
     * @param companyId  公司id
     * @param sequenceNo 消息序列id
     */
    @GET("api/v1/message/room/all/list/android/{roomNo}/down.json")
    Observable<NewCommentResult> getRoomMessage(@Path("roomNo") String roomNo,
                                                @Query("companyId") long companyId,
                                                @Query("sequenceNo") long sequenceNo
    );

    /**
     * 得到点评信息
     *
     * @param roomNo     房间号
     * @param companyId  公司id
     * @param sequenceNo 消息序列id
     */
    @GET("api/v1/message/room/all/list/android/{roomNo}/down.json")
    Observable<NewCommentResult> getTeacherPoints(@Path("roomNo") String roomNo,
                                                  @Query("companyId") long companyId,
                                                  @Query("sequenceNo") long sequenceNo
    );

    /**
     * 得到交易的信息
     *
     * @param companyId
     * @param token
     * @param roomNo
     * @param direction
     * @param scriptId
     */
    @GET("api/v1/script/android/userscript.json")
    Observable<NewScriptResult> getUserScript(@Query("companyId") long companyId,
                                              @Query("token") String token,
                                              @Query("roomNo") String roomNo,
                                              @Query("direction") String direction,
                                              @Query("scriptid") long scriptId
    );

    /**
     * 往期视频
     *
     * @param roomNo      房间参数
     * @param sortType    排序方式
     * @param pageNo      第几页
     * @param pageSize    每页行数
     */
    @GET("api/v1/period/android/getPeriodPage.json")
    Observable<Result<List<NewPreviousVideo>>> getPreviousVideo(@Query("roomNo") String roomNo,
                                                                @Query("sortType") int sortType,
                                                                @Query("pageNo") int pageNo,
                                                                @Query("pageSize") int pageSize
    );
}

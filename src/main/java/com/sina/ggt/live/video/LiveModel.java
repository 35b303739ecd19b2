/*
 * Wraps two live-room network calls as Observables that deliver on the Android main thread.
 * fetchHistoryData turns a page of room messages into one list ordered by sequence number, and say
 * sends a message with the current user's token. Both pass the fixed value 300L alongside the room
 * id, as the script request in DialogueFragment does.
 */
package com.sina.ggt.live.video;

import com.nortevio.mvp.framework.model.RxModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.NewCommentResult;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.me.UserHelper;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class LiveModel extends RxModel {

    /**
     * 加载历史数据
     *
     * @param roomId 房间id
     * @param scriptId 业务id
     * @return Observable
     */
    public Observable<List<NewLiveComment>> fetchHistoryData(String roomId, long scriptId) {

        return HttpApiFactory.getNewLiveApi().getRoomMessage(roomId, 300L, scriptId)
                .flatMap((Func1<NewCommentResult, Observable<NewLiveComment>>) result -> Observable.from(result.list))
                .toSortedList((newLiveComment, newLiveComment2) -> Long.compare(newLiveComment.getSequenceNo(), newLiveComment2.getSequenceNo()))
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 发送消息
     *
     * @param roomId 房间id
     * @param msg 消息内容
     * @return Observable
     */
    public Observable<Result<String>> say(String roomId, String msg) {
        // The server's Result is passed through unchanged; callers check it after delivery on the
        // main thread.
        return HttpApiFactory.getNewLiveApi().sendMessage(roomId, 300L, UserHelper.getInstance().getToken(), msg)
                .observeOn(AndroidSchedulers.mainThread());

    }

}

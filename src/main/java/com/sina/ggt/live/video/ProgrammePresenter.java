/*
 * Fetches a room's comment history through ProgrammeModel, keeps only seven content types and
 * passes the rest to ProgrammeFragment.addComments. Each loadData cancels the previous request, so
 * only the latest fetch can deliver; the call runs on the io scheduler and delivers on the main
 * thread. EventBus registration follows the page's visibility.
 */
package com.sina.ggt.live.video;

import com.nortevio.appframework.LifecyclePresenter;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.data.LiveComment;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.type.CommentType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class ProgrammePresenter extends LifecyclePresenter<ProgrammeModel, ProgrammeFragment> {
    private Subscription professorViewPointsSub;
    private static final String CURRENT_PROFESSOR_ID = "current_teacher_name";
    private static final String PROGRAMME = "programme";

    public ProgrammePresenter(ProgrammeModel model, ProgrammeFragment view) {
        super(model, view);
    }

    /**
     * True only for a non-null comment with non-null content whose type is one of the seven
     * listed; any other type is dropped.
     */
    private boolean isIn7Types(LiveComment liveComment){
        if (liveComment != null && liveComment.content != null &&(liveComment.content.type == CommentType.IMAGE
                || liveComment.content.type == CommentType.LIVE
                || liveComment.content.type == CommentType.TEXT
                || liveComment.content.type == CommentType.VIDEO
                || liveComment.content.type == CommentType.PROGRAM
                || liveComment.content.type == CommentType.VOICE
                || liveComment.content.type == CommentType.QUESTION_AND_ANSWER)) {
            return true;
        }
        return false;
    }

    /**
     * time goes to fetchHistoryData unchanged (null on the initial load); needScrollToBottom is
     * handed back to addComments.
     */
    public void loadData(int roomId, String time, final boolean needScrollToBottom) {
        unSubscribe(professorViewPointsSub);
        professorViewPointsSub = model.fetchHistoryData(roomId, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<List<LiveComment>>>() {
                    @Override
                    public void onNext(Result<List<LiveComment>> listResult) {
                        // A failed result or null data delivers nothing; a success whose items all
                        // fail the filter still calls addComments with an empty list.
                        if (listResult.isSuccess() && listResult.data != null) {
                            //这里过滤7种类型
                            List<LiveComment> commentList = new ArrayList<>();
                            for (int i = 0; i < listResult.data.size(); i++) {
                                if (isIn7Types(listResult.data.get(i))) {
                                    commentList.add(listResult.data.get(i));
                                }
                            }
                            view.addComments(commentList, needScrollToBottom);
                        }
                    }
                });
    }

    private void unSubscribe(Subscription sub) {
        if (sub != null && !sub.isUnsubscribed()) {
            sub.unsubscribe();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registers with the default EventBus while visible; onUserInvisible unregisters, so the two
     * calls must stay paired.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        EventBus.getDefault().register(this);
    }
}

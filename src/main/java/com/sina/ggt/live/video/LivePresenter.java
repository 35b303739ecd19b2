/*
 * Presenter for the live room screen. It subscribes to a room's message stream, tells the server
 * when the user joins and leaves, and loads comment history. It also shows the user's own comments
 * locally, counts unread messages, and refreshes the current professor's info and follow state.
 * The current professor id is kept in shared preferences: a SYSTEM_HINT comment passed to
 * checkRefreshFollowState writes it, and the refresh and attention-event handlers read it.
 * initConnectionApi must run before onDestroyView can send a leave, because it sets roomId and the
 * stream subscription. Each HTTP request handle is cancelled before it is replaced, so only the
 * latest request of each kind reaches the view.
 */
package com.sina.ggt.live.video;

import android.content.Context;
import android.text.TextUtils;

import com.nortevio.appframework.BasePresenter;
import com.google.common.base.Strings;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.eventbus.LoginStatusChangedEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.LiveComment;
import com.sina.ggt.httpprovider.data.LiveStatus;
import com.sina.ggt.httpprovider.data.OnlineNum;
import com.sina.ggt.httpprovider.data.Professor;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.UserChatMessage;
import com.sina.ggt.httpprovider.data.UserFollowStatus;
import com.sina.ggt.httpprovider.data.type.CommentUserType;
import com.sina.ggt.live.video.event.ProfessorAttentionStateInfo;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener;
import com.sina.ggt.mqttprovider.live.LiveConnectionApi;
import com.sina.ggt.mqttprovider.live.LiveSubscription;
import com.sina.ggt.utils.DateUtils;
import com.sina.ggt.utils.SharedPreferenceUtil;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class LivePresenter extends BasePresenter<LiveModel, LiveFragment> {

    /**
     * Handle for the room message stream, set by initConnectionApi. It stays non-null after
     * unSubscribe, which is what lets onDestroyView still send the leave request.
     */
    private LiveSubscription liveSubscription;
    private Subscription joinSubscription;
    private Subscription leaveSubscription;
    private Subscription professorFollowStateSub;
    private Subscription professorInfoSub;
    private String roomId;
    /**
     * Grows only while the view reports its bottom item is not shown. The view resets it through
     * clearUnreadMessageCount.
     */
    private int unreadMessageCount = 0;

    private static final String LIVE = "live";
    /**
     * Preference key under the LIVE file that holds the professor id used for info and
     * follow-state refreshes.
     */
    private static final String CURRENT_PROFESSOR_ID = "current_teacher_name";

    public void initConnectionApi(String roomId) {
        this.roomId = roomId;
        // Cancels the previous room's stream first, so only one room's listener receives messages.
        if (this.liveSubscription != null) {
            this.liveSubscription.unSubscribe();
        }
        this.liveSubscription = LiveConnectionApi.subscribeLiveRoom(String.valueOf(roomId), listener);
        // roomId must be a decimal integer string, because joinLiveRoom parses it with
        // Integer.valueOf, which throws on anything else.
        joinLiveRoom(roomId);
    }

    private LiveRoomMessageListener listener = new LiveRoomMessageListener() {
        @Override
        protected void onChatMessage(LiveComment comment) {
            super.onChatMessage(comment);
            // Messages whose sender is the current user are dropped, because say() has already
            // added that comment to the view locally.
            if (!UserHelper.getInstance().getUserId().equals(comment.userId)) {
                addComment(comment);
            }
        }

        @Override
        protected void onLiveStatus(LiveStatus liveStatus) {
            super.onLiveStatus(liveStatus);
            // A status with isLive false opens the hint dialog; a live status does nothing further
            // here.
            if (!liveStatus.isLive) {
                showLiveHintDialog();
            }
        }
    };

    public LivePresenter(LiveModel model, LiveFragment view) {
        super(model, view);
    }


    public void fetchHistoryData(int size, String cursor) {
        // Does nothing once the view reports history as loaded, so repeated pulls don't duplicate
        // comments.
        if (view.isLoadedHistory()) return;

        model.fetchHistoryData(size, null, cursor).subscribe(new NBSubscriber<Result<List<LiveComment>>>() {
            @Override
            public void onNext(Result<List<LiveComment>> result) {
                if (result.isSuccess()) {
                    List<LiveComment> reverse = result.data;
                    // Reverses the server list in place before handing it over; for example, [a,
                    // b, c] reaches the view as [c, b, a]. Failed results are dropped silently.
                    Collections.reverse(reverse);
                    view.onHistoryDataReceive(reverse);
                }
            }
        });
    }

    @Subscribe
    public void onLoginStatusChangedEvent(LoginStatusChangedEvent event) {
        // An empty comment with directlySignal true skips the comment-type check and forces a
        // refresh for the stored professor.
        checkRefreshFollowState(new LiveComment(), true);
    }

    @Subscribe
    public void onProfessorInfoUpdate(ProfessorAttentionStateInfo info) {
        String currentProfessorId = fetCurrentProfessorId();
        // pid is turned into a string to match the stored preference value. Events for any other
        // professor are ignored.
        if (TextUtils.equals(currentProfessorId, String.valueOf(info.pid))) {
            view.updateTitleBarFollowedState(info.hasFollow);
        }
    }

    public void say(int toUserId, String toNickName) {
        // The sender id is parsed with Integer.valueOf, which throws if the user id is not
        // numeric. The server reply is ignored.
        model.say(toUserId, Integer.valueOf(UserHelper.getInstance().getUserId()), toNickName).subscribe(new NBSubscriber<Result<UserChatMessage>>() {
            @Override
            public void onNext(Result<UserChatMessage> result) {

            }
        });
        // The comment is built and shown at once without waiting for the request. Incoming echoes
        // from this user are filtered out in the listener.
        LiveComment comment = new LiveComment();
        comment.type = CommentUserType.USER;
        comment.time = DateUtils.getCurrentUTCFormatString();
        comment.userId = UserHelper.getInstance().getUserId();
        comment.content = LiveComment.buildText(toNickName);
        comment.userAvatar = UserHelper.getInstance().getUser().avatar;
        comment.userName = UserHelper.getInstance().getUser().nickname;
        view.addComment(comment);
    }

    public void checkRefreshFollowState(LiveComment comment, boolean directlySignal) {
        // Proceeds when directlySignal is true or the comment is a system hint. Because of
        // short-circuiting, isSystemHint, and the id it stores, is evaluated only when
        // directlySignal is false.
        if (!directlySignal && !isSystemHint(comment)) {
            return;
        }
        String professorId = fetCurrentProfessorId();
        // With no stored professor id, nothing is requested.
        if (!Strings.isNullOrEmpty(professorId)) {
            unSubscribe(professorInfoSub);
            // The stored id is parsed with Integer.parseInt, so a non-numeric value throws here.
            professorInfoSub = model.refreshProfessorInfo(UserHelper.getInstance().getUserId(), Integer.parseInt(professorId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<Result<Professor>>() {

                        @Override
                        public void onNext(Result<Professor> result) {
                            if (result.isSuccess() && result.data != null) {
                                view.updateProfessorInfo(result.data);
                            }
                        }
                    });
        }
    }

    /**
     * Accepts null and already-unsubscribed handles, so callers can pass a field that was never
     * assigned.
     */
    private void unSubscribe(Subscription subscription) {
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    public void updateFollowState(String userId, int professorId, boolean state) {
        final boolean oldState = state;
        // The requested state is sent as 1 for follow and 0 for unfollow.
        int stateInt = state ? 1 : 0;
        unSubscribe(professorFollowStateSub);
        professorFollowStateSub =
                model.updateProfessorFollowState(userId, professorId, stateInt).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber<Result<UserFollowStatus>>() {


                    @Override
                    public void onNext(Result<UserFollowStatus> result) {
                        if (result.isSuccess() && result.data != null) {
                            view.updateTitleBarFollowedState(result.data.hasFollow);
                            if (result.data.hasFollow) {

                            }
                        } else {
                            // On failure or missing data, the title bar gets the opposite of the
                            // requested state. For example, a failed follow request (true) shows
                            // not-followed.
                            view.updateTitleBarFollowedState(!oldState);
                        }
                    }
                });
    }


    /**
     * Besides testing the type, stores the comment's userId as the current professor id when the
     * comment is a system hint.
     */
    private boolean isSystemHint(LiveComment comment) {
        boolean isSystemHint = comment.type == CommentUserType.SYSTEM_HINT;
        if (isSystemHint) {
            storeCurrentProfessorId(comment.userId);
        }
        return isSystemHint;
    }

    private void showLiveHintDialog() {
        view.initAndShowDialog();
    }

    public void storeCurrentProfessorId(String professorId) {
        // Null or empty ids, or a view without a context, leave the stored value unchanged.
        if (!Strings.isNullOrEmpty(professorId)) {
            Context context = view.getContext();
            if (context != null) {
                SharedPreferenceUtil.saveString(context, LIVE, CURRENT_PROFESSOR_ID, professorId);
            }
        }
    }

    /**
     * Returns "" when the view has no context or no id has been stored, and callers treat "" as no
     * professor.
     */
    private String fetCurrentProfessorId() {
        String result = "";
        Context context = view.getContext();
        if (context != null) {
            result = SharedPreferenceUtil.getString(context, LIVE, CURRENT_PROFESSOR_ID, "");
        }
        return result;
    }

    public void clearUnreadMessageCount() {
        unreadMessageCount = 0;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Event delivery is tied to visibility: registered here and unregistered in
        // onUserInvisible.
        EventBus.getDefault().register(this);
        // Professor info is refreshed every time the screen becomes visible.
        checkRefreshFollowState(new LiveComment(), true);
        view.checkForPaidProgramShow();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Stops the message stream but keeps the subscription field, so onDestroyView still sends
        // the leave request.
        EventBus.getDefault().unregister(this);
        if (this.liveSubscription != null) {
            this.liveSubscription.unSubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.liveSubscription != null) {
            this.liveSubscription.unSubscribe();
            // Leave is sent only if initConnectionApi ran, because that is where roomId and the
            // stream subscription are set.
            leaveLiveRoom(roomId);
        }
    }

    private void addComment(LiveComment comment) {
        view.addComment(comment);
        // Each incoming message from another user counts as one unread message.
        updateUnreadMessagesCount(1);
    }

    private void updateUnreadMessagesCount(int count) {
        // Counting happens only while the bottom item is hidden. The popup window is refreshed
        // either way.
        if (!view.isShowBottomItem()) {
            unreadMessageCount += count;
        }
        view.showOrUpdatePopWindow();
    }


    private void joinLiveRoom(String roomId) {
        unSubscribe(joinSubscription);
        // The join reply is ignored; the request only informs the server.
        joinSubscription = HttpApiFactory.getGgtApi().joinLiveRoom(Integer.valueOf(roomId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<OnlineNum>>() {
                    @Override
                    public void onNext(Result<OnlineNum> result) {
                    }
                });
    }

    private void leaveLiveRoom(String roomId) {
        unSubscribe(leaveSubscription);
        // Uses the same integer parsing as join, and the reply is likewise ignored.
        leaveSubscription = HttpApiFactory.getGgtApi().leaveLiveRoom(Integer.valueOf(roomId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<OnlineNum>>() {
                    @Override
                    public void onNext(Result<OnlineNum> result) {
                    }
                });
    }
}

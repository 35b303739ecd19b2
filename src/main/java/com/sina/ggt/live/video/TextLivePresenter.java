package com.sina.ggt.live.video;

import com.nortevio.appframework.BasePresenter;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.LivePermission;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.live.video.adapter.LivePermissionUtil;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener;
import com.sina.ggt.mqttprovider.live.LiveConnectionApi;
import com.sina.ggt.mqttprovider.live.LiveSubscription;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Drives a live room's comment page: one MQTT room subscription for new comments, paged history,
 * sending, and the count of comments that arrived while the list was not at its bottom.
 */
public class TextLivePresenter extends BasePresenter<LiveModel, TextLiveView> {
    private LiveSubscription liveSubscription;
    private Subscription historySubscription;
    private Subscription permissionSubscription;
    private int unreadMessageCount = 0;

    private final LiveRoomMessageListener listener = new LiveRoomMessageListener() {
        @Override
        protected void onMessage(NewLiveComment comment) {
            super.onMessage(comment);
            addComment(comment);
        }
    };

    public TextLivePresenter(LiveModel model, TextLiveView view) {
        super(model, view);
    }

    /**
     * Replaces any earlier room subscription, so only one room's comments reach the page.
     */
    public void initConnectionApi(String roomNo) {
        if (liveSubscription != null) {
            liveSubscription.unSubscribe();
        }
        liveSubscription = LiveConnectionApi.subscribeLiveRoom(roomNo, listener);
    }

    /**
     * A video room's comments follow the user's A/H-stock live permissions; they are loaded and
     * stored (LivePermissionUtil) for the page. A text room needs none.
     */
    public void initPermission(boolean isTextLive) {
        if (isTextLive || !UserHelper.getInstance().isLogin()) {
            return;
        }
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
        permissionSubscription = HttpApiFactory.getGgtApi()
                .fetchLivePermission(UserHelper.getInstance().getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<LivePermission>>() {
                    @Override
                    public void onNext(Result<LivePermission> result) {
                        if (result != null && result.data != null) {
                            LivePermissionUtil.saveAPermission(NBApplication.from(), result.data.point_AStock);
                            LivePermissionUtil.saveHPermission(NBApplication.from(), result.data.point_HStock);
                        }
                    }
                });
        addSubscription(permissionSubscription);
    }

    /**
     * Loads the page of comments older than scriptId (the oldest shown sequence number, or
     * Integer.MAX_VALUE for the newest page).
     */
    public void fetchHistoryData(String roomNo, long scriptId) {
        if (view.isLoadedHistory()) {
            return;
        }
        if (historySubscription != null) {
            historySubscription.unsubscribe();
        }
        historySubscription = model.fetchHistoryData(roomNo, scriptId)
                .subscribe(new NBSubscriber<List<NewLiveComment>>() {
                    @Override
                    public void onNext(List<NewLiveComment> comments) {
                        view.onHistoryDataReceive(comments);
                    }
                });
        addSubscription(historySubscription);
    }

    public void say(String roomNo, String text) {
        addSubscription(model.say(roomNo, text)
                .subscribe(new NBSubscriber<Result<String>>() {
                    @Override
                    public void onNext(Result<String> result) {
                    }
                }));
    }

    private void addComment(NewLiveComment comment) {
        view.addComment(comment);
        // Comments count as unread only while the bottom item is hidden; the popup is refreshed
        // either way.
        if (!view.isShowBottomItem()) {
            unreadMessageCount++;
        }
        view.showOrUpdatePopWindow();
    }

    public void clearUnreadMessageCount() {
        unreadMessageCount = 0;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (liveSubscription != null) {
            liveSubscription.unSubscribe();
            liveSubscription = null;
        }
    }
}

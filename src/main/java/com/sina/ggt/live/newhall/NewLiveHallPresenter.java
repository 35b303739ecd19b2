/*
 * Builds the live hall page from three zipped requests (the text room, the video room and the
 * newest three past videos) and shows it only when all three succeed. A successful load opens a
 * live-status push for each room and polls each room's online count ten seconds after every reply.
 * A push reporting a status shows a start dialog when the room went live, then reloads the whole
 * page, which replaces the pushes and polls through the same path. Hiding the page stops all of
 * these, and showing it again restarts a load that was cut off.
 */
package com.sina.ggt.live.newhall;

import com.nortevio.appframework.BasePresenter;
import com.nortevio.mvp.framework.model.RxModel;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.LiveHallResult;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.LiveStatus;
import com.sina.ggt.httpprovider.data.OnlineNum;
import com.sina.ggt.httpprovider.data.PreviousVideo;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.type.LiveRoomType;
import com.sina.ggt.live.newhall.fragment.NewLiveHallFragment;
import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener;
import com.sina.ggt.mqttprovider.live.LiveConnectionApi;
import com.sina.ggt.mqttprovider.live.LiveSubscription;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * @Description 新直播大厅逻辑处理
 */
public final class NewLiveHallPresenter extends BasePresenter<RxModel, NewLiveHallFragment> {
    /**
     * Handles for the two online-count polls, text room first; a new poll is started on a field
     * only after the old one is stopped.
     */
    private Subscription textLiveNumSubscription;
    private Subscription liveNumSubscription;

    /**
     * Live-status push subscriptions; they are a different type from the Rx handles and are
     * stopped through their own unSubscribe method.
     */
    private LiveSubscription textLiveRoomSubscription;
    private LiveSubscription liveRoomSubscription;

    /**
     * The current zipped load; loadCancelled records whether onUserInvisible cut it off before it
     * finished.
     */
    private Subscription loadSubscription;
    private boolean loadCancelled;

    public NewLiveHallPresenter(@Nullable RxModel model, @Nullable NewLiveHallFragment mView) {
        super(model, mView);
    }

    private void loadViewData() {
        // Any earlier load is cancelled first so only the newest load reaches the view.
        unSubscribe(loadSubscription);
        // zip emits once, after all three requests have answered; if any request errors, the whole
        // load goes to onError instead.
        loadSubscription = Observable.zip(HttpApiFactory.getGgtApi().fetchLiveRoomBase(null, "text"),
                HttpApiFactory.getGgtApi().fetchLiveRoomBase(null, "video"),
                HttpApiFactory.getGgtApi().fetchNewestThreePreviousVideo(), new Func3<Result<LiveRoom>, Result<LiveRoom>,
                Result<List<PreviousVideo>>, LiveHallResult>() {
            @NotNull
            @Override
            public LiveHallResult call(Result<LiveRoom> textLiveRoomResult, Result<LiveRoom> videoLiveRoomResult, Result<List<PreviousVideo>> hallPreviousVideoResult) {
                LiveHallResult result = new LiveHallResult();
                result.textLiveRoomResult = textLiveRoomResult;
                result.videoLiveRoomResult = videoLiveRoomResult;
                result.hallPreviousVideoResult = hallPreviousVideoResult;
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber<LiveHallResult>() {
            @Override
            public void onError(@Nullable NBException e) {
                super.onError(e);
                // The parent handler runs first, then the page-wide error state replaces the
                // content.
                view.showTotalError();
            }

            @Override
            public void onNext(@NotNull LiveHallResult liveHallResult) {
                Intrinsics.checkParameterIsNotNull(liveHallResult, "liveHallResult");
                // One unsuccessful result among the three shows the page error, so a single
                // failing room also hides the other room and the past videos.
                if (liveHallResult.textLiveRoomResult.isSuccess() && liveHallResult.videoLiveRoomResult.isSuccess() && liveHallResult.hallPreviousVideoResult.isSuccess()) {
                    view.showContent();
                    // Order matters: index 0 must be the text room and index 1 the video room,
                    // because subscribeLiveHallPush reads them by position.
                    List<LiveRoom> list = new ArrayList<>();
                    list.add(liveHallResult.textLiveRoomResult.data);
                    list.add(liveHallResult.videoLiveRoomResult.data);
                    //设置数据
                    view.refreshBigVContainer(list);

                    //数据协议监听
                    subscribeLiveHallPush(list);

                    //设置往期视频数据
                    view.showPreviousVideo(liveHallResult.hallPreviousVideoResult.data);
                } else {
                    view.showTotalError();
                }
            }
        });
    }

    /**
     * Keeps one poll for the video room: calling again with a new id stops the previous loop
     * first.
     */
    private void pollingLiveRoomOnlineNum(int roomId) {
        //先取消上次轮询监听
        unSubscribe(liveNumSubscription);
        liveNumSubscription = HttpApiFactory.getGgtApi().fetchRoomOnlineNum(roomId)
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> observable) {
                        return observable.delay(10L, TimeUnit.SECONDS);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber<Result<OnlineNum>>() {
                    @Override
                    public void onNext(@NotNull Result<OnlineNum> onlineNumResult) {
                        Intrinsics.checkParameterIsNotNull(onlineNumResult, "onlineNumResult");
                        // Only the payload is checked for null here; isSuccess is not consulted.
                        if (onlineNumResult.data != null) {
                            view.updateLiveRoomNum(onlineNumResult.data.onlineNumBase, onlineNumResult.data.onlineNumReality);
                        }
                    }
                });
    }

    /**
     * Same ten-second loop as pollingLiveRoomOnlineNum, held in its own field so the two rooms'
     * polls stop independently.
     */
    private void pollingTextLiveRoomOnlineNum(int roomId) {
        unSubscribe(textLiveNumSubscription);
        textLiveNumSubscription = HttpApiFactory.getGgtApi().fetchRoomOnlineNum(roomId)
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> observable) {
                        return observable.delay(10L, TimeUnit.SECONDS);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber<Result<OnlineNum>>() {
                    @Override
                    public void onNext(@NotNull Result<OnlineNum> onlineNumResult) {
                        Intrinsics.checkParameterIsNotNull(onlineNumResult, "onlineNumResult");
                        // Requires both a successful result and a payload before updating the
                        // text-room count.
                        if (onlineNumResult.isSuccess() && onlineNumResult.data != null) {
                            view.updateTextLiveRoomNum(onlineNumResult.data.onlineNumBase,onlineNumResult.data.onlineNumReality);
                        }
                    }
                });
    }

    /**
     * areEqual compares null-safely, so a null type skips both dialogs and only reloads. The
     * dialog appears only when the status says live; the reload runs in every case.
     */
    private void refreshViewAndReloadData(LiveRoomType liveRoomType, LiveStatus liveStatus) {
        if (Intrinsics.areEqual(liveRoomType, LiveRoomType.TEXT) && liveStatus.isLive) {
            view.showTextLiveStartDialog();
        } else if (Intrinsics.areEqual(liveRoomType, LiveRoomType.VIDEO) && liveStatus.isLive) {
            view.showVideoLiveStartDialog();
        }
        // The reload fetches both rooms again and, on success, subscribes the pushes again and
        // restarts both polls.
        loadViewData();
    }

    private void subscribeLiveHallPush(List<? extends LiveRoom> roomList) {
        // With a single room only the text push is opened and nothing is polled. With two or more,
        // index 0 is treated as the text room and index 1 as the video room; later entries are
        // ignored.
        if (roomList.size() == 1) {
            subscribeTextLiveRoom(roomList.get(0).roomId);
        } else {
            subscribeTextLiveRoom(roomList.get(0).roomId);
            subscribeLiveRoom(roomList.get(1).roomId);
            int textLiveRoomId = roomList.get(0).roomId;
            int liveRoomId = roomList.get(1).roomId;
            pollingTextLiveRoomOnlineNum(textLiveRoomId);
            pollingLiveRoomOnlineNum(liveRoomId);
        }
    }

    /**
     * @param roomId 视频主房间 id
     */
    private void subscribeLiveRoom(int roomId) {
        // The null check covers the first call; an existing push is dropped before its
        // replacement, so this field holds at most one listener.
        if (liveRoomSubscription != null) {
            liveRoomSubscription.unSubscribe();
        }
        liveRoomSubscription = LiveConnectionApi.subscribeLiveStatus(String.valueOf(roomId), new LiveRoomMessageListener() {

            @Override
            protected void onLiveStatus(@NotNull LiveStatus liveStatus) {
                Intrinsics.checkParameterIsNotNull(liveStatus, "liveStatus");
                super.onLiveStatus(liveStatus);
                // This reload also runs subscribeLiveRoom again on success, replacing the
                // subscription whose listener is running now.
                refreshViewAndReloadData(LiveRoomType.VIDEO, liveStatus);
                // When the room has gone off air, the count poll is stopped; the reload started
                // just above delivers later on the main thread and restarts the poll if it
                // succeeds.
                if (!liveStatus.isLive) {
                    unSubscribe(liveNumSubscription);
                }
            }
        });
    }

    /**
     * @param roomId 文字主房间 id
     */
    private void subscribeTextLiveRoom(int roomId) {
        // Same replacement rule as subscribeLiveRoom, for the text room's push.
        if (textLiveRoomSubscription != null) {
            textLiveRoomSubscription.unSubscribe();
        }
        textLiveRoomSubscription = LiveConnectionApi.subscribeLiveRoom(String.valueOf(roomId), new LiveRoomMessageListener() {
            @Override
            protected void onLiveStatus(@NotNull LiveStatus liveStatus) {
                Intrinsics.checkParameterIsNotNull(liveStatus, "liveStatus");
                super.onLiveStatus(liveStatus);
                // A text-room status runs the same reload, which replaces this subscription on
                // success.
                refreshViewAndReloadData(LiveRoomType.TEXT, liveStatus);
                // Only the text-room poll stops here; the video-room poll keeps running.
                if (!liveStatus.isLive) {
                    unSubscribe(textLiveNumSubscription);
                }
            }
        });
    }

    /**
     * Tolerates null and already-cancelled handles, so callers may pass fields that were never set
     * or whose work has finished.
     */
    private void unSubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Public entry that shows the full-page loading state before the load; loadViewData on its own
     * leaves the current view untouched until a result arrives.
     */
    public void loadViewDataWithLoading() {
        view.showTotalLoading();
        loadViewData();
    }

    /**
     * A load cancelled while the page was hidden starts again once it is shown.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The flag is cleared before reloading so a second visible call does not start another
        // load. Pushes and polls stopped while hidden come back only through this reload's success
        // path.
        if (loadCancelled) {
            loadCancelled = false;
            loadViewData();
        }
    }

    /**
     * Stop every load, poll and push while the page is hidden. The fields keep their old subscriptions,
     * and the null and cancelled checks let later cancels pass over them.
     */
    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // In RxJava a finished subscriber reports itself unsubscribed, so the flag is true only
        // for a load still in flight; it must be read before the cancel on the next line.
        loadCancelled = loadSubscription != null && !loadSubscription.isUnsubscribed();
        unSubscribe(loadSubscription);
        if (textLiveNumSubscription != null && !textLiveNumSubscription.isUnsubscribed()) {
            textLiveNumSubscription.unsubscribe();
        }
        if (liveNumSubscription != null && !liveNumSubscription.isUnsubscribed()) {
            liveNumSubscription.unsubscribe();
        }
        // The push handles are guarded only against null before they are stopped.
        if (textLiveRoomSubscription != null) {
            textLiveRoomSubscription.unSubscribe();
        }
        if (liveRoomSubscription != null) {
            liveRoomSubscription.unSubscribe();
        }
    }

}

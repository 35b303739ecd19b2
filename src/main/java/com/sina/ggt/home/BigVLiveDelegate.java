/*
 * Shows a home panel for one text live room and one video live room. It fetches both rooms, binds
 * them into two BigVItem views, subscribes to live-status pushes for each and polls their online
 * counts every 10 seconds. Loading starts only when the delegate is both bound and visible:
 * onBinded and onUserVisible call loadRoomInfo when both hold and cancel subscriptions otherwise,
 * and onUnBinded cancels everything. A push saying a room went live shows a shared LiveHintDialog.
 * Every push reloads the room info, which subscribes to the pushes again and restarts the polls.
 */
package com.sina.ggt.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.mvp.framework.lifecycle.LifecyclePresenter;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.dialog.LiveHintDialog;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.LiveStatus;
import com.sina.ggt.httpprovider.data.OnlineNum;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.type.LiveRoomType;
import com.sina.ggt.live.video.VideoActivity;
import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener;
import com.sina.ggt.mqttprovider.live.LiveConnectionApi;
import com.sina.ggt.mqttprovider.live.LiveSubscription;
import com.sina.ggt.widget.BigVItem;
import com.sina.ggt.widget.ProgressContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class BigVLiveDelegate extends LifecyclePresenter implements ProgressContent.OnProgressItemClickListener {
    @BindView(R.id.pc_live_info)
    ProgressContent liveInfoProgressContent;

    @BindView(R.id.biv_text_live)
    BigVItem textLiveBigVItem;
    @BindView(R.id.biv_live)
    BigVItem liveBigVItem;

    /**
     * The zipped text-and-video room request, replaced on each loadRoomInfo.
     */
    private rx.Subscription liveHallSub;
    /**
     * Repeating online-count polls for the text and video rooms. Each is cancelled before a new
     * poll starts, so only one runs per room.
     */
    private rx.Subscription textLiveNumSubscription;
    private rx.Subscription liveNumSubscription;
    /**
     * Live-status push subscriptions for the text and video rooms.
     */
    private LiveSubscription textLiveRoomSubscription;
    private LiveSubscription liveRoomSubscription;
    /**
     * One dialog shared by the text and video prompts, created lazily on first use.
     */
    private LiveHintDialog liveHintDialog;

    /**
     * Last value passed to onUserVisible. It is false until then, so a bind before the first
     * visibility call does not load.
     */
    private boolean isVivible;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.delegate_big_v, parent, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    protected void onBinded(View view, Bundle savedInstanceState) {
        super.onBinded(view, savedInstanceState);
        // Visible at bind time means load now. If hidden, the hall request and pushes are
        // cancelled, and the polls stop on hide and on unbind.
        if (isVivible()) {
            loadRoomInfo();
        } else {
            unSubscribe(liveHallSub);
            unSubscribe(textLiveRoomSubscription);
            unSubscribe(liveRoomSubscription);
        }
    }

    private void initView() {
        liveInfoProgressContent.setProgressItemClickListener(this);
    }

    /**
     * Becoming visible loads only if the delegate is already bound, because the views are needed;
     * onBinded covers the opposite order. Becoming hidden cancels all five subscriptions.
     */
    public void onUserVisible(boolean isVisibleToUser) {
        this.isVivible = isVisibleToUser;

        if (isVivible) {
            if (isBinded()) {
                loadRoomInfo();
            }
        } else {
            unSubscribe(liveHallSub);
            unSubscribe(textLiveRoomSubscription);
            unSubscribe(liveRoomSubscription);
            unSubscribe(textLiveNumSubscription);
            unSubscribe(liveNumSubscription);
        }
    }

    public boolean isVivible() {
        return isVivible;
    }

    public void loadRoomInfo() {
        // Cancels any request still in flight, so a retry or a reload started by a push does not
        // deliver twice.
        unSubscribe(liveHallSub);
        liveHallSub = Observable.zip(HttpApiFactory.getGgtApi().fetchLiveRoomBase(null, "text"),
                HttpApiFactory.getGgtApi().fetchLiveRoomBase(null, "video"),
                new Func2<Result<LiveRoom>, Result<LiveRoom>, List<LiveRoom>>() {
                    @Override
                    public List<LiveRoom> call(Result<LiveRoom> textLiveResult, Result<LiveRoom> videoLiveResult) {
                        // Both requests must succeed with data, otherwise null is emitted and
                        // shown as the empty state. The list holds the text room at index 0 and
                        // the video room at index 1, and the rest of the class relies on that
                        // order.
                        if (textLiveResult.isSuccess() && videoLiveResult.isSuccess()) {
                            if (textLiveResult.data != null && videoLiveResult.data != null) {
                                List<LiveRoom> rooms = new ArrayList<>();
                                rooms.add(textLiveResult.data);
                                rooms.add(videoLiveResult.data);
                                return rooms;
                            } else {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<LiveRoom>>() {
                    // A failure in either request ends the zip and shows the error state, whose
                    // retry click calls loadRoomInfo again.
                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        showBigVError();
                    }

                    @Override
                    public void onNext(List<LiveRoom> rooms) {
                        if (rooms == null) {
                            showBigVEmpty();
                        } else {
                            showBigVLiveInfo(rooms);
                            subscribeLiveHallPush(rooms);
                        }
                    }
                });
    }

    /**
     * The text room goes to subscribeLiveRoom and the video room to subscribeLiveStatus.
     * Online-count polling starts only when both rooms are present.
     */
    private void subscribeLiveHallPush(List<LiveRoom> rooms) {
        if (rooms.size() == 1) {
            LiveRoom room = rooms.get(0);
            subscribeTextLiveRoom(room.roomId);
        } else {
            subscribeTextLiveRoom(rooms.get(0).roomId);
            subscribeLiveRoom(rooms.get(1).roomId);

            //订阅直播人数
            int textLiveRoomId = rooms.get(0).roomId;
            int liveRoomId = rooms.get(1).roomId;
            pollingTextLiveRoomOnlineNum(textLiveRoomId);
            pollingLiveRoomOnlineNum(liveRoomId);
        }
    }

    private void showTextLiveStartDialog() {
        // Reuses the shared dialog. If it is already showing, for either room type, the call does
        // nothing; otherwise its text and listener are reset before it is shown.
        if (liveHintDialog == null && getContext() != null) {
            liveHintDialog = new LiveHintDialog(getContext());
        }

        if (!liveHintDialog.isShowing()) {
            String content = getContext().getResources().getString(R.string.dialog_live_hint_content);
            liveHintDialog.setContentText(content);
            liveHintDialog.setOnLiveHintListener(new LiveHintDialog.OnLiveHintListener() {
                @Override
                public void onLiveHintCancel() {
                    if (liveHintDialog != null && liveHintDialog.isShowing()) {
                        liveHintDialog.dismiss();
                    }
                }

                @Override
                public void onLiveHintConfirm() {
                    if (getContext() != null) {
                        // Opens VideoActivity with a new LiveRoom whose only set field is the TEXT
                        // type.
                        LiveRoom room = new LiveRoom();
                        room.liveRoomType = LiveRoomType.TEXT;
                        getContext().startActivity(VideoActivity.buildIntent(room, getContext(), true, false));
                    }
                }
            });

            liveHintDialog.show();
        }
    }

    private void showVideoLiveStartDialog() {
        if (liveHintDialog == null && getContext() != null) {
            liveHintDialog = new LiveHintDialog(getContext());
        }

        if (!liveHintDialog.isShowing()) {
            String content = getContext().getResources().getString(R.string.dialog_live_hint_content);
            liveHintDialog.setContentText(content);
            liveHintDialog.setOnLiveHintListener(new LiveHintDialog.OnLiveHintListener() {
                @Override
                public void onLiveHintCancel() {
                    if (liveHintDialog != null && liveHintDialog.isShowing()) {
                        liveHintDialog.dismiss();
                    }
                }

                @Override
                public void onLiveHintConfirm() {
                    // Same as the text prompt, with the VIDEO room type.
                    LiveRoom room = new LiveRoom();
                    room.liveRoomType = LiveRoomType.VIDEO;
                    getContext().startActivity(VideoActivity.buildIntent(room, getContext(), true, false));
                }
            });

            liveHintDialog.show();
        }
    }

    private void showBigVLiveInfo(List<LiveRoom> rooms) {
        liveInfoProgressContent.showContent();
        refreshBigVContainer(rooms);
    }

    private void showBigVEmpty() {
        liveInfoProgressContent.showEmpty();
    }

    private void showBigVError() {
        liveInfoProgressContent.showError();
    }

    @Override
    public void onErrorClick() {
        loadRoomInfo();
    }

    /**
     * Prompts only when the push reports the room as live; a push for a room going off air only
     * reloads. The reload runs in both cases so the item views show the new status.
     */
    private void refreshViewAndReloadData(LiveRoomType roomType, LiveStatus status) {
        if (roomType == LiveRoomType.TEXT && status.isLive) {
            showTextLiveStartDialog();
        } else if (roomType == LiveRoomType.VIDEO && status.isLive) {
            showVideoLiveStartDialog();
        }
        loadRoomInfo();
    }

    private void subscribeTextLiveRoom(int textLiveRoomId) {
        // Drops the previous push subscription, so repeated reloads keep only one per room.
        if (textLiveRoomSubscription != null) {
            textLiveRoomSubscription.unSubscribe();
        }

        textLiveRoomSubscription = LiveConnectionApi.subscribeLiveRoom(String.valueOf(textLiveRoomId), new LiveRoomMessageListener() {
            @Override
            protected void onLiveStatus(LiveStatus status) {
                super.onLiveStatus(status);
                refreshViewAndReloadData(LiveRoomType.TEXT, status);
                // When the text room goes off air, its online-count poll stops.
                if (!status.isLive) {
                    unSubscribe(textLiveNumSubscription);
                }
            }
        });
    }

    private void refreshBigVContainer(List<LiveRoom> rooms) {
        // Each BigVItem gets a handler that reacts only to its own room kind. The text item opens
        // its room when live, and the video item opens its room whether live or not.
        textLiveBigVItem.setItemClick(new BigVItem.ItemClick() {
            @Override
            public void onTextLiveClick(LiveRoom liveRoom) {
                getContext().startActivity(VideoActivity.buildIntent(liveRoom, getContext(), true, false));
            }

            @Override
            public void onTextNoLiveClick(LiveRoom liveRoom) {

            }

            @Override
            public void onLiveClick(LiveRoom liveRoom) {

            }

            @Override
            public void onNoLiveClick(LiveRoom liveRoom) {

            }
        });
        liveBigVItem.setItemClick(new BigVItem.ItemClick() {
            @Override
            public void onTextLiveClick(LiveRoom liveRoom) {

            }

            @Override
            public void onTextNoLiveClick(LiveRoom liveRoom) {

            }

            @Override
            public void onLiveClick(LiveRoom liveRoom) {
                getContext().startActivity(VideoActivity.buildIntent(liveRoom, getContext(), true, false));
            }

            @Override
            public void onNoLiveClick(LiveRoom liveRoom) {
                getContext().startActivity(VideoActivity.buildIntent(liveRoom, getContext(), true, false));
            }
        });

        textLiveBigVItem.bindLiveRoomInfo(rooms.get(0));
        // With one room the video item is hidden as INVISIBLE, which keeps its layout space.
        if (rooms.size() == 1) {
            liveBigVItem.setVisibility(View.INVISIBLE);
        } else {
            liveBigVItem.setVisibility(View.VISIBLE);
            liveBigVItem.bindLiveRoomInfo(rooms.get(1));
        }
    }

    private void subscribeLiveRoom(int liveRoomId) {
        if (liveRoomSubscription != null) {
            liveRoomSubscription.unSubscribe();
        }

        liveRoomSubscription = LiveConnectionApi.subscribeLiveStatus(String.valueOf(liveRoomId), new LiveRoomMessageListener() {
            @Override
            protected void onLiveStatus(LiveStatus status) {
                super.onLiveStatus(status);
                refreshViewAndReloadData(LiveRoomType.VIDEO, status);
                // When the video room goes off air, its online-count poll stops.
                if (!status.isLive) {
                    unSubscribe(liveNumSubscription);
                }
            }
        });
    }

    //轮询文字直播间人气
    private void pollingTextLiveRoomOnlineNum(final int roomId) {
        unSubscribe(textLiveNumSubscription);
        // repeatWhen subscribes again 10 seconds after each completed request, so requests are
        // spaced 10 s after the previous reply. An error is not repeated and ends the poll.
        textLiveNumSubscription = HttpApiFactory.getGgtApi().fetchRoomOnlineNum(roomId)
                .repeatWhen(observable -> observable.delay(10L, TimeUnit.SECONDS))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<OnlineNum>>() {
                    @Override
                    public void onNext(Result<OnlineNum> result) {
                        // Failed or empty results are skipped and the previous count stays on
                        // screen.
                        if (result.isSuccess() && result.data != null) {
                            updateTextLiveRoomNum(result.data.onlineNumBase, result.data.onlineNumReality);
                        }
                    }
                });
    }

    //轮询视频直播间人气
    private void pollingLiveRoomOnlineNum(final int roomId) {
        unSubscribe(liveNumSubscription);
        // Same polling as the text room: a new request 10 s after each reply, ending on the first
        // error.
        liveNumSubscription = HttpApiFactory.getGgtApi().fetchRoomOnlineNum(roomId)
                .repeatWhen(observable -> observable.delay(10L, TimeUnit.SECONDS))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<OnlineNum>>() {
                    @Override
                    public void onNext(Result<OnlineNum> result) {
                        if (result.isSuccess() && result.data != null) {
                            updateLiveRoomNum(result.data.onlineNumBase, result.data.onlineNumReality);
                        }
                    }
                });
    }

    private void updateTextLiveRoomNum(int baseNum, int realNum) {
        textLiveBigVItem.updateRoomOnlineNum(baseNum, realNum);
    }

    private void updateLiveRoomNum(int baseNum, int realNum) {
        liveBigVItem.updateRoomOnlineNum(baseNum, realNum);
    }

    /**
     * Unbinding cancels the hall request, both room pushes and both online-count polls, the same
     * as becoming hidden.
     */
    @Override
    protected void onUnBinded() {
        super.onUnBinded();
        unSubscribe(liveHallSub);
        unSubscribe(textLiveRoomSubscription);
        unSubscribe(liveRoomSubscription);
        unSubscribe(textLiveNumSubscription);
        unSubscribe(liveNumSubscription);
    }

    /**
     * Skips subscriptions that have already ended, such as a completed hall request.
     */
    private void unSubscribe(rx.Subscription s) {
        if (s != null && !s.isUnsubscribed()) {
            s.unsubscribe();
        }
    }

    /**
     * Unsubscribes whenever non-null, since no ended state is checked for LiveSubscription.
     */
    private void unSubscribe(LiveSubscription liveSubscription) {
        if (liveSubscription != null) {
            liveSubscription.unSubscribe();
        }
    }
}

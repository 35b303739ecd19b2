/*
 * Shows the live hall screen: a two-slot area for featured live rooms, a short list of earlier
 * recorded videos and a link to the full list, all inside a ProgressContent that switches between
 * loading, error and content states. onViewCreated starts loading through NewLiveHallPresenter,
 * wires the retry and see-more taps and creates the list adapter; the public show, refresh and
 * update methods then fill the view. Those methods look views up through getView(), so the
 * fragment's view must already exist. The list adapter and a single LiveHintDialog are held in
 * fields and reused across calls.
 */
package com.sina.ggt.live.newhall.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.dialog.LiveHintDialog;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.PreviousVideo;
import com.sina.ggt.httpprovider.data.type.LiveRoomType;
import com.sina.ggt.httpprovider.data.type.LiveType;
import com.sina.ggt.live.newhall.NewLiveHallPresenter;
import com.sina.ggt.live.newhall.adapter.PreviousVideoListAdapter;
import com.sina.ggt.live.video.VideoActivity;
import com.sina.ggt.live.video.previous.PreviousVideoActivity;
import com.sina.ggt.widget.BigVItem;
import com.sina.ggt.widget.ProgressContent;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NewLiveHallFragment extends NBLazyFragment<NewLiveHallPresenter> implements PreviousVideoListAdapter.ItemClick {

    /**
     * Created on first use and shared by both start-dialog methods; each call replaces its text
     * and listener, so confirm follows whichever method showed it last.
     */
    private LiveHintDialog liveHintDialog;
    public static final NewLiveHallFragment.Companion Companion = new NewLiveHallFragment.Companion();

    @NotNull
    public static final NewLiveHallFragment build() {
        return Companion.build();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Returns null when no inflater is supplied, which leaves the fragment without a view.
        return layoutInflater != null ? layoutInflater.inflate(R.layout.fragment_new_live_hall, viewGroup, false) : null;
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ProgressContent) this.getView().findViewById(R.id.pc_outer)).setProgressItemClickListener(new ProgressContent.OnProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                // Retrying from the error state repeats the same loading call as the first load.
                presenter.loadViewDataWithLoading();
            }
        });
        // Loading starts before initPreviousView creates the adapter; showPreviousVideo drops any
        // list that arrives while the adapter is still null.
        presenter.loadViewDataWithLoading();
        // 初始化以前直播
        initPreviousView();
        // 点击更多
        ((TextView) this.getView().findViewById(R.id.tv_see_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击更多
                if (NewLiveHallFragment.this.getActivity() != null) {
                    // Opens the activity that lists all earlier videos; this is skipped when the
                    // fragment has no activity.
                    getActivity().startActivity(PreviousVideoActivity.buidlIntent(getActivity()));
                }
            }
        });
    }

    private void initPreviousView() {
        // 初始化以前的视频
        RecyclerView rcTopThree = (RecyclerView) this.getView().findViewById(R.id.rc_top_three);
        Intrinsics.checkExpressionValueIsNotNull(rcTopThree, "rc_top_three");
        // A vertical LinearLayoutManager stacks the earlier videos one per row.
        rcTopThree.setLayoutManager(new LinearLayoutManager(getActivity()));
        previousVideoListAdapter = new PreviousVideoListAdapter();
        PreviousVideoListAdapter previousVideoListAdapter = this.previousVideoListAdapter;
        if (previousVideoListAdapter == null) {
            Intrinsics.throwNpe();
        }
        // The fragment itself handles row taps through onItemClick.
        previousVideoListAdapter.setItemClick(this);
        RecyclerView rcTopThree1 = (RecyclerView) this.getView().findViewById(R.id.rc_top_three);
        Intrinsics.checkExpressionValueIsNotNull(rcTopThree1, "rc_top_three");
        rcTopThree1.setAdapter(previousVideoListAdapter);
    }

    @NotNull
    @Override
    public NewLiveHallPresenter createPresenter() {
        // The presenter gets a new RxModel and this fragment as its view.
        return new NewLiveHallPresenter(new com.nortevio.mvp.framework.model.RxModel(), this);
    }

    @Override
    public void onItemClick(@NotNull PreviousVideo previousVideo) {
        Intrinsics.checkParameterIsNotNull(previousVideo, "previousVideo");
        // Builds a recorded video room from the tapped item: the video and cover come from it, the
        // item itself is attached, and VideoActivity then opens the room.
        LiveRoom liveRoom = new LiveRoom();
        liveRoom.liveRoomType = LiveRoomType.VIDEO;
        liveRoom.type = LiveType.RECORDED;
        liveRoom.video = previousVideo.video;
        liveRoom.videoCover = previousVideo.img;
        liveRoom.previousVideo = previousVideo;
        getContext().startActivity(VideoActivity.buildIntent(liveRoom, getContext(), true, true));
    }

    public final void updateTextLiveRoomNum(int onlineNum, int totalNum) {
        ((BigVItem) this.getView().findViewById(R.id.bvi_text)).updateRoomOnlineNum(onlineNum, totalNum);
    }

    public final void updateLiveRoomNum(int onlineNum, int totalNum) {
        ((BigVItem) this.getView().findViewById(R.id.bvi_live)).updateRoomOnlineNum(onlineNum, totalNum);
    }

    public final void showTextLiveStartDialog() {
        // The dialog is only created when there is a context; with neither a dialog nor a context,
        // showing stays null and the method returns.
        if (liveHintDialog == null && getContext() != null) {
            liveHintDialog = new LiveHintDialog(getContext());
        }
        Boolean showing = liveHintDialog != null ? liveHintDialog.isShowing() : null;
        if (showing == null) {
            return;
        }
        // A dialog that is already visible is left as it is, so repeated calls do not stack
        // dialogs.
        if (!showing) {
            Resources resources;
            if (liveHintDialog != null) {
                Context context = getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                resources = context.getResources();
                liveHintDialog.setContentText(resources.getString(R.string.dialog_live_hint_content));
            }
            if (liveHintDialog != null) {
                liveHintDialog.setOnLiveHintListener(new LiveHintDialog.OnLiveHintListener() {
                    @Override
                    public void onLiveHintConfirm() {
                        if (getContext() != null) {
                            LiveRoom liveRoom = new LiveRoom();
                            // Confirm opens VideoActivity with an otherwise empty text-type room.
                            liveRoom.liveRoomType = LiveRoomType.TEXT;
                            getContext().startActivity(VideoActivity.buildIntent(liveRoom, getContext(), true, false));
                        }
                    }

                    @Override
                    public void onLiveHintCancel() {
                        // Cancel dismisses the dialog only if it is still showing.
                        if (liveHintDialog != null) {
                            Boolean showing = liveHintDialog != null ? liveHintDialog.isShowing() : null;
                            if (showing == null) {
                                Intrinsics.throwNpe();
                            }
                            if (showing) {
                                if (liveHintDialog != null) {
                                    liveHintDialog.dismiss();
                                }
                            }
                        }
                    }
                });
            }
            if (liveHintDialog != null) {
                liveHintDialog.show();
            }
        }
    }

    public final void showVideoLiveStartDialog() {
        // Same flow as showTextLiveStartDialog, with the same content text; only the room type
        // used on confirm differs.
        if (liveHintDialog == null && getContext() != null) {
            liveHintDialog = new LiveHintDialog(getContext());
        }
        Boolean showing = liveHintDialog != null ? liveHintDialog.isShowing() : null;
        if (showing == null) {
            return;
        }
        if (!showing) {
            Resources resources;
            if (liveHintDialog != null) {
                Context context = getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                resources = context.getResources();
                liveHintDialog.setContentText(resources.getString(R.string.dialog_live_hint_content));
            }
            if (liveHintDialog != null) {
                liveHintDialog.setOnLiveHintListener(new LiveHintDialog.OnLiveHintListener() {
                    @Override
                    public void onLiveHintConfirm() {
                        if (getContext() != null) {
                            LiveRoom liveRoom = new LiveRoom();
                            // Confirm opens VideoActivity with an otherwise empty video-type room.
                            liveRoom.liveRoomType = LiveRoomType.VIDEO;
                            getContext().startActivity(VideoActivity.buildIntent(liveRoom, getContext(), true, false));
                        }
                    }

                    @Override
                    public void onLiveHintCancel() {
                        if (liveHintDialog != null) {
                            Boolean showing = liveHintDialog != null ? liveHintDialog.isShowing() : null;
                            if (showing == null) {
                                Intrinsics.throwNpe();
                            }
                            if (showing) {
                                if (liveHintDialog != null) {
                                    liveHintDialog.dismiss();
                                }
                            }
                        }
                    }
                });
            }
            if (liveHintDialog != null) {
                liveHintDialog.show();
            }
        }
    }

    /**
     * Binds the first room to the text slot and the second, if present, to the live slot; rooms
     * after the second are ignored. The list must not be empty, since get(0) would throw
     * IndexOutOfBoundsException. Listeners are set before binding, and the unused callbacks on
     * each slot only check their argument.
     */
    public final void refreshBigVContainer(@NotNull List<? extends LiveRoom> liveRooms) {
        Intrinsics.checkParameterIsNotNull(liveRooms, "liveRooms");
        ((BigVItem) this.getView().findViewById(R.id.bvi_text)).setItemClick(new BigVItem.ItemClick() {
            @Override
            public void onTextLiveClick(@NotNull LiveRoom liveRoom) {
                // The text slot acts only when its room is live; its no-live tap does nothing.
                Intrinsics.checkParameterIsNotNull(liveRoom, "liveRoom");
                //大V文字直播开启，跳转
                getContext().startActivity(VideoActivity.buildIntent(liveRoom, getContext(), true, false));
            }

            @Override
            public void onTextNoLiveClick(@NotNull LiveRoom liveRoom) {
                Intrinsics.checkParameterIsNotNull(liveRoom, "liveRoom");
            }

            @Override
            public void onLiveClick(@NotNull LiveRoom liveRoom) {
                Intrinsics.checkParameterIsNotNull(liveRoom, "liveRoom");
            }

            @Override
            public void onNoLiveClick(@NotNull LiveRoom liveRoom) {
                Intrinsics.checkParameterIsNotNull(liveRoom, "liveRoom");
            }
        });
        //视频直播
        ((BigVItem) this.getView().findViewById(R.id.bvi_live)).setItemClick(new BigVItem.ItemClick() {
            @Override
            public void onTextLiveClick(@NotNull LiveRoom liveRoom) {
                Intrinsics.checkParameterIsNotNull(liveRoom, "liveRoom");
            }

            @Override
            public void onTextNoLiveClick(@NotNull LiveRoom liveRoom) {
                Intrinsics.checkParameterIsNotNull(liveRoom, "liveRoom");
            }

            @Override
            public void onLiveClick(@NotNull LiveRoom liveRoom) {
                // The live slot opens the room on a tap, whether or not the room is live.
                Intrinsics.checkParameterIsNotNull(liveRoom, "liveRoom");
                //大V直播开启时，可以点击直接直播间
                getContext().startActivity(VideoActivity.buildIntent(liveRoom, getContext(), true, false));
            }

            @Override
            public void onNoLiveClick(@NotNull LiveRoom liveRoom) {
                Intrinsics.checkParameterIsNotNull(liveRoom, "liveRoom");
                //大V直播没有开启时，直接跳转直播间查看
                getContext().startActivity(VideoActivity.buildIntent(liveRoom, getContext(), true, false));
            }
        });

        ((BigVItem) this.getView().findViewById(R.id.bvi_text)).bindLiveRoomInfo(liveRooms.get(0));
        // With one room, the live slot is hidden with INVISIBLE, which keeps its space; with two,
        // it is shown and bound. For example, [a, b] binds a to the text slot and b to the live
        // slot.
        if (liveRooms.size() == 1) {
            BigVItem bviLive = (BigVItem) this.getView().findViewById(R.id.bvi_live);
            Intrinsics.checkExpressionValueIsNotNull(bviLive, "bvi_live");
            bviLive.setVisibility(View.INVISIBLE);
        } else {
            BigVItem bviLive = (BigVItem) this.getView().findViewById(R.id.bvi_live);
            Intrinsics.checkExpressionValueIsNotNull(bviLive, "bvi_live");
            bviLive.setVisibility(View.VISIBLE);
            ((BigVItem) this.getView().findViewById(R.id.bvi_live)).bindLiveRoomInfo(liveRooms.get(1));
        }
    }

    /**
     * Created in initPreviousView; it stays null until then.
     */
    @Nullable
    private PreviousVideoListAdapter previousVideoListAdapter;

    @Nullable
    public final PreviousVideoListAdapter getPreviousVideoListAdapter() {
        return previousVideoListAdapter;
    }

    public final void setPreviousVideoListAdapter(@Nullable PreviousVideoListAdapter previousVideoListAdapter) {
        this.previousVideoListAdapter = previousVideoListAdapter;
    }

    /**
     * Replaces the list's contents; the call is ignored when the adapter has not been created yet.
     */
    public final void showPreviousVideo(@NotNull List<? extends PreviousVideo> videos) {
        Intrinsics.checkParameterIsNotNull(videos, "videos");
        PreviousVideoListAdapter previousVideoListAdapter = this.previousVideoListAdapter;
        if (previousVideoListAdapter != null) {
            previousVideoListAdapter.addAllVideos(videos);
        }
    }

    /**
     * Shows only the progress indicator of the outer container.
     */
    public final void showTotalLoading() {
        ((ProgressContent) this.getView().findViewById(R.id.pc_outer)).justShowProgress();
    }

    /**
     * Shows the error state, where a tap reloads through onErrorClick.
     */
    public final void showTotalError() {
        ((ProgressContent) this.getView().findViewById(R.id.pc_outer)).showError();
    }

    /**
     * Reveals the loaded content in place of the progress or error state.
     */
    public final void showContent() {
        ((ProgressContent) this.getView().findViewById(R.id.pc_outer)).showContent();
    }

    /**
     * Holds the static build factory; the marker constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final NewLiveHallFragment build() {
            return new NewLiveHallFragment();
        }
    }
}

/*
 * Shows one programme live room: a 16:9 video player with a sliding title overlay, a
 * pull-to-refresh list of filtered comments, and playback of voice comments. The room and
 * auto-play flag travel in the fragment arguments. They are read in onViewCreated and then drive
 * player setup and the first comment load through ProgrammePresenter, which calls addComments back
 * on the main thread. Video and voice audio exclude each other: starting the video stops audio,
 * and starting a voice comment pauses the video. Orientation changes swap the container between
 * 16:9 and full screen and switch which title views show, and hiding the fragment pauses both
 * players.
 */
package com.sina.ggt.live.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.ngt.player.YtxControlView;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.ngt.player.SimpleYtxPlayerListener;
import com.nortevio.ngt.player.YtxControlViewListener;
import com.nortevio.ngt.player.YtxPlayerManager;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.nortevio.support.core.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.base.Strings;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.dialog.LiveHintDialog;
import com.sina.ggt.httpprovider.data.LiveComment;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.Professor;
import com.sina.ggt.httpprovider.data.type.CommentType;
import com.sina.ggt.httpprovider.data.type.LiveRoomType;
import com.sina.ggt.httpprovider.data.type.LiveType;
import com.sina.ggt.live.video.adapter.CommentAdapter;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.support.widget.VideoTitleBar;
import com.sina.ggt.widget.PictureDialog;

import java.util.List;

public class ProgrammeFragment extends MediaLazyFragment<ProgrammePresenter> implements ProgrammeView, CommentAdapter.ItemClickListener, MMediaPlayerCallBack {
    @BindView(R.id.pltv_video)
    YtxPlayerView ytxPlayerView;
    @BindView(R.id.iv_mask)
    ImageView mask;
    @BindView(R.id.rl_container)
    RelativeLayout videoContainer;
    @BindView(R.id.rl_title_container)
    RelativeLayout titleContainer;
    @BindView(R.id.tv_title_portrait)
    TextView titlePortrait;
    @BindView(R.id.iv_back_landscape)
    ImageView back;
    @BindView(R.id.tv_title_landscape)
    TextView titleLandscape;
    @BindView(R.id.rv_comments)
    RecyclerView comments;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(com.lorneza.trade.R.id.title_bar)
    VideoTitleBar titleBar;

    /**
     * Bundle keys written by buildProgrammeFragment and read back in initData; both sides must use
     * the same keys.
     */
    private static final String KEY_LIVE_DATA = "live_data";
    private static final String KEY_AUTO_PLAY = "auto_play";
    /**
     * Host of the room, taken from liveRoom in initData; initView reads its avatar without a
     * check, so it must be non-null there.
     */
    private Professor professor;
    private CommentAdapter commentAdapter;
    private YtxPlayerManager ytxPlayerManager;
    private LiveRoom liveRoom;

    /**
     * Drives voice-comment audio; it is created in initView and reports back through the
     * MMediaPlayerCallBack methods below.
     */
    private MMediaPlayerManager mMediaPlayerManager;

    /**
     * Whether video playback starts as soon as the player is set up, read from the arguments.
     */
    private boolean autoPlay;

    private LiveHintDialog liveHintDialog;
    private LiveType liveType;


    /**
     * Use this to build the fragment: initData calls methods on getArguments(), which is null on a
     * fragment created without arguments, so a bare constructor call ends in a
     * NullPointerException in onViewCreated.
     */
    public static ProgrammeFragment buildProgrammeFragment(LiveRoom value, boolean autoPlay) {
        ProgrammeFragment fragment = new ProgrammeFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_LIVE_DATA, value);
        args.putBoolean(KEY_AUTO_PLAY, autoPlay);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the mask and slides the title overlay up by its height plus 5 px over 195 ms, then
     * marks it INVISIBLE; INVISIBLE keeps its measured height, which showVideoTitle needs for the
     * reverse slide.
     */
    private void hideVideoTitle() {
        mask.setVisibility(View.GONE);
        if (titleContainer != null && titleContainer.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -titleContainer.getHeight() - 5);
            titleContainer.setAnimation(animation);
            animation.setDuration(195);
            animation.setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());
            animation.start();

            titleContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the room and auto-play flag from the arguments; professor stays null when no room was
     * passed.
     */
    private void initData() {
        liveRoom = getArguments().getParcelable(KEY_LIVE_DATA);

        if (liveRoom != null) {
            professor = liveRoom.professor;
        }

        autoPlay = getArguments().getBoolean(KEY_AUTO_PLAY);
    }

    /**
     * Must run before the first loadData in initView so addComments has an adapter to fill; item
     * clicks route to this fragment's on...ItemClick methods.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        commentAdapter = new CommentAdapter();
        commentAdapter.setItemClickListener(this);
        comments.setAdapter(commentAdapter);
        comments.setLayoutManager(layoutManager);
    }

    /**
     * Pulling down reloads comments without scrolling; load-more at the bottom is turned off.
     */
    private void initRefreshLayout() {
        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Passes the time of the comment at position 0 as the cursor, or null when the
                // list is empty, which gives the same request as the initial load but without
                // scrolling.
                if (commentAdapter != null && commentAdapter.getItemCount() > 0) {
                    LiveComment comment = commentAdapter.getItem(0);
                    presenter.loadData(liveRoom.roomId, comment.time, false);
                } else {
                    presenter.loadData(liveRoom.roomId, null, false);
                }
                // The spinner closes after a fixed 2 seconds, whether or not the request has
                // finished or succeeded.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Order matters: the recycler view must exist before loadData, whose result lands in
     * addComments, and liveRoom and professor from initData must be non-null since their fields
     * are read without checks.
     */
    private void initView() {
        resizeVideoContainer();
        updateTitleBar(professor.avatar, liveRoom.name, professor.hasFollow);
        initYtxPlayerView();
        initYtxPlayerManager();
        titleLandscape.setText(liveRoom.title);
        titlePortrait.setText(liveRoom.title);
        initRecyclerView();
        presenter.loadData(liveRoom.roomId, null, true);
        mMediaPlayerManager = new MMediaPlayerManager();
        mMediaPlayerManager.init(this);
        initRefreshLayout();
    }

    /**
     * Ties the video player to the bound player view and the room's video URL; starting playback
     * stops any voice comment, and with autoPlay the video starts at once.
     */
    private void initYtxPlayerManager() {
        ytxPlayerManager = new YtxPlayerManager(getActivity());
        ytxPlayerManager.setPlayerListener(new SimpleYtxPlayerListener() {
            @Override
            public void onPlay() {
                mMediaPlayerManager.stopAudio();
            }
        });
        ytxPlayerManager.setPlayerView(ytxPlayerView);
        ytxPlayerManager.setVideoUrl(liveRoom.video);

        if (autoPlay)
            ytxPlayerManager.start();
    }

    private void initYtxPlayerView() {
        // Cover height is (screen width + 0.1) / 1.67, truncated. For example, 1080 gives 1080.1 / 1.67 =
        // 646.8, which becomes 646. Both placeholders use the same default image.
        Glide.with(ProgrammeFragment.this).load(liveRoom.videoCover).apply(new RequestOptions().override(ScreenUtils.getScreenWidth(getContext()), (int)((ScreenUtils.getScreenWidth(getContext()) + 0.1f)/ 1.67)).placeholder(R.mipmap.bg_default_placeholder).error(R.mipmap.bg_default_placeholder)).into((ImageView) ytxPlayerView.getCoverView());

        // The controller reports showing or hiding its controls, and the title overlay follows it
        // in and out.
        YtxControlView controller = (YtxControlView) ytxPlayerView.getController();
        if (controller != null) {
            controller.setYtxControlViewListener(new YtxControlViewListener() {
                @Override
                public void onPlayClick(boolean isPlay) {
                }

                @Override
                public void onOrientationClick(int requestedOrientation) {
                }

                @Override
                public void onShowOrHide(boolean isShow) {
                    if (isShow) {
                        showVideoTitle();
                    } else {
                        hideVideoTitle();
                    }
                }
            });
        }
    }

    /**
     * Sets the container to the full screen width and a 16:9 height; for example, width 1080 gives
     * 1080.1 / 16 * 9 = 607.56, which is truncated to 607.
     */
    private void resizeVideoContainer() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 16 * 9));
        videoContainer.setLayoutParams(layoutParams);
    }

    /**
     * Shows the mask and, if the overlay is not already visible, makes it visible first so it is
     * drawn while it slides down over 225 ms from its height plus 5 px above to its place.
     */
    private void showVideoTitle() {
        mask.setVisibility(View.VISIBLE);
        if (titleContainer != null && titleContainer.getVisibility() != View.VISIBLE) {

            titleContainer.setVisibility(View.VISIBLE);

            TranslateAnimation animation = new TranslateAnimation(0, 0, -titleContainer.getHeight() - 5, 0);

            animation.setDuration(225);
            animation.setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
            titleContainer.setAnimation(animation);
            animation.start();
        }
    }

    //更新主播信息
    private void updateTitleBar(String professorUrl, String professorName, boolean following) {
        updateTitleBarNameAndAvater(professorUrl, professorName);
    }

    //更新头像和名字信息
    private void updateTitleBarNameAndAvater(String avater, String name) {
        titleBar.setTextLiveTitleBar(avater, name);
    }

    /**
     * Hands the list to the adapter's preAddData, then, when asked, smooth-scrolls to the position
     * equal to the item count (20 items target position 20); refreshes pass false so the list
     * stays put.
     */
    @Override
    public void addComments(List<LiveComment> list, boolean scrollToBottom) {
        commentAdapter.preAddData(list);
        if (comments != null && scrollToBottom) {
            comments.smoothScrollToPosition(commentAdapter.getItemCount());
        }
    }

    /**
     * Adds the screen title used when views of this screen are tracked.
     */
    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        return super.buildTrackViewScreen().withTitle("节目");
    }

    @Override
    public ProgrammePresenter createPresenter() {
        return new ProgrammePresenter(new ProgrammeModel(), this);
    }

    /**
     * Voice comment finished: resets the previously playing item's UI, clears the URL recorded in
     * MMediaPlayer and stops the adapter's voice holder.
     */
    @Override
    public void onAudioCompletion() {
        if (commentAdapter != null) {
            commentAdapter.pauseLastPlayAudio(tryFindCurrentAudioPlayViewHolder(comments));
            MMediaPlayer.setCurrentPlayAudioUrl("");
            commentAdapter.stopAudio(commentAdapter.getVoiceViewHolder());
        }
    }

    @Override
    public void onAudioException() {
        if (commentAdapter != null) {
            commentAdapter.stopAudio(commentAdapter.getVoiceViewHolder());
        }
    }

    /**
     * Voice playback began: marks the holder as playing, records the comment's tag as the current
     * URL and pauses the video so both never play at once.
     */
    @Override
    public void onAudioStart(LiveComment liveComment) {
        if (commentAdapter != null) {
            commentAdapter.playAudio(commentAdapter.getVoiceViewHolder());
            MMediaPlayer.setCurrentPlayAudioUrl(liveComment.getTag());
            ytxPlayerManager.pause();
        }
    }

    /**
     * Audio stopped: resets the playing item's UI and clears the URL recorded in MMediaPlayer.
     */
    @Override
    public void onAudioStop() {
        if (commentAdapter != null) {
            commentAdapter.pauseLastPlayAudio(tryFindCurrentAudioPlayViewHolder(comments));
            MMediaPlayer.setCurrentPlayAudioUrl("");
        }
    }

    /**
     * In landscape the back arrow returns to portrait; in any other requested orientation it
     * closes the activity.
     */
    @OnClick(R.id.iv_back_landscape)
    public void onBackClick(View view) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Chooses the layout from the activity's requested orientation rather than newConfig. Portrait
     * restores the 16:9 container with the portrait title and title bar; every other value fills
     * the parent and shows the back arrow and landscape title.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()),
                    (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 16 * 9));
            videoContainer.setLayoutParams(layoutParams);
            titlePortrait.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            titleLandscape.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(layoutParams);
            titlePortrait.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
            titleLandscape.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_programme, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    /**
     * Frees the video player together with the view; ytxPlayerManager is only assigned in
     * initView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ytxPlayerManager.release();
    }

    /**
     * Shows the tapped image URL in a PictureDialog, only while attached to an activity.
     */
    @Override
    public void onImageItemClick(RecyclerView.ViewHolder viewHolder, CommentType commentType, String url, String title) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            new PictureDialog(activity).show(url);
        }
    }

    /**
     * Opens VideoActivity for a new LiveRoom that carries only the tapped room type; the tap is
     * ignored when detached or when the type is null. The local liveRoom shadows the field, which
     * stays unchanged.
     */
    @Override
    public void onLiveItemClick(RecyclerView.ViewHolder viewHolder, CommentType commentType, String roomId, LiveRoomType liveRoomType) {
        if (getActivity() == null || liveRoomType == null) {
            return;
        }
        LiveRoom liveRoom = new LiveRoom();
        liveRoom.liveRoomType = liveRoomType;

        getActivity().startActivity(VideoActivity.buildIntent(liveRoom, getActivity(), true, false));
    }

    @Override
    public void onProductItemClick(RecyclerView.ViewHolder viewHolder, CommentType commentType, String nuggetProductUrl, String nuggetProductTitle) {
        // When Strings.isNullOrEmpty holds for the URL, the market sale page opens instead of the product
        // link.
        if (Strings.isNullOrEmpty(nuggetProductUrl)) {
            getActivity().startActivity(WebViewActivityUtil.buildIntentOfMarketSale(getActivity()));
        } else {
            NuggetNavigationUtil.navigate(NBApplication.from(), nuggetProductUrl);
        }
    }

    /**
     * A parseRidOrder result of -1 cancels the tap; any other value becomes the roomId of a new
     * PROGRAMME LiveRoom opened in VideoActivity.
     */
    @Override
    public void onProgrammeItemClick(RecyclerView.ViewHolder viewHolder, CommentType commentType, String rid, String title) {
        int roomId = parseRidOrder(rid);
        if (roomId == -1)
            return;
        LiveRoom liveRoom = new LiveRoom();
        liveRoom.roomId = roomId;

        liveRoom.type = LiveType.PROGRAMME;

        getActivity().startActivity(VideoActivity.buildIntent(liveRoom, getActivity(), true, false));
    }

    /**
     * Opens a web view for value, titled with the video_title_bar_text string, only while
     * attached.
     */
    @Override
    public void onTextItemClick(RecyclerView.ViewHolder viewHolder, CommentType commentType, String value, String title) {
        if (getActivity() != null)
            getActivity().startActivity(WebViewActivityUtil.buildIntent(getActivity(), value, getContext().getResources().getString(R.string.video_title_bar_text)));
    }

    /**
     * When the page leaves the user's view, the video pauses and any voice comment stops.
     */
    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        ytxPlayerManager.pause();
        mMediaPlayerManager.stopAudio();
    }

    /**
     * Plays the tapped video comment in ChatVideoActivity with its value and title.
     */
    @Override
    public void onVideoItemClick(RecyclerView.ViewHolder viewHolder, CommentType commentType, String value, String title) {
        getActivity().startActivity(ChatVideoActivity.buildIntent(getActivity(), value, title));
    }

    /**
     * initData must run first because initView reads liveRoom, professor and autoPlay.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
    }

    /**
     * Tapping the voice comment that is already current stops it; tapping another resets the
     * previous item's UI and starts the new one. Current means MMediaPlayer's URL equals the
     * comment's tag, the same value onAudioStart passes to setCurrentPlayAudioUrl.
     */
    @Override
    public void onVoiceItemClick(RecyclerView.ViewHolder viewHolder, CommentType commentType, LiveComment liveComment, String content) {
        String oldUrl = MMediaPlayer.getCurrentPlayUrl();
        String newUrl = liveComment.getTag();

        if (TextUtils.equals(oldUrl, newUrl)) {
            mMediaPlayerManager.stopAudio();
        } else {
            commentAdapter.pauseLastPlayAudio(tryFindCurrentAudioPlayViewHolder(comments));
            mMediaPlayerManager.play(liveComment);
        }
    }


}

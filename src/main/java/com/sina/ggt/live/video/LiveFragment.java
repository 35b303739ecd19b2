/*
 * Shows a live video room: the room's video stream plays in a player view, and a RecyclerView
 * lists chat comments that LivePresenter supplies through the view callbacks. Voice comments play
 * through MMediaPlayerManager, and they exclude the video: starting audio pauses the video, and
 * the video's onPlay stops audio. onViewCreated reads the room and the autoplay flag from the
 * arguments, then builds the player view, player manager, comment list, pull-to-refresh, emoji
 * keyboard and title bar in that order, so the room must be set before any of them runs. User
 * actions such as sending text, following and pulling for older history go to the presenter.
 * Keyboard visibility, kept in keyboardIsShow, decides auto-scrolling, touch-to-dismiss and
 * whether the parent pager may swipe.
 */
package com.sina.ggt.live.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.ngt.player.YtxLiveControlView;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.ngt.player.SimpleYtxPlayerListener;
import com.nortevio.ngt.player.YtxControlViewListener;
import com.nortevio.ngt.player.YtxPlayerListener;
import com.nortevio.ngt.player.YtxPlayerManager;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.nortevio.ytxemotionkeyboard.callback.EmotionKeyboardCallback;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionTextInputFragment;
import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.dialog.LiveHintDialog;
import com.sina.ggt.dialog.ProfessorInfoDialog;
import com.sina.ggt.httpprovider.data.LiveComment;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.Professor;
import com.sina.ggt.httpprovider.data.type.CommentType;
import com.sina.ggt.httpprovider.data.type.CommentUserType;
import com.sina.ggt.httpprovider.data.type.LiveRoomType;
import com.sina.ggt.httpprovider.data.type.LiveType;
import com.sina.ggt.live.video.adapter.CommentAdapter;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.support.widget.TouchLocationLinearLayout;
import com.sina.ggt.support.widget.UnreadMessagePopWindow;
import com.sina.ggt.support.widget.VideoTitleBar;
import com.sina.ggt.widget.PictureDialog;

import java.util.List;

/**
 * Acts as the presenter's LiveView, the audio manager's callback target, the comment item click
 * listener, the root layout's touch callback, the unread popup's click target and the title bar's
 * follow handler, so most of its methods are entered from those objects.
 */
public class LiveFragment extends MediaLazyFragment<LivePresenter> implements EmotionKeyboardCallback, LiveView, MMediaPlayerCallBack, CommentAdapter.ItemClickListener, TouchLocationLinearLayout.TouchLocCallBack, UnreadMessagePopWindow.OnItemClickListener, VideoTitleBar.FollowStateChangeClick {
    private static final String TAG = "LiveFragment";

    @BindView(R.id.rv_comments)
    RecyclerView comments;
    @BindView(R.id.fl_live_keyboard_container)
    FrameLayout liveKeyboardContainer;
    @BindView(R.id.rl_root)
    TouchLocationLinearLayout root;
    @BindView(R.id.tv_state)
    ImageView videoStateView;
    @BindView(R.id.pltv_video)
    YtxPlayerView ytxPlayerView;
    @BindView(R.id.rl_container)
    RelativeLayout videoContainer;
    @BindView(R.id.iv_back_landscape)
    ImageView back;
    @BindView(R.id.rl_title_container)
    RelativeLayout title_container;
    @BindView(R.id.iv_mask)
    ImageView maskView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.title_bar)
    VideoTitleBar titleBar;

    /**
     * Argument key under which buildLiveFragment stores the LiveRoom parcelable and onViewCreated
     * reads it back.
     */
    private static final String KEY_LIVE_DATA = "live_data";
    private YtxPlayerManager ytxPlayerManager;
    private LiveRoom liveRoom;
    /**
     * Reported to the presenter through isLoadedHistory; onHistoryDataReceive sets it to false
     * after a history batch is added.
     */
    private boolean isLoading;
    private CommentAdapter commentAdapter;
    private UnreadMessagePopWindow unreadMessagePopWindow;
    private MMediaPlayerManager mMediaPlayerManager;
    private EmotionTextInputFragment emojiKeyBoardFragment;
    private ProfessorInfoDialog professorInfoDialog;
    private Professor professor;
    private LiveHintDialog liveHintDialog;
    private boolean autoPlay;
    /**
     * Set true by onShown and reset by onHidden, but only in portrait; onTouchLocation acts only
     * while it is true.
     */
    private boolean keyboardIsShow = false;

    /**
     * Puts the room and the autoplay flag into the fragment arguments, where the framework keeps
     * them when it re-creates the fragment; onViewCreated reads both back.
     */
    public static LiveFragment buildLiveFragment(LiveRoom liveRoom, boolean autoPlay) {
        LiveFragment liveFragment = new LiveFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_LIVE_DATA, liveRoom);
        bundle.putBoolean(VideoActivity.KEY_AUTO_PLAY, autoPlay);
        liveFragment.setArguments(bundle);
        return liveFragment;
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        // Adds this screen's title to the tracking builder from the base class.
        return super.buildTrackViewScreen()
                .withTitle("视频直播");
    }

    @Override
    public LivePresenter createPresenter() {
        // Each presenter gets a new LiveModel and this fragment as its view.
        return new LivePresenter(new LiveModel(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_live, container, false);
        // Fills the @BindView fields and wires the @OnClick back handler; those fields are null
        // until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        liveRoom = getArguments().getParcelable(KEY_LIVE_DATA);
        autoPlay = getArguments().getBoolean(VideoActivity.KEY_AUTO_PLAY);
        // initOther runs last and creates mMediaPlayerManager, which the player's onPlay,
        // onUserInvisible and voice clicks use.
        initYtxPlayerView();
        initYtxPlayerManager();
        initRecycleView();
        initRefreshLayout();
        initEmojiKeyboardContainer();
        initOther();
    }

    /**
     * Connects the presenter to the room, requests the first history batch, records the professor,
     * fills the title bar and creates the voice audio manager.
     */
    private void initOther() {
        // resize video player's container size
        resizeVideoContainer();

        root.setTouchLocCallBack(this);
        // The room id goes to the connection as a string and to history requests in its own type.
        presenter.initConnectionApi(String.valueOf(liveRoom.roomId));
        // A null time asks for history with no anchor; pull-to-refresh passes the time of the
        // adapter's first comment instead.
        presenter.fetchHistoryData(liveRoom.roomId, null);
        if (liveRoom != null) {
            professor = liveRoom.professor;
        }
        presenter.storeCurrentProfessorId(String.valueOf(professor.id));
        titleBar.setFollowStateChangeClick(this);
        // The title bar receives the professor's avatar, the name formatted into text_live_title,
        // and the current follow state.
        updateTitleBar(liveRoom.professor.avatar, liveRoom.professor.name, liveRoom.professor.hasFollow);

        mMediaPlayerManager = new MMediaPlayerManager();
        // Registers this fragment as the MMediaPlayerCallBack, so onAudioStart, onAudioStop,
        // onAudioCompletion and onAudioException are called here.
        mMediaPlayerManager.init(this);
    }

    private void initEmojiKeyboardContainer() {
        // Looks up a keyboard fragment by the class's simple name as tag, for example one the
        // child fragment manager restored, so that a second one is not added.
        emojiKeyBoardFragment = (EmotionTextInputFragment) getChildFragmentManager().findFragmentByTag(EmotionTextInputFragment.class.getSimpleName());
        if (emojiKeyBoardFragment == null) {
            emojiKeyBoardFragment = new EmotionTextInputFragment();
        }
        // Called on both a new and a reused instance, so the keyboard always works against the
        // refresh layout of the current view.
        emojiKeyBoardFragment.bindToContent(refreshLayout);
        // The transaction runs only when no fragment with that tag exists; replace puts it into
        // the keyboard container and addToBackStack records the change.
        if (getChildFragmentManager().findFragmentByTag(EmotionTextInputFragment.class.getSimpleName()) == null) {
            FragmentTransaction transition = getChildFragmentManager().beginTransaction();
            transition.replace(R.id.fl_live_keyboard_container, emojiKeyBoardFragment, EmotionTextInputFragment.class.getSimpleName());
            transition.addToBackStack(null);
            transition.commit();
        }
        // Set on every call so a reused keyboard fragment reports canKeyboardShow, sendInputText
        // and visibility changes to this instance.
        emojiKeyBoardFragment.setKeyboardCallback(this);
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initRefreshLayout() {
        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        // Load-more is off, so the only gesture is pulling down, which asks for older history.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // With comments loaded, the first adapter item's time anchors the request; an
                // empty list sends null, the same request as the initial load.
                if (commentAdapter != null && commentAdapter.getItemCount() > 0) {
                    presenter.fetchHistoryData(liveRoom.roomId, commentAdapter.getItem(0).time);
                } else {
                    presenter.fetchHistoryData(liveRoom.roomId, null);
                }
                // refreshLayout.finishRefreshing() runs 2000 ms after the pull, whether or not the history
                // request has answered.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
            }
        });
    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        commentAdapter = new CommentAdapter();
        commentAdapter.setItemClickListener(this);
        comments.setAdapter(commentAdapter);
        comments.setLayoutManager(linearLayoutManager);
        comments.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (commentAdapter != null && commentAdapter.getItemCount() > 0) {
                    // When scrolling stops within two items of the end (see isNeedScroll), the
                    // unread popup closes and the presenter's unread count is reset.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && isShowBottomItem()) {
                        hidePopWindow();
                        presenter.clearUnreadMessageCount();
                    }
                }
            }
        });
    }

    @Override
    public void onHistoryDataReceive(List<LiveComment> commentList) {
        // Emptiness is read before preAddData grows the count, so only the first batch scrolls to
        // the bottom; later pull-to-refresh batches keep the user's position.
        boolean isCommentsEmpty = commentAdapter.getItemCount() == 0;
        commentAdapter.preAddData(commentList);
        isLoading = false;
        if (isCommentsEmpty) {
            smoothScrollToPosition();
        }
    }

    @Override
    public boolean isLoadedHistory() {
        return isLoading;
    }

    @Override
    public void onVoiceItemClick(RecyclerView.ViewHolder holder, CommentType type, LiveComment data, String text) {
        // Works as a toggle: a click on the comment whose tag equals the current play url stops
        // it, and any other click pauses the playing holder and starts the clicked comment.
        if (TextUtils.equals(MMediaPlayer.getCurrentPlayUrl(), data.getTag())) {
            mMediaPlayerManager.stopAudio();
        } else {
            commentAdapter.pauseLastPlayAudio(tryFindCurrentAudioPlayViewHolder(comments));
            mMediaPlayerManager.play(data);
        }
    }

    /**
     * 播放开始
     *
     * @param liveComment
     */
    @Override
    public void onAudioStart(LiveComment liveComment) {
        // Marks the voice holder as playing and records the tag that onVoiceItemClick compares
        // against, then pauses the video so only one source plays.
        if (commentAdapter != null) {
            commentAdapter.playAudio(commentAdapter.getVoiceViewHolder());
            MMediaPlayer.setCurrentPlayAudioUrl(liveComment.getTag());
            ytxPlayerManager.pause();
        }
    }

    @Override
    public void onAudioStop() {
        if (commentAdapter != null) {
            commentAdapter.pauseLastPlayAudio(tryFindCurrentAudioPlayViewHolder(comments));
            // Clearing the url to an empty string makes the next click on the same comment start
            // playback again rather than stop it.
            MMediaPlayer.setCurrentPlayAudioUrl("");
        }
    }

    @Override
    public void onAudioCompletion() {
        if (commentAdapter != null) {
            commentAdapter.pauseLastPlayAudio(tryFindCurrentAudioPlayViewHolder(comments));
            MMediaPlayer.setCurrentPlayAudioUrl("");
            // On completion the playing holder is paused, the url cleared and the adapter's voice
            // holder set to stopped.
            commentAdapter.stopAudio(commentAdapter.getVoiceViewHolder());
        }
    }

    @Override
    public void onAudioException() {
        if (commentAdapter != null) {
            // Only the adapter's voice holder is reset to its stopped state.
            commentAdapter.stopAudio(commentAdapter.getVoiceViewHolder());
        }
    }

    @Override
    public void onImageItemClick(RecyclerView.ViewHolder holder, CommentType type, String url, String text) {
        FragmentActivity activity = getActivity();
        // With no activity attached, the picture is not shown.
        if (activity != null) {
            PictureDialog dialog = new PictureDialog(activity);
            dialog.show(url);
        }
    }

    @Override
    public void addComment(LiveComment comment) {
        // System hint comments refresh the title bar name and avatar before the comment is
        // appended.
        checkForTitleBarUpdate(comment);
        commentAdapter.addData(comment);
        // Scrolls when the list is near the bottom or when the comment is from the current user.
        // For example, with 50 items and item 48 the last fully visible, 50 - 48 = 2, so it
        // scrolls; if item 40 is last, the gap is 10 and it does not.
        if (isNeedScroll() || UserHelper.getInstance().getUserId().equals(comment.userId)) {
            smoothScrollToPosition();
        }
    }

    @Override
    public void onProductItemClick(RecyclerView.ViewHolder holder, CommentType type, String url, String text) {
        // When Strings.isNullOrEmpty(url) holds, the market-sale web page opens. Otherwise the url goes to
        // NuggetNavigationUtil.
        if (Strings.isNullOrEmpty(url)) {
            Intent intent = WebViewActivityUtil.buildIntentOfMarketSale(getActivity());
            getActivity().startActivity(intent);
        } else {
            NuggetNavigationUtil.navigate(NBApplication.from(), url);
        }
    }

    @Override
    public void onVideoItemClick(RecyclerView.ViewHolder holder, CommentType type, String rid, String text) {
        getActivity().startActivity(ChatVideoActivity.buildIntent(getActivity(), rid, text));
    }

    @Override
    public void onProgrammeItemClick(RecyclerView.ViewHolder holder, CommentType type, String rid, String text) {
        // A result of -1 from parseRidOrder means there is no room id to open, and nothing starts.
        int roomId = parseRidOrder(rid);
        if (roomId != -1) {
            // The new room carries only the id and the PROGRAMME type; VideoActivity is started
            // with it.
            LiveRoom liveRoom = new LiveRoom();
            liveRoom.roomId = roomId;
            liveRoom.type = LiveType.PROGRAMME;
            getActivity().startActivity(VideoActivity.buildIntent(liveRoom, getActivity(), true, false));
        }
    }

    @Override
    public void onLiveItemClick(RecyclerView.ViewHolder holder, CommentType type, String rid, LiveRoomType liveRoomType) {
        if (getActivity() != null && liveRoomType != null) {
            // Only the room type is set on the new room; a null type opens nothing.
            LiveRoom liveRoom = new LiveRoom();
            liveRoom.liveRoomType = liveRoomType;
            getActivity().startActivity(VideoActivity.buildIntent(liveRoom, getActivity(), true, false));
        }
    }

    @Override
    public void onTextItemClick(RecyclerView.ViewHolder holder, CommentType type, String rid, String text) {
        if (getActivity() != null) {
            // Opens a web view on rid, titled with video_title_bar_text.
            getActivity().startActivity(WebViewActivityUtil.buildIntent(getActivity(), rid, getContext().getResources().getString(R.string.video_title_bar_text)));
        }
    }


    @Override
    public void onItemClick() {
        // A tap on the unread popup scrolls to the newest comment; smoothScrollToPosition also
        // closes the popup and clears the count.
        smoothScrollToPosition();
    }

    private void checkForTitleBarUpdate(LiveComment LiveComment) {
        // Only SYSTEM_HINT comments change the title bar.
        if (LiveComment.type == CommentUserType.SYSTEM_HINT) {
            updateTitleBarNameAndAvater(LiveComment.userAvatar, LiveComment.userName);
        }
    }

    @OnClick(R.id.iv_back_landscape)
    public void onBackClick(View view) {
        //横屏返回按钮
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // In landscape, back returns to portrait; in any other orientation it finishes the
            // activity.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait the container is screen width by (width + 0.1) / 16 * 9, truncated: 1080
        // gives 1080.1 / 16 * 9 = 607.55, so 607. In landscape it fills the parent, the back arrow
        // shows, and the keyboard and title bar are hidden.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(com.nortevio.support.core.utils.ScreenUtils.getScreenWidth(getContext()),
                    (int) ((com.nortevio.support.core.utils.ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 16.0f * 9));
            videoContainer.setLayoutParams(layoutParams);
            back.setVisibility(View.GONE);
            liveKeyboardContainer.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(layoutParams);
            back.setVisibility(View.VISIBLE);
            liveKeyboardContainer.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
        }
    }

    private void initYtxPlayerView() {
        // The cover is sized from the same width value divided by 1.67. For example, 1080 gives
        // 646. bg_default_placeholder is passed to both .placeholder and .error.
        Glide.with(this)
                .load(liveRoom.videoCover)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .override(com.nortevio.support.core.utils.ScreenUtils.getScreenWidth(getContext()), (int)((com.nortevio.support.core.utils.ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 1.67))
                        .placeholder(R.mipmap.bg_default_placeholder)
                        .error(R.mipmap.bg_default_placeholder))
                .into((ImageView) ytxPlayerView.getCoverView());

        // The controller may be null, in which case no listener is set; when set, showing or
        // hiding the controls drives the title animation.
        YtxLiveControlView ytxLiveControlView = (YtxLiveControlView) ytxPlayerView.getController();
        if (ytxLiveControlView != null) {
            ytxLiveControlView.setYtxControlViewListener(new YtxControlViewListener() {
                @Override
                public void onOrientationClick(int oritation) {

                }

                @Override
                public void onShowOrHide(boolean show) {
                    if (show) {
                        showVideoTitle();
                    } else {
                        hideVideoTitle();
                    }
                }

                @Override
                public void onPlayClick(boolean play) {

                }
            });
        }
    }


    private void initYtxPlayerManager() {
        // The manager needs the activity, and the listener, view and url are all set before start;
        // without autoPlay, playback does not start here.
        ytxPlayerManager = new YtxPlayerManager(getActivity());
        ytxPlayerManager.setPlayerListener(ytxPlayerListener);
        ytxPlayerManager.setPlayerView(ytxPlayerView);
        ytxPlayerManager.setVideoUrl(liveRoom.video);
        if (autoPlay) {
            ytxPlayerManager.start();
        }
    }

    private void doHideTitleAnimation() {
        // Slides the title up by its own height plus 5 px over 195 ms. It is then set INVISIBLE so
        // it stays hidden after the animation while keeping its layout space.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -title_container.getHeight() - 5);
        title_container.setAnimation(animation);
        animation.setDuration(195);
        animation.setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());
        animation.start();
        title_container.setVisibility(View.INVISIBLE);
    }

    private void doShowTitleAnimation() {
        // Made visible first so the slide-in from above can be drawn; it runs over 225 ms.
        title_container.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, -title_container.getHeight() - 5, 0);
        animation.setDuration(225);
        animation.setInterpolator(new LinearOutSlowInInterpolator());
        title_container.setAnimation(animation);
        animation.start();
    }

    private void showVideoTitle() {
        // The mask image appears with the title; hideVideoTitle clears it with resource 0.
        maskView.setImageResource(R.mipmap.video_mask);
        // The visibility check keeps the animation from replaying when the title is already in the
        // target state.
        if (title_container != null && title_container.getVisibility() != View.VISIBLE) {
            doShowTitleAnimation();
        }
    }

    private void hideVideoTitle() {
        maskView.setImageResource(0);
        if (title_container != null && title_container.getVisibility() == View.VISIBLE) {
            doHideTitleAnimation();
        }
    }

    private void resizeVideoContainer() {
        // Uses the same 16:9 height as the portrait branch of onConfigurationChanged.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(com.nortevio.support.core.utils.ScreenUtils.getScreenWidth(getContext()),
                (int) ((com.nortevio.support.core.utils.ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 16 * 9));
        videoContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void updateAdDescription() {
    }

    /**
     * Created with the fragment, so it exists before initYtxPlayerManager registers it. onPlay
     * stops voice audio and onComplete hides the live state tip.
     */
    private YtxPlayerListener ytxPlayerListener = new SimpleYtxPlayerListener() {
        @Override
        public void onPlay() {
            mMediaPlayerManager.stopAudio();
        }

        @Override
        public void onComplete() {
            hideLiveStateTip();
        }
    };

    private void hideLiveStateTip() {
        if (videoStateView != null) {
            videoStateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initAndShowDialog() {
        // Without an activity no dialog is built.
        if (getActivity() == null) {
            return;
        }
        // Builds the dialog once and reuses it; the text and listener are set again on each call.
        if (liveHintDialog == null) {
            liveHintDialog = new LiveHintDialog(getActivity());
        }
        liveHintDialog.setContentText(getActivity().getString(R.string.dialog_live_previous_hint_content));
        liveHintDialog.setOnLiveHintListener(new LiveHintDialog.OnLiveHintListener() {
            @Override
            public void onLiveHintCancel() {
            }

            @Override
            public void onLiveHintConfirm() {
                // Confirm finishes the activity, and cancel does nothing.
                getActivity().finish();
            }
        });
        liveHintDialog.show();
        // Shows the dialog, then releases the player and hides the state tip.
        ytxPlayerManager.release();
        hideLiveStateTip();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player with the view; the next onViewCreated builds a new manager.
        ytxPlayerManager.release();
    }

    @Override
    public boolean onHandleBack() {
        // Back first closes the keyboard and consumes the event; otherwise the base class handles
        // it.
        if (emojiKeyBoardFragment.isKeyboardShowing()) {//优先隐藏软键盘
            hideAllKeyboard();
            return true;
        }
        return super.onHandleBack();
    }

    public void hideAllKeyboard() {
        if (emojiKeyBoardFragment != null) {
            emojiKeyBoardFragment.hideKeyboard();
        }
    }

    @Override
    public boolean canKeyboardShow() {
        // The keyboard opens only for a logged-in user; anyone else gets the login dialog.
        if (!UserHelper.getInstance().isLogin()) {
            showLoginDialog();
            return false;
        }
        return true;
    }

    @Override
    public boolean followStateCanClicked() {
        // Follow toggling in the title bar has the same login gate as the keyboard.
        if (!UserHelper.getInstance().isLogin()) {
            showLoginDialog();
            return false;
        }
        return true;
    }

    @Override
    public void onStateChanged(boolean hasFollow) {
        // Sends the current user id, the current professor's id and the new state.
        presenter.updateFollowState(UserHelper.getInstance().getUserId(), professor.id, hasFollow);
    }

    @Override
    public void updateProfessorInfo(Professor professor) {
        // Replaces the professor, so later follow changes use this id.
        this.professor = professor;
        updateTitleBarFollowedState(professor.hasFollow);
    }

    @Override
    public void updateTitleBarFollowedState(boolean isFollowed) {
        if (titleBar != null) {
            titleBar.setFollowState(isFollowed);
        }
    }

    @Override
    public void updateDialogState(boolean hasFollow) {
        // The dialog is updated only while it is showing.
        if (professorInfoDialog != null && professorInfoDialog.isShowing()) {
            professorInfoDialog.updateProfessorAttention(hasFollow);
        }
    }

    @Override
    public void checkForPaidProgramShow() {

    }

    @Override
    public void onAvaterClick(LiveComment info) {
        // Comments from ordinary users open no dialog. Every other click builds a new dialog, and
        // a non-numeric userId makes Integer.parseInt throw NumberFormatException.
        if (info.type == CommentUserType.USER || getActivity() == null) {
            return;
        }
        professorInfoDialog = new ProfessorInfoDialog(getActivity());
        professorInfoDialog.setProfessorInfoListener(new ProfessorInfoDialog.ProfessorInfoListener() {
            @Override
            public boolean followStateCanClicked() {
                boolean isLoggedIn = UserHelper.getInstance().isLogin();
                if (!isLoggedIn) {
                    showLoginDialog();
                    // A logged-out user gets the login dialog, and the professor dialog closes.
                    professorInfoDialog.dismiss();
                }
                return isLoggedIn;
            }
        });
        professorInfoDialog.show();
        professorInfoDialog.setShowProfessorId(UserHelper.getInstance().getUserId(), Integer.parseInt(info.userId));
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // When the fragment becomes invisible to the user, voice audio stops and the video pauses.
        mMediaPlayerManager.stopAudio();
        ytxPlayerManager.pause();
    }

    private boolean isNeedScroll() {
        // Near the bottom means the item count minus the last fully visible position is at most 2.
        // With 10 items and item 9 visible, 10 - 9 = 1, true. An empty list gives -1
        // (NO_POSITION), so 0 - (-1) = 1, also true.
        return (comments.getAdapter().getItemCount() - ((LinearLayoutManager) comments.getLayoutManager()).findLastCompletelyVisibleItemPosition()) <= 2;
    }

    public void onHidden() {
        // The flag is cleared only in portrait; in landscape it stays true.
        if (keyboardIsShow && getActivity() != null) {
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                keyboardIsShow = false;
            }
        }
    }

    public void onShown() {
        // Acts only on the change from hidden to shown, and scrolls to the newest comment when at
        // least one exists.
        if (!keyboardIsShow) {
            keyboardIsShow = true;
            if (commentAdapter.getItemCount() >= 1) {
                smoothScrollToPosition();
            }
        }
    }

    @Override
    public void isCurrentKeyboardVisiable(boolean visiable) {
        Log.d(TAG, "isCurrentKeyboardVisiable-->" + visiable);
        // A visible keyboard enables horizontal scrolling of the parent pager, and a hidden one
        // disables it.
        if (visiable) {
            onShown();
            setViewPagerScrollState(true);
        } else {
            onHidden();
            setViewPagerScrollState(false);
        }
    }

    @Override
    public void onTouchLocation(float x, float y) {
        // While the keyboard is shown, a touch above the keyboard container's top plus a 16:9
        // video height (607 px for a 1080 width) hides it; any other touch disables pager
        // scrolling.
        if (keyboardIsShow) {
            if (y < liveKeyboardContainer.getTop() + (int) ((com.nortevio.support.core.utils.ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 16 * 9)) {
                hideAllKeyboard();
            } else {
                setViewPagerScrollState(false);
            }
        }
    }

    @Override
    public void showOrUpdatePopWindow() {
        // Creates the popup lazily. It shows once, anchored under the keyboard container 15 dp
        // right and 92 dp up; later calls only refresh the count text.
        if (unreadMessagePopWindow == null) {
            unreadMessagePopWindow = new UnreadMessagePopWindow(getContext());
            unreadMessagePopWindow.setOnItemClick(this);
        }
        if (!unreadMessagePopWindow.isShowing()) {
            float xOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, getContext().getResources().getDisplayMetrics());
            float yOffset = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92f, getContext().getResources().getDisplayMetrics());
            unreadMessagePopWindow.showAsDropDown(liveKeyboardContainer, (int) xOffset, (int) yOffset);
        }
        int messageCount = presenter.getUnreadMessageCount();
        unreadMessagePopWindow.setUnreadMessageCount(String.valueOf(messageCount));
    }

    private void hidePopWindow() {
        if (unreadMessagePopWindow != null && unreadMessagePopWindow.isShowing()) {
            unreadMessagePopWindow.dismiss();
        }
    }

    private void smoothScrollToPosition() {
        // The 500 ms delay lets the list lay out new items first. Math.max keeps the target at 0
        // for an empty list, and comments is checked for null when the delayed task runs.
        new Handler().postDelayed(() -> {
            if (comments != null) {
                comments.smoothScrollToPosition(Math.max(commentAdapter.getItemCount() - 1, 0));
            }
        }, 500);
        // The popup and the unread count are cleared at once, not after the delay.
        hidePopWindow();
        presenter.clearUnreadMessageCount();
    }

    @Override
    public boolean isShowBottomItem() {
        return isNeedScroll();
    }

    /**
     * 发送文本信息
     *
     * @param inputText 文本信息
     */
    @Override
    public void sendInputText(String inputText) {
        // Sends the text to the current room and closes the keyboard.
        presenter.say(liveRoom.roomId, inputText);
        hideAllKeyboard();
    }

    /**
     * streamUrl receives the professor's or comment author's avatar, as the calls in initOther and
     * checkForTitleBarUpdate pass it.
     */
    private void updateTitleBar(String streamUrl, String name, boolean isFollowed) {
        updateTitleBarNameAndAvater(streamUrl, name);
        updateTitleBarFollowedState(isFollowed);
    }

    private void updateTitleBarNameAndAvater(String streamUrl, String name) {
        titleBar.setTextLiveTitleBar(streamUrl, String.format(getContext().getResources().getString(R.string.text_live_title), name));
    }

    private void setViewPagerScrollState(boolean scrollable) {
        Fragment fragment = getParentFragment();
        // Changes pager scrolling only when the parent is a TextLiveContainerFragment; otherwise
        // the call does nothing.
        if (fragment != null && fragment instanceof TextLiveContainerFragment) {
            ((TextLiveContainerFragment) fragment).setCanScrollHorizontal(scrollable);
        }
    }
}

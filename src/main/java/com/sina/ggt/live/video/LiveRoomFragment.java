/*
 * Shows a live room as an optional video player above a three-page pager, built from the
 * NewLiveRoom passed in the fragment arguments. onViewCreated reads the room and then sets up the
 * video area, the title bar with EventBus registration, and the pager. The video area is rebuilt
 * whenever a later room fetch reports a different hasVideo value. Becoming visible subscribes to
 * status pushes, fetches room data and starts playback; becoming invisible pauses playback and
 * drops the subscription. EventBus events hide the tab strip for the emoji keyboard and pause or
 * resume playback around audio, and onDestroyView releases all of it.
 */
package com.sina.ggt.live.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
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

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.player.YtxLiveControlView;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.ngt.player.SimpleYtxPlayerListener;
import com.nortevio.ngt.player.YtxControlViewListener;
import com.nortevio.ngt.player.YtxPlayerListener;
import com.nortevio.ngt.player.YtxPlayerManager;
import com.nortevio.support.core.utils.ScreenUtils;
import com.nortevio.support.core.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.eventbus.AudioPlayEvent;
import com.sina.ggt.eventbus.EmojiKeyboardEvent;
import com.sina.ggt.eventbus.VideoPlayEvent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.live.video.adapter.LiveRoomVPAdapter;
import com.sina.ggt.live.video.event.HideKeyboardEvent;
import com.sina.ggt.live.video.previous.PreviousVideoActivity;
import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener;
import com.sina.ggt.mqttprovider.live.LiveConnectionApi;
import com.sina.ggt.mqttprovider.live.LiveSubscription;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.widget.TouchLocationLinearLayout;
import com.sina.ggt.widget.CustomScrollHorizontalViewPager;
import com.sina.ggt.widget.FixedIndicatorTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Visibility hooks come from MediaLazyFragment. Touch positions from the root layout arrive
 * through onTouchLocation.
 */
public class LiveRoomFragment extends MediaLazyFragment implements TouchLocationLinearLayout.TouchLocCallBack {

    @BindView(R.id.fit)
    FixedIndicatorTabLayout fixedIndicatorTabLayout;
    @BindView(R.id.pltv_video)
    YtxPlayerView ytxPlayerView;
    @Nullable
    @BindView(R.id.tv_live_type)
    TextView videoStateView;
    @Nullable
    @BindView(R.id.iv_mask)
    ImageView maskView;
    @Nullable
    @BindView(R.id.rl_container)
    RelativeLayout videoContainer;
    @Nullable
    @BindView(R.id.rl_title_container)
    RelativeLayout title_container;
    @BindView(com.lorneza.trade.R.id.title_bar)
    TitleBar titleBar;
    @Nullable
    @BindView(R.id.iv_back_landscape)
    ImageView back;
    @BindView(R.id.viewPager)
    CustomScrollHorizontalViewPager viewPager;
    @BindView(R.id.top_shadow)
    ImageView topShadow;
    @Nullable
    @BindView(R.id.rl_root)
    TouchLocationLinearLayout root;
    private LiveRoomVPAdapter liveRoomVPAdapter;
    /**
     * Starts as the argument value. getLiveData replaces it only when the fetched hasVideo
     * differs, so other server-side changes are not stored here.
     */
    private NewLiveRoom liveRoom;
    /**
     * Exists only while the room has video. initVideo's no-video branch releases it and sets it to
     * null, so callers check it first.
     */
    private YtxPlayerManager ytxPlayerManager;
    private static final String KEY_LIVE_DATA = "live_data";

    /**
     * Pending HTTP fetch from getLiveData. Each new fetch cancels an unfinished one, so only the
     * latest response is handled.
     */
    private Subscription liveSubscription;

    /**
     * Push subscription for room status. It is replaced on each onUserVisible and cancelled when
     * the fragment is hidden or destroyed.
     */
    private LiveSubscription liveStatusSubscription;

    /**
     * Stores the room as a parcelable under KEY_LIVE_DATA. onViewCreated reads that argument back,
     * so the fragment must be created here.
     */
    public static LiveRoomFragment buildLiveFragment(NewLiveRoom newLiveRoom) {
        LiveRoomFragment fragment = new LiveRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_LIVE_DATA, newLiveRoom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_live, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // liveRoom must be set before the three init calls, because each of them reads it.
        liveRoom = getArguments().getParcelable(KEY_LIVE_DATA);
        initVideo();
        initOther();
        initViewPager();
    }

    /**
     * With video, this shows the container, loads the cover, builds a fresh manager that starts
     * playing, and sizes the box to 16:9. Without video, it hides the container and releases and
     * drops any manager. getLiveData calls it again when hasVideo flips.
     */
    private void initVideo() {
        if (liveRoom.hasVideo()) {
            videoContainer.setVisibility(View.VISIBLE);
            initYtxPlayerView();
            initYtxPlayerManager();
            resizeVideoContainer();
        } else {
            videoContainer.setVisibility(View.GONE);
            if (ytxPlayerManager != null) {
                ytxPlayerManager.release();
                ytxPlayerManager = null;
            }
        }
    }

    private void initViewPager() {
        liveRoomVPAdapter = new LiveRoomVPAdapter(getChildFragmentManager());
        liveRoomVPAdapter.setCurrentLiveRoom(liveRoom);
        viewPager.setAdapter(liveRoomVPAdapter);
        // An offscreen limit of 3 keeps the neighbouring pages alive while the user swipes. The
        // tab layout is attached last so that it picks up the adapter's pages.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                String content = null;
                switch (i) {
                    case 0:
                        content = "点击直播室内直播tab";
                        break;
                    case 1:
                        content = "点击直播室内观点tab";
                        break;
                    case 2:
                        content = "点击直播室内问答tab";
                        break;
                }
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("直播室")
                        .withElementContent(content)
                        .track();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        fixedIndicatorTabLayout.setupWithViewPager(viewPager);
    }

    /**
     * On completion the live-state label is hidden; onPlay does nothing.
     */
    private YtxPlayerListener ytxPlayerListener = new SimpleYtxPlayerListener() {

        @Override
        public void onPlay() {

        }

        @Override
        public void onComplete() {
            hideLiveStateTip();
        }
    };

    /**
     * Listener and view are attached before the source is set and start() is called. start() is the same
     * call made in onUserVisible and for AudioPlayEvent with playOrStop false.
     */
    private void initYtxPlayerManager() {
        ytxPlayerManager = new YtxPlayerManager(getActivity());
        ytxPlayerManager.setPlayerListener(ytxPlayerListener);
        ytxPlayerManager.setPlayerView(ytxPlayerView);
        ytxPlayerManager.setVideoUrl(liveRoom.getVideo());
        ytxPlayerManager.start();
    }

    private void initYtxPlayerView() {
        // The cover is requested at the full width from ScreenUtils.getScreenWidth and at that width divided by 1.67. For
        // 1080 that gives (1080 + 0.1) / 1.67 = 646.
        Glide.with(this)
                .load(liveRoom.getVideoCover())
                .apply(new RequestOptions().override(ScreenUtils.getScreenWidth(getContext()), (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 1.67)).placeholder(R.mipmap.bg_default_placeholder)
                        .error(R.mipmap.bg_default_placeholder))
                .into((ImageView) ytxPlayerView.getCoverView());
        // The controller may be null, in which case nothing is hooked. Otherwise its show and hide
        // toggle the title overlay and mask, and a play click posts VideoPlayEvent only when
        // isPlaying is true.
        YtxLiveControlView controller = (YtxLiveControlView) ytxPlayerView.getController();
        if (controller != null) {
            controller.setYtxControlViewListener(new YtxControlViewListener() {
                @Override
                public void onShowOrHide(boolean isShow) {
                    if (isShow) {
                        showVideoTitle();
                    } else {
                        hideVideoTitle();
                    }
                }

                @Override
                public void onPlayClick(boolean isPlaying) {
                    if (isPlaying) {
                        EventBus.getDefault().post(new VideoPlayEvent());
                    }
                }

                @Override
                public void onOrientationClick(int orientationState) {

                }
            });
        }
    }

    /**
     * 订阅直播状态
     */
    private void subscribeLiveStatus(String roomNo) {
        // Cancelling the earlier subscription first keeps one active listener across repeated
        // onUserVisible calls.
        if (liveStatusSubscription != null) {
            liveStatusSubscription.unSubscribe();
        }
        liveStatusSubscription = LiveConnectionApi.subscribeLiveRoomInfo(roomNo, new LiveRoomMessageListener() {

            @Override
            protected void onLiveRoomInfo(NewLiveRoom newLiveRoom) {
                super.onLiveRoomInfo(newLiveRoom);
                //检查直播状态
                if (!newLiveRoom.isLivingState()) {
                    ToastUtil.show(getContext(), "视频直播已结束");
                }
                getLiveData();
            }
        });
    }

    /**
     * 不可见
     */
    @Override
    protected void onUserInvisible() {
        // Pairs with onUserVisible: pause() and unsubscribing here, subscribing again and start() there.
        super.onUserInvisible();
        if (ytxPlayerManager != null) {
            ytxPlayerManager.pause();
        }

        if (liveStatusSubscription != null) {
            liveStatusSubscription.unSubscribe();
        }
    }

    /**
     * 可见
     */
    @Override
    protected void onUserVisible() {
        // Subscribes by room id and fetches fresh data, then restarts playback if a manager
        // exists.
        super.onUserVisible();
        subscribeLiveStatus(liveRoom.getRoomId());
        getLiveData();

        if (ytxPlayerManager != null) {
            ytxPlayerManager.start();
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes initOther's EventBus registration. It also releases the player, cancels a pending
        // fetch and drops the status subscription.
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
        if (ytxPlayerManager != null) {
            ytxPlayerManager.release();
        }
        if (liveSubscription != null && !liveSubscription.isUnsubscribed()) {
            liveSubscription.unsubscribe();
        }
        if (liveStatusSubscription != null) {
            liveStatusSubscription.unSubscribe();
        }
    }

    private void hideVideoTitle() {
        // Clears the mask image. The title slides away only if it is visible, so repeated hides do
        // not run the animation again.
        maskView.setImageResource(0);
        //判断动画播放条件
        if (title_container != null && title_container.getVisibility() == View.VISIBLE) {
            //开始动画
            doHideTitleAnimation();
        }
    }

    private void doHideTitleAnimation() {
        // Slides up by the container height plus 5 px so the title fully leaves the top edge; a
        // height of 120 gives an end offset of -125. INVISIBLE keeps the title's space in the
        // layout.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -title_container.getHeight() - 5);
        title_container.setAnimation(translateAnimation);
        translateAnimation.setDuration(195);
        translateAnimation.setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());
        translateAnimation.start();
        title_container.setVisibility(View.INVISIBLE);
    }

    private void doShowTitleAnimation() {
        // The title is made visible first so the slide-in from -height-5 to 0 is drawn. Showing
        // takes 225 ms with a decelerating curve; hiding takes 195 ms with an accelerating one.
        title_container.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -title_container.getHeight() - 5, 0);
        translateAnimation.setDuration(225);
        translateAnimation.setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
        title_container.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    private void showVideoTitle() {
        // Puts the mask back. The title slides in only when it is not already visible.
        maskView.setImageResource(R.mipmap.video_mask);

        //判断动画播放条件
        if (title_container != null && title_container.getVisibility() != View.VISIBLE) {
            //开始动画
            doShowTitleAnimation();
        }
    }

    private void initOther() {
        // Registers with EventBus, which onDestroyView undoes. Root touches are routed to
        // onTouchLocation. The right action opens PreviousVideoActivity for this room id and
        // tracks the click.
        titleBar.setTitle(liveRoom.getIntroduction());
        EventBus.getDefault().register(this);
        root.setTouchLocCallBack(this);

        titleBar.setRightTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getActivity().startActivity(PreviousVideoActivity.buildIntent(getActivity(), liveRoom.getRoomId()));
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withTitle("直播室")
                        .withElementContent("点击往期直播按钮")
                        .track();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void resizeVideoContainer() {
        // Fixes a 16:9 box from the width returned by ScreenUtils.getScreenWidth. For 1080 the height is (1080 + 0.1) /
        // 16 * 9 = 607.55, truncated to 607.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 16 * 9));
        videoContainer.setLayoutParams(ll);
    }

    private void hideLiveStateTip() {
        if (videoStateView != null) {
            videoStateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This branches on the requested orientation rather than on newConfig. Landscape fills the
        // parent and swaps the title bar for the back button.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Uses the same 16:9 height as resizeVideoContainer, so a width of 1080 gives 607.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 16 * 9));
            videoContainer.setLayoutParams(ll);
            back.setVisibility(View.GONE);
            //恢复其他view的状态
            titleBar.setVisibility(View.VISIBLE);
        } else {
            // In landscape the video fills its parent.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(ll);
            back.setVisibility(View.VISIBLE);
            //设置其他view的状态
            titleBar.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEmojiKeyBoard(EmojiKeyboardEvent event) {
        // The tab strip is hidden only when the room has video and the keyboard is shown; every
        // other combination shows it.
        if (liveRoom.hasVideo() && event.show) {
            fixedIndicatorTabLayout.setVisibility(View.GONE);
        } else {
            fixedIndicatorTabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onAudioPlayEvent(AudioPlayEvent event) {
        // Does nothing when no player exists, as in a room without video.
        if (ytxPlayerManager != null) {
            // playOrStop true calls pause() and false calls start(), mirroring the visibility handlers.
            if (event.playOrStop) {
                ytxPlayerManager.pause();
            } else {
                ytxPlayerManager.start();
            }
        }
    }

    @Override
    public void onTouchLocation(float x, float y) {
        // A touch above the bottom of the 16:9 video band posts HideKeyboardEvent. For width 1080
        // that is any y below 607.55.
        if (y < ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 16 * 9)) {
            EventBus.getDefault().post(new HideKeyboardEvent());
        }
    }

    private void getLiveData() {
        // Cancels an unfinished fetch, then requests the room by id and by the current period
        // number, delivering the result on the main thread.
        if (liveSubscription != null && !liveSubscription.isUnsubscribed()) {
            liveSubscription.unsubscribe();
        }

        liveSubscription = HttpApiFactory.getNewLiveApi().getRoomByRoomNo(liveRoom.getRoomId(), liveRoom.getRoomVideo().getPeriodNo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<NewLiveRoom>>() {

                    @Override
                    public void onNext(Result<NewLiveRoom> newLiveRoomResult) {
                            // If the screen is in landscape and the fetched room has no video, the
                            // screen is turned back to portrait.
                            if (getActivity().getRequestedOrientation() ==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE&&!newLiveRoomResult.data.hasVideo()){
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                            // Rebuilds only on a hasVideo change. Local true with fetched false
                            // hides the container and releases the player; false with true builds
                            // a new player.
                            if (liveRoom.hasVideo()!=newLiveRoomResult.data.hasVideo()){
                                liveRoom=newLiveRoomResult.data;
                                initVideo();
                            }
                    }
                });

    }

}

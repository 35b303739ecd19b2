/*
 * Shows a recorded video for one room, with the room's avatar, a like count and a list of points.
 * buildCourseFragment packs the room and an auto-play flag into the arguments; onViewCreated sizes
 * the video area, reads the room, then sets up the player view, player manager, list, avatar and
 * like count, and starts fetching points, so liveRoom must be set before those steps. Rotation
 * swaps a 16:9 portrait layout for full screen, and onPause and onDestroyView pause, cancel the
 * fetch and release the player.
 */
package com.sina.ggt.live.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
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

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.player.YtxControlView;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.ngt.player.YtxControlViewListener;
import com.nortevio.ngt.player.YtxPlayerManager;
import com.nortevio.support.core.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBBaseFragment;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.live.video.adapter.LiveSummaryAdapter;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.me.login.LoginActivity;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.utils.NumUnitFormatUtil;
import com.sina.ggt.widget.PictureDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLDecoder;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CourseFragment extends NBBaseFragment<CoursePresenter> implements CourseView, LiveSummaryAdapter.ItemClickListener {
    private static final String KEY_LIVE = "live_room";
    public static final String KEY_AUTO_PLAY = "key_auto_play";

    /**
     * Read or changed by every setup step and by the like toggle.
     */
    private NewLiveRoom liveRoom;
    /**
     * True while the like is on in this view; it starts false whatever the room's count says.
     */
    private boolean hasClicked;
    /**
     * The pending points request, kept so a new fetch or onDestroyView can cancel it.
     */
    private Subscription subscription;

    @BindView(R.id.iv_back_landscape)
    ImageView back;

    @BindView(R.id.tv_title_portrait)
    TextView titlePortrait;

    @BindView(R.id.tv_title_landscape)
    TextView titleLandscape;

    @BindView(com.lorneza.trade.R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.iv_whether_like)
    ImageView ivCheck;

    @BindView(R.id.tv_like_num)
    TextView likeNum;

    @BindView(R.id.civ_avatar)
    CircleImageView circleImageView;

    @BindView(R.id.rv_comments)
    RecyclerView comments;

    @BindView(R.id.rl_container)
    RelativeLayout videoContainer;

    @BindView(R.id.pltv_video)
    YtxPlayerView ytxPlayerView;

    @BindView(R.id.tv_updating_course)
    TextView courseTitle;

    @BindView(R.id.rl_title_container)
    RelativeLayout titleContainer;

    @BindView(R.id.iv_mask)
    ImageView mask;

    /**
     * Stays null when the room has no video URL, hence the null checks in onPause and
     * onDestroyView.
     */
    private YtxPlayerManager ytxPlayerManager;

    private boolean autoPlay;

    private LiveSummaryAdapter courseAdapter;

    /**
     * Puts the room as a Parcelable and the flag in the arguments Bundle, so they survive the
     * fragment being recreated by the system.
     */
    public static CourseFragment buildCourseFragment(NewLiveRoom room, boolean autoPlay){
        CourseFragment courseFragment = new CourseFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_LIVE,room);
        bundle.putBoolean(KEY_AUTO_PLAY,autoPlay);
        courseFragment.setArguments(bundle);
        return courseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resizeVideoContainer();
        // Both branches read the arguments, so a recreated fragment takes the same room as a new
        // one.
        if (savedInstanceState == null) {
            liveRoom = getArguments().getParcelable(KEY_LIVE);
            autoPlay = getArguments().getBoolean(VideoActivity.KEY_AUTO_PLAY);
        } else {
            liveRoom = getArguments().getParcelable(KEY_LIVE);
            autoPlay = getArguments().getBoolean(VideoActivity.KEY_AUTO_PLAY);
        }
        initYtxPlayerView();
        initYtxPlayerManager();
        titleLandscape.setText("");
        titlePortrait.setText("");
        initRecyclerView();

        // Loads the avatar as a bitmap scaled to 60 dp square, converted with the display density;
        // at density 3.0 that is 180 by 180 pixels. The default circle image shows while loading
        // and on failure, and setResource puts the bitmap straight into the circle view.
        Glide.with(getContext())
                .asBitmap()
                .load(liveRoom.getHeadImage())
                .apply(new RequestOptions()
                        .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, NBApplication.from().getResources().getDisplayMetrics()),
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, NBApplication.from().getResources().getDisplayMetrics()))
                        .error(R.mipmap.ic_default_circle_avatar)
                        .placeholder(R.mipmap.ic_default_circle_avatar))
                .into(new ImageViewTarget<Bitmap>(circleImageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        circleImageView.setImageBitmap(resource);
                    }

                });

        courseTitle.setText(liveRoom.getRoomVideo().getIntroduction());
        refreshLikeState(false, liveRoom.getBaseFocus());
        fetchPoints(liveRoom.getRoomId());

    }

    /**
     * setStackFromEnd makes a short list of points fill from the bottom; the cast in the last line
     * gets back the same manager created here.
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        courseAdapter = new LiveSummaryAdapter();
        comments.setAdapter(courseAdapter);
        comments.setLayoutManager(manager);
        comments.scrollToPosition(courseAdapter.getItemCount());
        courseAdapter.setItemClickListener(this);
        ((LinearLayoutManager) comments.getLayoutManager()).setStackFromEnd(true);
    }

    /**
     * The cover is requested at screen width by (width + 0.1) / 1.67, truncated: width 1080 gives
     * 646 pixels. The controller listener shows the mask and slides the title in together when the
     * controls appear, and hides both when they go.
     */
    private void initYtxPlayerView() {
        Glide.with(this)
                .load(liveRoom.getVideoCover())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.bg_default_placeholder)
                        .override(ScreenUtils.getScreenWidth(getContext()), (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 1.67)).error(R.mipmap.bg_default_placeholder))
                .into((ImageView) ytxPlayerView.getCoverView());
        YtxControlView ytxControlView = (YtxControlView) ytxPlayerView.getController();
        if (ytxControlView != null) {
            ytxControlView.setYtxControlViewListener(new YtxControlViewListener() {
                @Override
                public void onShowOrHide(boolean visible) {
                    if (visible) {
                        mask.setVisibility(View.VISIBLE);
                        showTitle();
                    } else {
                        mask.setVisibility(View.GONE);
                        hideTitle();
                    }
                }

                @Override
                public void onPlayClick(boolean clicked) {

                }

                @Override
                public void onOrientationClick(int orientation) {

                }

            });
        }
    }

    /**
     * The URL is percent-decoded, so "%2F" becomes "/" and "+" becomes a space, then trimmed
     * before the player gets it; playback starts at once only when autoPlay is true.
     */
    private void initYtxPlayerManager() {
        if (!TextUtils.isEmpty(liveRoom.getVideo())) {
            ytxPlayerManager = new YtxPlayerManager(getActivity());
            ytxPlayerManager.setPlayerView(ytxPlayerView);
            ytxPlayerManager.setVideoUrl(URLDecoder.decode(liveRoom.getVideo()).trim());
            if (autoPlay) {
                ytxPlayerManager.start();
            }
        }
    }

    /**
     * A guest is sent to the login screen and nothing else changes. A logged-in tap toggles: with
     * a stored count of 10, the first tap sets 11 in the liked style, the next sets 10 in the
     * unliked style. Only liveRoom and the views change; no request is made here.
     */
    @OnClick(R.id.ll_like)
    public void onLikeClick(View view) {
        if (!UserHelper.getInstance().isLogin()) {
            getContext().startActivity(LoginActivity.buildIntent(getContext()));
        } else {
            if (hasClicked) {
                liveRoom.setBaseFocus(liveRoom.getBaseFocus() - 1);
                refreshLikeState(false, liveRoom.getBaseFocus());
            } else {
                liveRoom.setBaseFocus(liveRoom.getBaseFocus() + 1);
                refreshLikeState(true, liveRoom.getBaseFocus());
            }

            hasClicked = !hasClicked;
        }
    }

    @Override
    public void refreshLikeViewStateOnError(boolean hasClickLike) {

    }

    /**
     * The count text comes from NumUnitFormatUtil with every ".0" removed, so a formatted "12.0"
     * shows as "12".
     */
    private void refreshLikeState(boolean clicked, int count) {
        if (clicked) {
            ivCheck.setImageResource(R.drawable.bg_check_like);
            likeNum.setTextColor(Color.parseColor("#ff3333"));
        } else {
            ivCheck.setImageResource(R.drawable.bg_check_unlike);
            likeNum.setTextColor(Color.parseColor("#999999"));
        }
        likeNum.setText(NumUnitFormatUtil.formatNum(count).replace(".0", ""));
    }

    /**
     * Height is (width + 0.1) / 16 * 9, truncated: for width 1080 it is 1080.1 / 16 * 9 = 607.56,
     * so 607 pixels.
     */
    private void resizeVideoContainer() {
        LinearLayout.LayoutParams videoParams =
                new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()),
                        (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 16 * 9));
        videoContainer.setLayoutParams(videoParams);
    }

    /**
     * Cancelling the old request first keeps two responses from both writing to the adapter.
     * flatMap splits the result's list into single items and toSortedList gathers them into one
     * list by sequence number, largest first, so 3, 7, 5 arrive as 7, 5, 3. That list is emitted
     * once, after the request completes, and an empty result still yields an empty list. observeOn
     * moves delivery to the main thread because setData updates the list view.
     */
    private void fetchPoints(String roomId) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = HttpApiFactory.getNewLiveApi().getTeacherPoints(roomId, 300L, Long.MAX_VALUE)
                .flatMap(result -> Observable.from(result.list))
                // newest points first
                .toSortedList((first, second) -> Long.compare(second.getSequenceNo(), first.getSequenceNo()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<NewLiveComment>>() {
                    @Override
                    public void onNext(List<NewLiveComment> comments) {
                        courseAdapter.setData(comments);
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Chooses by the orientation the activity requested, not by newConfig. Only an exact
        // portrait request restores the 16:9 box, portrait title and title bar; any other value,
        // including unspecified, fills the parent and shows the landscape title and back button.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams videoParams =
                    new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()),
                            (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 16 * 9));
            videoContainer.setLayoutParams(videoParams);
            titlePortrait.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            titleLandscape.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams videoParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(videoParams);
            titlePortrait.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
            titleLandscape.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public CoursePresenter createPresenter() {
        return new CoursePresenter(new CourseModel(), this);
    }

    /**
     * With a landscape request the back button first returns the screen to portrait; from any
     * other orientation it finishes the activity. The null check covers a tap after the fragment
     * is detached.
     */
    @OnClick(R.id.iv_back)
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
     * Skipped when the fragment has no activity.
     */
    @Override
    public void onImageItemClick(String url) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PictureDialog pictureDialog = new PictureDialog(activity);
            pictureDialog.show(url);
        }
    }

    @Override
    public void onHttpItemClick(String url) {
        if (getActivity() != null) {
            getActivity().startActivity(WebViewActivityUtil.buildIntent(getActivity(), url, getContext().getResources().getString(R.string.video_title_bar_text)));
        }
    }

    /**
     * The visibility check stops repeated hide calls from restarting the slide. The title moves up
     * by its height plus 5 pixels over 195 ms, then becomes INVISIBLE rather than GONE, so it
     * keeps its measured height, which showTitle needs for its start offset.
     */
    private void hideTitle() {
        if (titleContainer != null && titleContainer.getVisibility() == View.VISIBLE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -titleContainer.getHeight() - 5);
            titleContainer.setAnimation(translateAnimation);
            translateAnimation.setDuration(195);
            translateAnimation.setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());
            translateAnimation.start();
            titleContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set VISIBLE before the animation starts so the slide is drawn; it starts above by height
     * plus 5 pixels and settles in place over 225 ms.
     */
    private void showTitle() {
        if (titleContainer != null && titleContainer.getVisibility() != View.VISIBLE) {
            titleContainer.setVisibility(View.VISIBLE);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -titleContainer.getHeight() - 5, 0);
            translateAnimation.setDuration(225);
            translateAnimation.setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
            titleContainer.setAnimation(translateAnimation);
            translateAnimation.start();

        }
    }

    /**
     * Adds a fixed screen title to the tracking builder from the base class.
     */
    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        return super.buildTrackViewScreen().withTitle("录播");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ytxPlayerManager != null) {
            ytxPlayerManager.pause();
        }
    }

    /**
     * Cancelling the request stops a late response from calling setData after the views are gone;
     * the player is then released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (ytxPlayerManager != null) {
            ytxPlayerManager.release();
        }
    }
}

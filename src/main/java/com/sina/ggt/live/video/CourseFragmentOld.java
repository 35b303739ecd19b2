/*
 * Shows a recorded course: a cover and video player in a 16:9 box, the course title, the
 * professor's avatar, a list of summary items, and a like button with its count. onViewCreated
 * reads the CourseInfo from saved state, or else from the arguments set by buildCourseFragment. It
 * then sets up the player, titles, list and like view in that order, or closes the activity if no
 * course is found. The player manager is created only when the course has a video URL; it is
 * paused in onPause and released in onDestroyView. Likes change locally first, go out through the
 * presenter, and are reverted by refreshLikeViewStateOnError, while the player controls' show and
 * hide events slide the title bar in and out.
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
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.CourseInfo;
import com.sina.ggt.live.video.adapter.LiveSummaryAdapterOld;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.me.login.LoginActivity;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.utils.NumUnitFormatUtil;
import com.sina.ggt.utils.ToastUtils;
import com.sina.ggt.widget.PictureDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLDecoder;

/**
 * Serves as the CourseView for its presenter and as the click listener for the image and link
 * items in the summary list.
 */
public class CourseFragmentOld extends NBBaseFragment<CoursePresenter> implements CourseView, LiveSummaryAdapterOld.ItemClickListener {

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

    @BindView(com.lorneza.trade.R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.civ_avatar)
    CircleImageView circleImageView;

    @BindView(R.id.title)
    TextView courseTitle;

    @BindView(R.id.iv_whether_like)
    ImageView ivCheck;

    @BindView(R.id.tv_like_num)
    TextView likeNum;


    /**
     * Course shown by the screen; like clicks edit its hasGood and goodSum in place, and it is
     * saved with the instance state.
     */
    private CourseInfo courseInfo;
    /**
     * Stays null when the course has no video URL, so each use checks for null first.
     */
    private YtxPlayerManager ytxPlayerManager;
    public static final String KEY_AUTO_PLAY = "key_auto_play";
    private LiveSummaryAdapterOld courseAdapter;
    /**
     * Whether playback starts as soon as the manager is set up.
     */
    private boolean autoPlay;
    private static final String KEY_COURSE = "course_data";


    /**
     * Packs the course and the auto-play flag into the fragment arguments, which onViewCreated
     * reads when there is no saved state.
     */
    public static CourseFragmentOld buildCourseFragment(CourseInfo courseInfo, boolean autoPlay) {
        CourseFragmentOld fragment = new CourseFragmentOld();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_COURSE, courseInfo);
        bundle.putBoolean(KEY_AUTO_PLAY, autoPlay);
        fragment.setArguments(bundle);
        return fragment;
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
        // Sizes the video box before the course is read, so this runs even when the activity is
        // about to be closed.
        resizeVideoContainer();
        // Saved state takes priority over the arguments, so like changes made before a recreation
        // survive it.
        if (savedInstanceState != null) {
            courseInfo = savedInstanceState.getParcelable(KEY_COURSE);
            autoPlay = savedInstanceState.getBoolean(VideoActivity.KEY_AUTO_PLAY);
        } else {
            courseInfo = getArguments().getParcelable(KEY_COURSE);
            autoPlay = getArguments().getBoolean(VideoActivity.KEY_AUTO_PLAY);
        }
        // With no course, the rest of the setup is skipped, because each init step reads
        // courseInfo.
        if (courseInfo == null) {
            ToastUtils.show("课程数据错误");
            getActivity().finish();
        } else {
            initYtxPlayerView();
            initYtxPlayerManager();
            titleLandscape.setText(courseInfo.title);
            titlePortrait.setText(courseInfo.title);
            initRecyclerView();
            if (courseInfo.professor != null) {
                // The avatar is decoded at 60dp square, e.g. 180x180 px on a density-3 screen,
                // with the default circle avatar as both placeholder and error image.
                Glide.with(getContext()).asBitmap().load(courseInfo.professor.avatar)
                        .apply(new RequestOptions().override((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, NBApplication.from().getResources().getDisplayMetrics())), (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, NBApplication.from().getResources().getDisplayMetrics())))
                                .error(R.mipmap.ic_default_circle_avatar)
                                .placeholder(R.mipmap.ic_default_circle_avatar))
                        .into(new ImageViewTarget<Bitmap>(circleImageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                circleImageView.setImageBitmap(resource);
                            }
                        });
            }
            courseTitle.setText(courseInfo.title);
            // The like view starts from the counts carried in the course data.
            refreshLikeState(courseInfo.hasGood, courseInfo.goodSum);
        }
    }

    private void initYtxPlayerView() {
        // The cover is loaded at full screen width and width/1.67 height; for a 1080 px wide
        // screen the target is 1080 x (int)(1080.1/1.67) = 1080 x 646.
        Glide.with(this).load(courseInfo.cover).apply(new RequestOptions().placeholder(R.mipmap.bg_default_placeholder).override(ScreenUtils.getScreenWidth(getContext()), (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 1.67)).error(R.mipmap.bg_default_placeholder)).into((ImageView) ytxPlayerView.getCoverView());
        YtxControlView controller = (YtxControlView) ytxPlayerView.getController();
        // If there is no controller, the mask and title never react to control visibility.
        if (controller != null) {
            controller.setYtxControlViewListener(new YtxControlViewListener() {
                @Override
                public void onShowOrHide(boolean isShow) {
                    // The dark mask and the title bar follow the player controls: both appear when
                    // the controls show and both go away when they hide.
                    if (isShow) {
                        mask.setVisibility(View.VISIBLE);
                        showTitle();
                    } else {
                        mask.setVisibility(View.GONE);
                        hideTitle();
                    }
                }

                @Override
                public void onPlayClick(boolean playState) {

                }

                @Override
                public void onOrientationClick(int state) {

                }
            });
        }
    }

    private void initYtxPlayerManager() {
        // An empty or null URL leaves ytxPlayerManager null, and the player view then shows only
        // the cover.
        if (!TextUtils.isEmpty(courseInfo.video)) {
            ytxPlayerManager = new YtxPlayerManager(getActivity());
            ytxPlayerManager.setPlayerView(ytxPlayerView);
            // The stored URL is percent-decoded and trimmed before it is handed to the player.
            ytxPlayerManager.setVideoUrl(URLDecoder.decode(courseInfo.video).trim());
            if (autoPlay) {
                ytxPlayerManager.start();
            }
        }
    }

    @OnClick(R.id.ll_like_container)
    public void onLikeClick(View view) {
        // Guests are sent to login, and the like state is left unchanged.
        if (!UserHelper.getInstance().isLogin()) {
            getContext().startActivity(LoginActivity.buildIntent(getContext()));
        } else {
            // The flag, count and view are flipped before the request is sent, so the UI reacts at
            // once; for example, a liked course with 12 likes becomes 11 with the grey icon. A
            // failed request is undone through refreshLikeViewStateOnError.
            if (courseInfo.hasGood) {
                //已点赞
                courseInfo.hasGood = false;
                courseInfo.goodSum--;
                refreshLikeState(false, courseInfo.goodSum);
                presenter.doLikeOrUnlike(courseInfo.id, false);
            } else {
                //未点赞
                courseInfo.hasGood = true;
                courseInfo.goodSum++;
                refreshLikeState(true, courseInfo.goodSum);
                presenter.doLikeOrUnlike(courseInfo.id, true);
            }
        }
    }

    /**
     * Red icon and text for a liked course, grey otherwise.
     */
    private void refreshLikeState(boolean hasGood, int goodSum) {
        if (hasGood) {
            ivCheck.setImageResource(R.drawable.bg_check_like);
            likeNum.setTextColor(Color.parseColor("#ff3333"));
        } else {
            ivCheck.setImageResource(R.drawable.bg_check_unlike);
            likeNum.setTextColor(Color.parseColor("#999999"));
        }
        // The count is formatted by NumUnitFormatUtil, and any ".0" is removed from the result.
        likeNum.setText(NumUnitFormatUtil.formatNum(goodSum).replace(".0", ""));
    }

    /**
     * Fixes the video box at 16:9 of the screen width: a 1080 px wide screen gives a height of
     * (int)(1080.1/16*9) = 607.
     */
    private void resizeVideoContainer() {
        LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlParams.width = ScreenUtils.getScreenWidth(getContext());
        rlParams.height = (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 16 * 9);
        videoContainer.setLayoutParams(rlParams);
    }

    /**
     * The list scrolls to its end and stacks from the end, so it opens on the last summary item.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        courseAdapter = new LiveSummaryAdapterOld();
        courseAdapter.setData(courseInfo.summary, courseInfo.professor);
        comments.setAdapter(courseAdapter);
        comments.setLayoutManager(linearLayoutManager);
        comments.scrollToPosition(courseAdapter.getItemCount());
        courseAdapter.setItemClickListener(this);
        ((LinearLayoutManager) comments.getLayoutManager()).setStackFromEnd(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The branch follows the orientation the activity requested, not the orientation in
        // newConfig.
        int orientation = getActivity().getRequestedOrientation();
        // Portrait restores the 16:9 box used by resizeVideoContainer, along with the portrait
        // title and the title bar.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//竖屏
            LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlParams.width = ScreenUtils.getScreenWidth(getContext());
            rlParams.height = (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 16 * 9);
            videoContainer.setLayoutParams(rlParams);
            titlePortrait.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            titleLandscape.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);

        } else {//横屏
            // Landscape lets the video box fill its parent and swaps in the overlay back button
            // and the landscape title.
            LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(rlParams);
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
     * When exactly SCREEN_ORIENTATION_LANDSCAPE is requested, back only turns the screen to
     * portrait; any other requested orientation closes the activity.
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

    private void hideTitle() {
        if (titleContainer != null && titleContainer.getVisibility() == View.VISIBLE) {
            // Slides the title upward by its own height plus 5 px over 195 ms, then marks it
            // INVISIBLE so it keeps its layout space. The visibility check stops a second hide
            // from restarting the slide.
            TranslateAnimation hideAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -titleContainer.getHeight() - 5);
            titleContainer.setAnimation(hideAnimation);
            hideAnimation.setDuration(195);
            hideAnimation.setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());
            hideAnimation.start();
            titleContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void showTitle() {
        if (titleContainer != null && titleContainer.getVisibility() != View.VISIBLE) {
            // The title is made visible before animating so the slide from above is drawn; this
            // mirrors hideTitle, using 225 ms and a decelerating curve.
            titleContainer.setVisibility(View.VISIBLE);
            TranslateAnimation showAnimation = new TranslateAnimation(0.0f, 0.0f, -titleContainer.getHeight() - 5, 0.0f);
            showAnimation.setDuration(225);
            showAnimation.setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
            titleContainer.setAnimation(showAnimation);
            showAnimation.start();
        }
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        return super.buildTrackViewScreen().withTitle("录播");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground; the manager is null when there is
        // no video.
        if (ytxPlayerManager != null) {
            ytxPlayerManager.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ytxPlayerManager != null) {
            // Frees the player along with the views; a later onViewCreated builds a new manager.
            ytxPlayerManager.release();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the possibly edited course, so after recreation the like state matches what the
        // user last saw.
        outState.putParcelable(KEY_COURSE, courseInfo);
        outState.putBoolean(VideoActivity.KEY_AUTO_PLAY, autoPlay);
    }

    @Override
    public void refreshLikeViewStateOnError(boolean state) {
        // true sets hasGood and adds one, false clears it and subtracts one. So after an unlike
        // took 12 to 11, a call with true brings it back to 12.
        courseInfo.hasGood = state;
        if (state) {
            courseInfo.goodSum++;
        } else {
            courseInfo.goodSum--;
        }
        refreshLikeState(courseInfo.hasGood, courseInfo.goodSum);
    }

    @Override
    public void onImageItemClick(String src) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PictureDialog pictureDialog = new PictureDialog(activity);
            pictureDialog.show(src);
        }
    }

    @Override
    public void onHttpItemClick(String src) {
        // Link items open in a web view whose title is the video title bar string.
        if (getActivity() != null) {
            getActivity().startActivity(WebViewActivityUtil.buildIntent(getActivity(), src, getContext().getResources().getString(R.string.video_title_bar_text)));
        }
    }

}

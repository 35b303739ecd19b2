/*
 * Plays a single video from a URL and shows a cover image, both passed in through the arguments
 * bundle built by buildLiveFragment. When the view is created, the cover is loaded into the
 * player's cover view. If the URL is not empty, a player manager is then created and started; an
 * empty URL only shows a toast and leaves the manager null. The manager is paused in onPause and
 * released in onDestroyView, and on configuration changes the player switches between a 16:9
 * portrait box and full screen.
 */
package com.sina.ggt.live.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.ngt.player.YtxControlView;
import com.nortevio.ngt.player.YtxPlayerManager;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.support.core.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBBaseFragment;
import com.sina.ggt.R;
import com.sina.ggt.utils.ToastUtils;

public class ChatVideoFragment extends NBBaseFragment {
    /**
     * Argument keys shared by buildLiveFragment and onViewCreated.
     */
    private static final String VIDEO_ADDRESS = "video_address";
    private static final String COVER = "COVER";

    @BindView(R.id.pltv_video)
    YtxPlayerView ytxPlayerView;
    @BindView(R.id.ytx_control_view)
    YtxControlView ytxControlView;
    @BindView(R.id.close)
    ImageView close;

    private YtxPlayerManager ytxPlayerManager;

    public static ChatVideoFragment buildLiveFragment(String videoUrl, String cover) {
        ChatVideoFragment fragment = new ChatVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(VIDEO_ADDRESS, videoUrl);
        bundle.putString(COVER, cover);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_video, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarColor(Color.parseColor("#333333"));
        ytxPlayerView.setController(ytxControlView);
        String url = getArguments().getString(VIDEO_ADDRESS);
        String cover = getArguments().getString(COVER);
        Glide.with(this)
                .load(cover)
                .apply(new RequestOptions().placeholder(R.mipmap.bg_default_placeholder).override(ScreenUtils.getScreenWidth(getContext()), (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 1.67))
                        .error(R.mipmap.bg_default_placeholder))
                .into((ImageView) ytxPlayerView.getCoverView());
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("无效的视屏地址");
        } else {
            initYtxPlayerManager(url, true);
        }
    }

    @OnClick(R.id.close)
    public void onCloseClick() {
        handleBack();
    }


    /**
     * Needs the views bound first, since it attaches ytxPlayerView; the manager only starts
     * playing when shouldAutoPlay is true.
     */
    public void initYtxPlayerManager(String videoUrl, boolean shouldAutoPlay) {
        ytxPlayerManager = new YtxPlayerManager(getActivity());
        ytxPlayerManager.setVideoUrl(videoUrl);
        ytxPlayerManager.setPlayerView(ytxPlayerView);
        ytxPlayerManager.setEnabled(true);
        if (shouldAutoPlay) {
            ytxPlayerManager.start();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Chooses the layout from the activity's requested orientation rather than newConfig; any
        // requested orientation other than portrait gets the full-screen layout.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setStatusBarColor(Color.parseColor("#333333"));
            showPortraitVideoContainer();
        } else {
            showLandscapeVideoContainer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when the URL was empty and no manager was created.
        if (ytxPlayerManager != null) {
            ytxPlayerManager.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ytxPlayerManager != null) {
            ytxPlayerManager.release();
        }
    }

    private void showPortraitVideoContainer() {
        int mNewWidth = NBApplication.from().getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ytxPlayerView.getLayoutParams();
        layoutParams.width = mNewWidth;
        // 16:9 height from screen width, e.g. 1080 px gives 1080.1 / 16 * 9 = 607 px.
        layoutParams.height = (int) ((mNewWidth + 0.1f) / 16 * 9);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ytxPlayerView.setLayoutParams(layoutParams);
    }

    private void showLandscapeVideoContainer() {
        // New params replace the old ones, so the centring rule set in portrait is dropped.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ytxPlayerView.setLayoutParams(layoutParams);
    }
}

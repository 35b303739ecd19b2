/*
 * Video player view that adds a cover thumbnail, a start icon chosen by play state, and an in-view
 * overlay for network errors and a one-time non-wifi notice. Every call to startPlayLogic,
 * including the library's wifi-dialog hook, checks connectivity first and may show the overlay
 * instead of starting. Tapping the overlay starts playback directly and hides it. A callback given
 * to setStandardVideoAllCallBack that also implements SampleCoverVideoCallback also hears pause,
 * resume and release. The cover URL is remembered so the fullscreen copy can load the same cover.
 */
package com.sina.ggt.widget.gsyVideoSupport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.support.core.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.sina.ggt.R;

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    ImageView mCoverImage;
    /**
     * Kept together with mDefaultRes so startWindowFullscreen can repeat the cover load on the new
     * player.
     */
    String mCoverOriginUrl;
    int mDefaultRes;

    private ViewGroup errorLayout;

    private TextView errorMessage;

    private TextView errorAction;

    @Override
    protected void init(Context context) {
        super.init(context);
        // These ids must exist in the layout returned by getLayoutId, because errorLayout is
        // dereferenced just below.
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        errorLayout = findViewById(R.id.rl_error_layout);
        errorMessage = findViewById(R.id.tv_message);
        errorAction = findViewById(R.id.tv_action);
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to the library's start and skips both network checks, so the same
                // tap retries after a failure or continues after the non-wifi notice.
                superStartPlayLogic();
                hideErrorLayout();
            }
        });
    }

    protected void superStartPlayLogic() {
        super.startPlayLogic();
    }

    public void hideErrorLayout() {
        errorLayout.setVisibility(GONE);
    }

    private void showErrorLayout() {
        errorLayout.setVisibility(VISIBLE);
        hideAllWidget();
    }

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    public void loadCoverImage(String url, int res) {
        mCoverOriginUrl = url;
        mDefaultRes = res;
        // Glide's frame option is in microseconds, so the cover is the video frame one second in,
        // center-cropped. The application context keeps the load from being tied to this view's
        // activity.
        Glide.with(getContext().getApplicationContext()).setDefaultRequestOptions(
                new RequestOptions().frame(1000000L).centerCrop()).load(url).into(mCoverImage);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast requires the fullscreen player built by the library to be a SampleCoverVideo.
        // The cover URL is copied across because the new instance starts with none.
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleCoverVideo.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        return sampleCoverVideo;
    }

    @Override
    protected void updateStartImage() {
        // Leaves the icon alone when the start button is not an ImageView. Any state other than
        // playing or error gets the start icon.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_click_pause_selector);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                imageView.setImageResource(R.mipmap.button_video_start);
            }
        }
    }

    /**
     * Order matters: if isNetworkAvailable returns false, the load-failed overlay shows and nothing starts. The
     * non-wifi notice comes second. Its flag is cleared before the notice shows, so it appears
     * once per process, for all players.
     */
    @Override
    public void startPlayLogic() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNetworkError();
            return;
        }
        if (NetworkUtils.getNetworkType(getContext()) != NetworkUtils.TYPE_WIFI && VideoConfig.isNeedCheckWifi()) {
            VideoConfig.setNeedCheckWifi(false);
            showNetworkTint();
            return;
        }
        superStartPlayLogic();
    }

    @Override
    protected void showWifiDialog() {
        // Replaces the library's wifi prompt with this class's own network checks and overlay.
        startPlayLogic();
    }

    private void showNetworkTint() {
        errorMessage.setText(R.string.live_without_wifi);
        errorAction.setText(R.string.live_continue_watch);
        showErrorLayout();
    }

    public void showNetworkError() {
        errorMessage.setText(R.string.live_load_failed);
        errorAction.setText(R.string.click_to_retry);
        showErrorLayout();
    }

    SampleCoverVideoCallback sampleCoverVideoCallback;

    @Override
    public void setStandardVideoAllCallBack(com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack videoAllCallBack) {
        // A callback of another type still reaches super but leaves this field unchanged.
        if (videoAllCallBack instanceof SampleCoverVideoCallback) {
            sampleCoverVideoCallback = (SampleCoverVideoCallback) videoAllCallBack;
        }
        super.setStandardVideoAllCallBack(videoAllCallBack);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        // Runs after the library's own pause handling, and resume and release below use the same
        // order.
        if (sampleCoverVideoCallback != null) {
            sampleCoverVideoCallback.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        super.onVideoResume();
        if (sampleCoverVideoCallback != null) {
            sampleCoverVideoCallback.onVideoResume();
        }
    }

    @Override
    public void release() {
        super.release();
        if (sampleCoverVideoCallback != null) {
            sampleCoverVideoCallback.onRelease();
        }
    }
}

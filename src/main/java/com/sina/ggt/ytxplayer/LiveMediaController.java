/*
 * Concrete control bar for live video that inflates a play/pause button and an orientation toggle
 * into itself. The button calls start() or pause() depending on isStart and then restarts the
 * progress loop, while the lifecycle hooks swap its background image and completion removes it
 * from the layout. show(int) makes the bar visible with a slide-up animation, restarts the
 * progress loop and schedules an auto-hide; hide() stops the loop and slides the bar down. Taps
 * that start playback or enter landscape are reported through an optional ClickEventCallBack, and
 * each show and hide through MediaControllerListener.
 */
package com.sina.ggt.ytxplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

public class LiveMediaController extends BaseMediaController {
    private static final String TAG = "LiveMediaController";
    private ImageButton playPauseView;
    private FrameLayout changeOrientationView;
    private ImageView changeOritation;

    public LiveMediaController(Context context) {
        this(context, null);
    }

    public LiveMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_live_media_controller, this, true);
        playPauseView = findViewById(R.id.media_controller_play_pause);
        playPauseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before preparation pause() does nothing, so a tap then only restarts the
                // progress loop.
                if (isStart()) {
                    pause();
                } else {
                    start();
                    if (clickEventCallBack != null) {
                        clickEventCallBack.onMediaBtClickStart();
                    }
                }
                // Removing the pending tick first keeps a single progress loop instead of stacking
                // a second chain of ticks.
                handler.removeMessages(SHOW_PROGRESS);
                handler.sendEmptyMessage(SHOW_PROGRESS);
            }
        });
        changeOrientationView = findViewById(R.id.media_controller_change_orientation);
        changeOrientationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onChangeOrientation();
            }
        });
        changeOritation = findViewById(R.id.iv_live_change_orientation);
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // Once isComplete is set, show() hides the whole bar as well.
        playPauseView.setVisibility(GONE);
    }

    @Override
    protected void onLoading() {
        super.onLoading();
        // onLoading and onStart use the play image, while error, release and pause use the pause
        // image.
        playPauseView.setBackgroundResource(R.mipmap.ic_live_video_play);
    }

    @Override
    protected void onError() {
        super.onError();
        playPauseView.setBackgroundResource(R.mipmap.ic_live_video_pause);
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        playPauseView.setBackgroundResource(R.mipmap.ic_live_video_pause);
    }

    @Override
    protected void onStart() {
        super.onStart();
        playPauseView.setBackgroundResource(R.mipmap.ic_live_video_play);
    }

    @Override
    protected void onPause() {
        super.onPause();
        playPauseView.setBackgroundResource(R.mipmap.ic_live_video_pause);
    }

    @Override
    public ImageView getChangeOrientationView() {
        // Returns a new detached ImageView when the layout has no icon, so onConfigurationChanged
        // can still set an image; that view is not on screen.
        if (changeOritation == null) {
            return new ImageView(getContext());
        }
        return changeOritation;
    }

    @Override
    public void show(int timeout) {
        Log.d(TAG, "-----show: " + timeout);
        // A completed video never shows the bar; it is hidden instead until start() clears
        // isComplete.
        if (isComplete) {
            hide();
            return;
        }
        // Read before setVisibility so the slide-in runs only when the bar goes from hidden to
        // visible.
        boolean wasShowing = isShowing();
        setVisibility(VISIBLE);
        handler.removeMessages(SHOW_PROGRESS);
        handler.sendEmptyMessage(SHOW_PROGRESS);
        if (!wasShowing) {
            // Starts lower by the bar's height plus its Y plus 20 px and slides up into place over
            // 225 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, getHeight() + getY() + 20, 0);
            translateAnimation.setDuration(225);
            translateAnimation.setInterpolator(new LinearOutSlowInInterpolator());
            setAnimation(translateAnimation);
            translateAnimation.start();
        }
        // A timeout of 0 keeps the bar visible; otherwise any pending FADE_OUT is replaced, so
        // each call restarts the countdown.
        if (timeout != 0 && autoHide) {
            handler.removeMessages(FADE_OUT);
            Message msg = handler.obtainMessage(FADE_OUT);
            handler.sendMessageDelayed(msg, timeout);
        }
        if (mediaControllerListener != null) {
            // Called on every show, even when the bar was already visible.
            mediaControllerListener.onShow();
        }
    }

    @Override
    public void hide() {
        Log.d(TAG, "-----hide");
        // Stops progress ticks first so no update runs on a hidden bar.
        handler.removeMessages(SHOW_PROGRESS);
        if (isShowing()) {
            // Slides down by the same distance show() starts from, over 195 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, getHeight() + getY() + 20);
            setAnimation(translateAnimation);
            translateAnimation.setDuration(195);
            translateAnimation.setInterpolator(new FastOutLinearInInterpolator());
            translateAnimation.start();
        }
        setVisibility(GONE);
        if (mediaControllerListener != null) {
            // Called even when the bar was already hidden.
            mediaControllerListener.onHide();
        }
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    protected void onChangeOrientation() {
        // Runs after the base toggle, so a landscape request here means this tap has just asked
        // for fullscreen.
        super.onChangeOrientation();
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (clickEventCallBack != null) {
                    clickEventCallBack.onMediaBtClickFullScreen();
                }
            }
        }
    }

    public void setClickEventCallBack(ClickEventCallBack clickEventCallBack) {
        this.clickEventCallBack = clickEventCallBack;
    }

    private ClickEventCallBack clickEventCallBack;

    /**
     * Optional; each call site checks it for null.
     */
    public interface ClickEventCallBack {
        void onMediaBtClickStart();

        void onMediaBtClickFullScreen();
    }
}

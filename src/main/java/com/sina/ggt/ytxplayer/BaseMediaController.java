/*
 * Abstract playback control bar that records player state in flags set by its lifecycle hooks and
 * drives play, pause and position through a VideoManager, preferring an attached
 * MediaPlayerControl for duration and position when one is set. A shared Handler carries two
 * messages: FADE_OUT calls hide(), and SHOW_PROGRESS calls updateProgress() and reschedules itself
 * while the bar is showing, attached to a window, and the video is playing. Subclasses supply
 * show(int), hide(), isShowing() and the orientation icon view, and show() with no argument passes
 * autoHideTime. Tapping the orientation control requests the opposite of the activity's requested
 * orientation, and the resulting configuration change swaps the icon.
 */
package com.sina.ggt.ytxplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pili.pldroid.player.IMediaController;

@SuppressWarnings("deprecation")
public abstract class BaseMediaController extends LinearLayout implements IMediaController {
    static final String TAG = "BaseMediaController";
    protected MediaPlayerControl mediaPlayerControl;
    protected boolean isPrepare;
    protected boolean isStart;
    protected boolean isRelease;
    public static final int FADE_OUT = 1;
    public static final int SHOW_PROGRESS = 2;
    /**
     * Kept in step with the attach and detach callbacks so the SHOW_PROGRESS loop stops updating a
     * view that is no longer in a window.
     */
    private boolean isAttachedToWindow;
    protected boolean isComplete;
    protected boolean autoHide = true;
    /**
     * Milliseconds passed to show(int) by show(); in LiveMediaController a FADE_OUT is scheduled
     * only when autoHide is true and the timeout is nonzero.
     */
    protected int autoHideTime = 3000;
    protected MediaControllerListener mediaControllerListener;

    public void setMediaControllerListener(MediaControllerListener mediaControllerListener) {
        this.mediaControllerListener = mediaControllerListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
    }

    /**
     * Subclasses override this to refresh their progress UI, and the returned position in
     * milliseconds sets the delay to the next SHOW_PROGRESS tick; the default 0 gives a full
     * one-second delay.
     */
    protected long updateProgress() {
        return 0L;
    }

    public final boolean isStart() {
        return isStart;
    }

    void setVideoManager(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    protected VideoManager videoManager;

    public BaseMediaController(Context context) {
        this(context, null);
    }

    public BaseMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void setAnchorView(View view) {

    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.mediaPlayerControl = player;
    }

    @Override
    public final void show() {
        show(autoHideTime);
    }

    public void setAutoHideTime(int autoHideTime) {
        this.autoHideTime = autoHideTime;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    protected final long getDuration() {
        // When no player is attached, the VideoManager must already be set.
        return mediaPlayerControl != null ? mediaPlayerControl.getDuration() : videoManager.getDuration();
    }

    protected final long getCurrentPosition() {
        // A player position of 0 is treated as unknown and replaced by the VideoManager's
        // position, so a true position of zero is also read from the VideoManager.
        return mediaPlayerControl != null && mediaPlayerControl.getCurrentPosition() != 0 ? mediaPlayerControl.getCurrentPosition() : videoManager.getCurrentPosition();
    }

    /**
     * Decides on the requested orientation, not the current one: any requested value other than
     * landscape, such as unspecified, switches to landscape. Nothing happens if the context is not
     * an Activity.
     */
    protected void onChangeOrientation() {
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Clears isComplete so show() will display the bar again, and sets isStart at once without
     * waiting for onStart.
     */
    protected final void start() {
        isComplete = false;
        videoManager.start(true);
        isStart = true;
    }

    protected final void pause() {
        // Before onPrepared this does nothing, so isStart stays as it was.
        if (isPrepare) {
            isStart = false;
            videoManager.setCurrentPosition(getCurrentPosition());
            videoManager.pause(true);
        }
    }

    protected void onError() {
        isStart = false;
        Log.d(TAG, "-----onError");
    }

    protected void onLoading() {
        Log.d(TAG, "-----onLoading");
    }

    protected void onSeekTo(long onSeekTo) {
        Log.d(TAG, "-----onSeekTo: " + onSeekTo);
    }

    protected void onStart() {
        Log.d(TAG, "-----onStart");
        isStart = true;

    }

    protected void onPause() {
        Log.d(TAG, "-----onPause");
    }

    protected void onRelease() {
        Log.d(TAG, "-----onRelease");
        isStart = false;
        isRelease = true;
    }

    protected void onComplete() {
        Log.d(TAG, "-----onComplete");
        isComplete = true;
        isStart = false;
    }

    protected void onPrepared() {
        Log.d(TAG, "-----onPrepared");
        isPrepare = true;
    }

    protected AudioManager audioManager;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    // Ends the loop when playback completes or the view is detached; the inner
                    // check also ends it when the bar is hidden or playback is not running, and
                    // callers restart it by sending SHOW_PROGRESS again.
                    if (!videoManager.isComplete() && isAttachedToWindow) {
                        long pos = updateProgress();
                        if (isShowing() && videoManager.isPlaying()) {
                            msg = obtainMessage(SHOW_PROGRESS);
                            // Aligns ticks to whole seconds of playback: for pos 2350 the delay is
                            // 1000 - 350 = 650 ms.
                            sendMessageDelayed(msg, 1000 - (pos % 1000));
                        }
                    }
                    break;
            }
        }
    };

    public abstract ImageView getChangeOrientationView();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the resources rather than newConfig; portrait gets the expand
        // icon and any other orientation gets the contract icon.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getChangeOrientationView().setImageResource(R.mipmap.ic_video_expand);
        } else {
            getChangeOrientationView().setImageResource(R.mipmap.ic_fullscreen_contract);
        }
    }

    public interface MediaControllerListener {
        void onShow();

        void onHide();
    }
}

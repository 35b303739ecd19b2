/* Stand-in for PLDroidPlayer's PLVideoTextureView (Qiniu video renderer, not served by Maven
 * Central). No stream is opened or decoded: the view keeps the player's state machine and its
 * position clock, and reports prepared / rendering / seek events on the main thread, so the code
 * driving it sees the states a real playback goes through. */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PlayerState;

public class PLVideoTextureView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AVOptions options = new AVOptions();
    private String videoPath;
    private PlayerState state = PlayerState.IDLE;
    private long position;
    private long playStartedAt;
    private int aspectRatio;

    private PLMediaPlayer.OnPreparedListener onPreparedListener;
    private PLMediaPlayer.OnInfoListener onInfoListener;
    /**
     * The error, completion, buffering-update and size-change listeners are stored but never
     * called in this stub, unlike PLDroidPlayer, which reports those events from the stream it
     * plays.
     */
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private PLMediaPlayer.OnCompletionListener onCompletionListener;
    private PLMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private PLMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private PLMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    /** Opens the path: the player prepares and reports it; with start-on-prepared it plays at once. */
    public void setVideoPath(String path) {
        videoPath = path;
        position = 0;
        state = PlayerState.PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != PlayerState.PREPARING) {
                    return;
                }
                // Only this one option key is read in this stub; PLDroidPlayer also applies the
                // other keys set in AVOptions when it opens the stream.
                boolean autoStart = options.getInteger("start-on-prepared", 1) == 1;
                state = PlayerState.PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(0);
                }
                if (autoStart) {
                    start();
                }
            }
        });
    }

    public void start() {
        if (videoPath == null || state == PlayerState.PLAYING || state == PlayerState.PREPARING) {
            return;
        }
        state = PlayerState.PLAYING;
        playStartedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == PlayerState.PLAYING && onInfoListener != null) {
                    onInfoListener.onInfo(PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
    }

    public void pause() {
        if (state == PlayerState.PLAYING) {
            position = getCurrentPosition();
            state = PlayerState.PAUSED;
        }
    }

    public void stopPlayback() {
        position = 0;
        state = PlayerState.IDLE;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    public long getCurrentPosition() {
        return state == PlayerState.PLAYING ? position + SystemClock.uptimeMillis() - playStartedAt : position;
    }

    /** Nothing is decoded, so the length of the stream is unknown. */
    public long getDuration() {
        return 0;
    }

    public void seekTo(long to) {
        position = Math.max(0, to);
        playStartedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public void setDisplayAspectRatio(int ratio) {
        // The ratio is only stored here and changes no child's size, whereas PLDroidPlayer uses it
        // to scale the video inside the view.
        aspectRatio = ratio;
        requestLayout();
    }
}

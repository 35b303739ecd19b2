/* Stand-in for the Ytx player library (video renderer, not in the tree): owns the player of one page.
 * No video is decoded; the player keeps the play/pause state and its position clock so the
 * controller and the page's listener see the states a real playback goes through. */
package com.nortevio.ngt.player;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import java.util.ArrayList;
import java.util.List;

public class YtxPlayerManager extends FragmentPlayerManager {
    private final Activity activity;
    private final StandInPlayer player = new StandInPlayer();
    private YtxPlayerView playerView;
    private YtxPlayerListener playerListener;
    private String videoUrl;
    private boolean enabled = true;

    public YtxPlayerManager(Activity activity) {
        this.activity = activity;
    }

    public void setPlayerListener(YtxPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setPlayerView(YtxPlayerView playerView) {
        this.playerView = playerView;
        BaseControlView controller = playerView == null ? null : playerView.getController();
        if (controller != null) {
            controller.setYtxPlayerManager(this);
            controller.setPlayer(player);
        }
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPlaying() {
        return player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    /** Starts (or resumes) the video; without a url or while disabled nothing happens. */
    public void start() {
        if (!enabled || TextUtils.isEmpty(videoUrl) || activity == null || activity.isFinishing()) {
            return;
        }
        player.play();
        if (playerView != null) {
            playerView.setCoverVisible(false);
        }
        if (playerListener != null) {
            playerListener.onPlay();
        }
    }

    @Override
    public void startPlay() {
        start();
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    /** Ends the playback for good: the player goes idle and the cover shows again. */
    public void release() {
        boolean wasPlaying = player.getPlaybackState() != Player.STATE_IDLE;
        player.stop();
        if (playerView != null) {
            playerView.setCoverVisible(true);
        }
        if (wasPlaying && playerListener != null) {
            playerListener.onComplete();
        }
    }

    private static final class StandInPlayer implements Player {
        private final List<EventListener> listeners = new ArrayList<>();
        private final Timeline timeline = new Timeline() {
            @Override
            public int getWindowCount() {
                return state == STATE_IDLE ? 0 : 1;
            }

            @Override
            public Window getWindow(int windowIndex, Window window, boolean setIds) {
                window.isSeekable = false;
                window.isDynamic = true;
                return window;
            }
        };
        private int state = STATE_IDLE;
        private boolean playWhenReady;
        private int repeatMode = REPEAT_MODE_OFF;
        private long positionMs;
        private long resumedAt;

        void play() {
            if (state == STATE_IDLE) {
                positionMs = 0;
                // Going from idle straight to STATE_READY skips the STATE_BUFFERING that an
                // ExoPlayer passes through before it is ready.
                changeState(STATE_READY, true);
            } else {
                setPlayWhenReady(true);
            }
        }

        void stop() {
            positionMs = 0;
            changeState(STATE_IDLE, false);
        }

        private void changeState(int newState, boolean newPlayWhenReady) {
            positionMs = getCurrentPosition();
            resumedAt = SystemClock.elapsedRealtime();
            state = newState;
            playWhenReady = newPlayWhenReady;
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }

        @Override
        public void addListener(EventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public int getPlaybackState() {
            return state;
        }

        @Override
        public void setPlayWhenReady(boolean playWhenReady) {
            if (this.playWhenReady != playWhenReady) {
                changeState(state, playWhenReady);
            }
        }

        @Override
        public boolean getPlayWhenReady() {
            return playWhenReady;
        }

        @Override
        public void setRepeatMode(int repeatMode) {
            this.repeatMode = repeatMode;
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onRepeatModeChanged(repeatMode);
            }
        }

        @Override
        public int getRepeatMode() {
            return repeatMode;
        }

        @Override
        public void seekTo(int windowIndex, long positionMs) {
            // a live stream cannot be sought
        }

        @Override
        public int getCurrentWindowIndex() {
            return 0;
        }

        @Override
        public long getDuration() {
            // An ExoPlayer reports C.TIME_UNSET when the duration is unknown, while this player
            // always reports 0.
            return 0;
        }

        @Override
        public long getCurrentPosition() {
            if (state == STATE_READY && playWhenReady) {
                return positionMs + SystemClock.elapsedRealtime() - resumedAt;
            }
            return positionMs;
        }

        @Override
        public long getBufferedPosition() {
            return getCurrentPosition();
        }

        @Override
        public Timeline getCurrentTimeline() {
            return timeline;
        }
    }
}

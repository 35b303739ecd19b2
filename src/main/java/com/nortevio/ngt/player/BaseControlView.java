/*
 * Provides the shared behaviour of a playback control overlay around an ExoPlayer Player. It
 * listens to player events and forwards play, pause, seek and repeat commands through a
 * replaceable ControlDispatcher. It also schedules auto-hide and progress refresh on the view's
 * message queue. Player events and show() feed the private update* methods, which only act while
 * the view is visible and attached; these call the abstract hooks that subclasses implement to
 * draw buttons and progress. Orientation toggles and starting an idle player go to the
 * FragmentPlayerManager, and visibility and play presses are reported to the
 * YtxControlViewListener.
 */
package com.nortevio.ngt.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.Util;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Formatter;
import java.util.Locale;

public abstract class BaseControlView extends FrameLayout {
    /**
     * One listener instance, so setPlayer can remove exactly the one it added.
     */
    private final PlayerListener playerListener;
    private YtxControlViewListener controlViewListener;
    private boolean pip;
    private FragmentPlayerManager fragmentPlayerManager;
    final boolean isPip() {
        return pip;
    }
    final void setPip(boolean pip) {
        this.pip = pip;
    }
    public void setYtxControlViewListener(YtxControlViewListener controlViewListener) {
        this.controlViewListener = controlViewListener;
    }
    final void setYtxPlayerManager(FragmentPlayerManager fragmentPlayerManager) {
        this.fragmentPlayerManager = fragmentPlayerManager;
    }

    /**
     * Every player command the view issues goes through this. Each method returns whether the
     * command was dispatched; seekToPosition redraws progress itself when dispatchSeekTo returns
     * false.
     */
    public interface ControlDispatcher {
        boolean dispatchSetRepeatMode(Player player, int repeatMode);

        boolean dispatchSeekTo(Player player, int windowIndex, long positionMs);

        boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);
    }
    /**
     * Keeps the controls in step with the player: state, timeline and discontinuity events refresh
     * buttons and progress, and a state of 4 (Player.STATE_ENDED) also fires onPlaybackEnded.
     */
    private final class PlayerListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            BaseControlView.this.updatePlayPauseButton();
            BaseControlView.this.updateProgress();
            if (playbackState == 4) {
                BaseControlView.this.onPlaybackEnded();
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            BaseControlView.this.updateRepeatModeButton();
            BaseControlView.this.updateNavigation();
        }



        @Override
        public void onPositionDiscontinuity() {
            BaseControlView.this.updateNavigation();
            BaseControlView.this.updateProgress();
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (error != null) {
                ThrowableExtension.a(error);
            }
            BaseControlView.this.onPlayerError();
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            BaseControlView.this.updateNavigation();
            BaseControlView.this.updateProgress();
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }
    }

    /**
     * Applies each command directly to the player, skips a null player, and always reports true,
     * so with this dispatcher seekToPosition never redraws progress itself.
     */
    public static final ControlDispatcher DEFAULT_CONTROL_DISPATCHER = new ControlDispatcher() {
        public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
            if (player != null) {
                player.setPlayWhenReady(playWhenReady);
            }

            return true;
        }

        public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
            if (player != null) {
                player.seekTo(windowIndex, positionMs);
            }

            return true;
        }

        public boolean dispatchSetRepeatMode(Player player, int repeatMode) {
            if (player != null) {
                player.setRepeatMode(repeatMode);
            }

            return true;
        }
    };

    /**
     * Posted by updateProgress to run it again, forming a refresh loop that ends when the player
     * is idle or ended, or when hide or detach removes it.
     */
    private final Runnable updateProgressAction = new Runnable() {
        public void run() {
            BaseControlView.this.updateProgress();
        }
    };
    /**
     * Posted by hideAfterTimeout; cancelled by startScrubbing, onDetachedFromWindow and hide.
     */
    private final Runnable hideAction = new Runnable() {
        public void run() {
            BaseControlView.this.hide();
        }
    };

    /**
     * Buffer and Formatter reused by every getStringForTime call, so that call should stay on one
     * thread.
     */
    private final StringBuilder formatBuilder = new StringBuilder();
    private final Formatter formatter;
    /**
     * Scratch Window that Timeline.getWindow fills in the navigation and seekability checks,
     * reused instead of allocated per call.
     */
    private final Timeline.Window window;
    private com.google.android.exoplayer2.Player player;
    private BaseControlView.ControlDispatcher controlDispatcher;
    private int rewindMs;
    private int fastForwardMs;
    private int showTimeoutMs;
    /**
     * Toggle mode handed to updateRepeatModeView; setRepeatToggleModes also adjusts the player's
     * repeat mode to fit it.
     */
    private int repeatToggleMode;
    private boolean scrubbing;
    private boolean attachedToWindow;
    /**
     * Uptime deadline for auto-hide, or ExoPlayer's unset-time value (C.TIME_UNSET) when none is
     * pending. It is kept while detached, when posted callbacks are removed, so onAttachedToWindow
     * can restore the deadline.
     */
    private long hideAtMs = -9223372036854775807L;

    public int getShowTimeoutMs() {
        return this.showTimeoutMs;
    }

    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        // Null restores the default dispatcher, so controlDispatcher is never null.
        this.controlDispatcher = controlDispatcher == null ? DEFAULT_CONTROL_DISPATCHER : controlDispatcher;
    }

    public BaseControlView(Context context) {
        this(context, (AttributeSet)null);
    }

    public BaseControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Rewind 5000 ms, fast-forward 15000 ms and show timeout 5000 ms apply unless the XML
     * attributes override them.
     */
    public BaseControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());
        this.controlDispatcher = DEFAULT_CONTROL_DISPATCHER;
        this.window = new Timeline.Window();
        this.rewindMs = 5000;
        this.fastForwardMs = 15000;
        this.showTimeoutMs = 5000;
        if(attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BaseControlView, defStyleAttr, 0);
            try {
                this.rewindMs = a.getInt(R.styleable.BaseControlView_ytx_rewind_increment, this.rewindMs);
                this.fastForwardMs = a.getInt(R.styleable.BaseControlView_ytx_fastforward_increment, this.fastForwardMs);
                this.showTimeoutMs = a.getInt(R.styleable.BaseControlView_ytx_show_timeout, this.showTimeoutMs);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                a.recycle();
            }
        }

        this.playerListener = new PlayerListener();
    }

    public com.google.android.exoplayer2.Player getPlayer() {
        return this.player;
    }

    /**
     * The identity check makes repeated calls with the same player a no-op. A null player leaves
     * the view unbound, but the view is still refreshed.
     */
    public void setPlayer(com.google.android.exoplayer2.Player player) {
        if(this.player != player) {
            if(this.player != null) {
                this.player.removeListener(this.playerListener);
            }

            this.player = player;
            if(player != null) {
                player.addListener(this.playerListener);
            }

            this.updateAll();
        }
    }

    /**
     * Fits the player's current mode into the allowed set: toggle 0 forces repeat off, toggle 1
     * turns repeat-all (2) into repeat-one (1), and toggle 2 turns repeat-one into repeat-all. For
     * example, toggle 1 with the player on mode 2 dispatches mode 1; with the player on 0, nothing
     * changes.
     */
    public void setRepeatToggleModes(int repeatToggleModes) {
        this.repeatToggleMode = repeatToggleModes;
        if(this.player != null) {
            int currentMode = this.player.getRepeatMode();
            if(repeatToggleModes == 0 && currentMode != 0) {
                this.controlDispatcher.dispatchSetRepeatMode(this.player, 0);
            } else if(repeatToggleModes == 1 && currentMode == 2) {
                this.controlDispatcher.dispatchSetRepeatMode(this.player, 1);
            } else if(repeatToggleModes == 2 && currentMode == 1) {
                this.controlDispatcher.dispatchSetRepeatMode(this.player, 2);
            }
        }

    }
    /**
     * Any requested orientation other than landscape, unspecified included, targets landscape;
     * landscape targets portrait. The view only reports the target to the listener and asks the
     * manager to apply it. Nothing happens when the context is not an Activity.
     */
    protected void toggleFullScreen() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            int targetOrientation = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            // 对外暴露全屏事件回调
            if (controlViewListener != null) {
                controlViewListener.onOrientationClick(targetOrientation);
            }
            if (fragmentPlayerManager != null) {
                fragmentPlayerManager.changeOrientation(activity, targetOrientation);
            }


        }
    }
    /**
     * Each of the four steps carries its own visible-and-attached check, so calling this while
     * hidden does no drawing.
     */
    private void updateAll() {
        this.updatePlayPauseButton();
        this.updateNavigation();
        this.updateRepeatModeButton();
        this.updateProgress();
    }

    protected void notifyShown() {
        if(controlViewListener != null) {
            controlViewListener.onShowOrHide(true);
        }
    }

    protected void notifyHidden() {
        if(controlViewListener != null) {
            controlViewListener.onShowOrHide(false);
        }
    }

    public boolean isEnded() {
        return this.player != null && this.player.getPlaybackState() == 4;
    }

    public boolean isPlaying() {
        // Playing means playWhenReady is set and the state is neither 1 (idle) nor 4 (ended).
        return this.player != null && this.player.getPlayWhenReady() && this.player.getPlaybackState() != 1 && this.player.getPlaybackState() != 4;
    }

    /**
     * Only a non-idle player can resume by setting playWhenReady. A null or idle (state 1) player
     * is started through the fragment manager instead, if one is set. The listener gets
     * onPlayClick(true) either way, even when neither path acts.
     */
    public void play() {
        if(this.player != null && this.player.getPlaybackState() != 1) {
            this.controlDispatcher.dispatchSetPlayWhenReady(this.player, true);
        }else{
            if(fragmentPlayerManager != null){
                fragmentPlayerManager.startPlay();
            }
        }
        if (controlViewListener != null) {
            controlViewListener.onPlayClick(true);
        }
    }

    /**
     * Reports onPlayClick(false) even with a null player, which the default dispatcher ignores.
     */
    public void pause() {
        this.controlDispatcher.dispatchSetPlayWhenReady(this.player, false);
        if (controlViewListener != null) {
            controlViewListener.onPlayClick(false);
        }
    }

    /**
     * Clamps at 0, so rewinding 5000 ms from 3000 ms seeks to 0. A non-positive rewindMs disables
     * it, and the player must be non-null.
     */
    public void rewind() {
        if(this.rewindMs > 0) {
            this.seekTo(Math.max(this.player.getCurrentPosition() - (long)this.rewindMs, 0L));
        }

    }

    /**
     * Clamps to the duration when it is known; the unset value means the length is unknown, so the
     * raw sum is used. With defaults, 15000 ms from 50000 ms in a 60000 ms item seeks to 60000.
     */
    public void fastForward() {
        if(this.fastForwardMs > 0) {
            long durationMs = this.player.getDuration();
            long seekPositionMs = this.player.getCurrentPosition() + (long)this.fastForwardMs;
            if(durationMs != -9223372036854775807L) {
                seekPositionMs = Math.min(seekPositionMs, durationMs);
            }

            this.seekTo(seekPositionMs);
        }

    }

    /**
     * Seeks within the current window and needs a non-null player.
     */
    public void seekTo(long positionMs) {
        this.seekToPosition(this.player.getCurrentWindowIndex(), positionMs);
    }

    /**
     * If the dispatcher declines the seek, progress is redrawn so the bar snaps back to the real
     * position.
     */
    public void seekToPosition(int windowIndex, long positionMs) {
        if(!this.controlDispatcher.dispatchSeekTo(this.player, windowIndex, positionMs)) {
            this.updateProgress();
        }

    }

    /**
     * Jumps to the previous window only when one exists and the position is at most 3000 ms, or
     * the window is live and not seekable; otherwise it restarts at 0. For example, at 2500 ms
     * with a previous window it goes back, and at 4000 ms it seeks to 0.
     */
    public void previous() {
        Timeline timeline = this.player.getCurrentTimeline();
        if(!timeline.isEmpty()) {
            int windowIndex = this.player.getCurrentWindowIndex();
            timeline.getWindow(windowIndex, this.window);
            int previousWindowIndex = timeline.getPreviousWindowIndex(windowIndex, this.player.getRepeatMode());
            if(previousWindowIndex != -1 && (this.player.getCurrentPosition() <= 3000L || this.window.isDynamic && !this.window.isSeekable)) {
                // The unset-time position asks the player to use the window's default start
                // position.
                this.seekToPosition(previousWindowIndex, -9223372036854775807L);
            } else {
                this.seekTo(0L);
            }
        }

    }

    /**
     * Follows the player's repeat mode to the next window. At the last window, a dynamic window is
     * sought again to its default position, and a static one is left alone.
     */
    public void next() {
        Timeline timeline = this.player.getCurrentTimeline();
        if(!timeline.isEmpty()) {
            int windowIndex = this.player.getCurrentWindowIndex();
            int nextWindowIndex = timeline.getNextWindowIndex(windowIndex, this.player.getRepeatMode());
            if(nextWindowIndex != -1) {
                this.seekToPosition(nextWindowIndex, -9223372036854775807L);
            } else if(timeline.getWindow(windowIndex, this.window, false).isDynamic) {
                this.seekToPosition(windowIndex, -9223372036854775807L);
            }
        }

    }

    /**
     * True only for a non-empty timeline whose current window is seekable and not dynamic, so live
     * windows count as unseekable even when they allow seeking.
     */
    public boolean isCurrentWindowSeekable() {
        Timeline timeline = this.player != null?this.player.getCurrentTimeline():null;
        boolean isSeekable = timeline != null && !timeline.isEmpty();
        if(isSeekable) {
            timeline.getWindow(this.player.getCurrentWindowIndex(), this.window);
            isSeekable = this.window.isSeekable && !this.window.isDynamic;
        }

        return isSeekable;
    }

    protected final boolean isCurrentWindowLive() {
        Timeline timeline = this.player != null?this.player.getCurrentTimeline():null;
        return timeline != null && !timeline.isEmpty() && timeline.getWindow(this.player.getCurrentWindowIndex(), this.window).isDynamic;
    }

    public boolean isScrubbing() {
        return this.scrubbing;
    }

    /**
     * Cancels the pending hide so the controls stay up while dragging; stopScrubbing restarts the
     * timeout.
     */
    public void startScrubbing() {
        this.removeCallbacks(this.hideAction);
        this.scrubbing = true;
    }

    /**
     * Seeks to the released position if a player is set, then restarts the full show timeout from
     * now.
     */
    public void stopScrubbing(long positionMs) {
        this.scrubbing = false;
        if(this.player != null) {
            this.seekTo(positionMs);
        }

        this.hideAfterTimeout();
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return this.handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * When a player is set, every media key is consumed, its ACTION_UP included. Only the key-down
     * runs a command, and the release never reaches other handlers. Without a player, nothing is
     * consumed.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if(this.player != null && isMediaKey(keyCode)) {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                switch(keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        this.controlDispatcher.dispatchSetPlayWhenReady(this.player, !this.player.getPlayWhenReady());
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        this.next();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        this.previous();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        this.rewind();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        this.fastForward();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        this.controlDispatcher.dispatchSetPlayWhenReady(this.player, true);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        this.controlDispatcher.dispatchSetPlayWhenReady(this.player, false);
                }
            }

            return true;
        }

        return false;
    }

    @SuppressLint("InlinedApi")
    private static boolean isMediaKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * A past deadline hides at once; a future one is posted again for the remaining time. For
     * example, a hideAtMs 2000 ms ahead of uptime posts hideAction with a 2000 ms delay.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attachedToWindow = true;
        if(this.hideAtMs != -9223372036854775807L) {
            long delayMs = this.hideAtMs - SystemClock.uptimeMillis();
            if(delayMs <= 0L) {
                this.hide();
            } else {
                this.postDelayed(this.hideAction, delayMs);
            }
        }
        this.updateAll();
    }

    /**
     * Drops both posted runnables so nothing runs on a detached view; hideAtMs is kept for
     * reattach.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attachedToWindow = false;
        this.removeCallbacks(this.updateProgressAction);
        this.removeCallbacks(this.hideAction);
    }

    public boolean isControllerVisible() {
        return this.getVisibility() == VISIBLE;
    }

    /**
     * Records the absolute deadline even when detached, so onAttachedToWindow can honour it. A
     * non-positive showTimeoutMs leaves the controls up until hide is called.
     */
    private void hideAfterTimeout() {
        this.removeCallbacks(this.hideAction);
        if(this.showTimeoutMs > 0) {
            this.hideAtMs = SystemClock.uptimeMillis() + (long)this.showTimeoutMs;
            if(this.attachedToWindow) {
                this.postDelayed(this.hideAction, (long)this.showTimeoutMs);
            }
        } else {
            this.hideAtMs = -9223372036854775807L;
        }

    }
    /**
     * Starts below its final place by its height plus its Y offset plus 20 px. It is skipped
     * before layout, when the height is 0.
     */
    protected void slideIn() {
        if (getHeight() != 0) {
            TranslateAnimation mShowAction = new TranslateAnimation(0.0f, 0.0f, getHeight() + getY() + 20, 0.0f);
            mShowAction.setDuration(225);
            mShowAction.setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
            setAnimation(mShowAction);
            mShowAction.start();
        }
    }

    protected void slideOut() {
        if (getHeight() != 0) {
            TranslateAnimation mHiddenAction = new TranslateAnimation(0.0f, 0.0f, 0.0f, getHeight() + getY() + 20);
            setAnimation(mHiddenAction);
            mHiddenAction.setDuration(195);
            mHiddenAction.setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());
            mHiddenAction.start();
        }
    }

    /**
     * Acts only when visible, so repeated calls do nothing. Clears both callbacks and the deadline
     * so no refresh or hide remains pending.
     */
    public void hide() {
        if(this.isControllerVisible()) {
            this.setVisibility(GONE);
            slideOut();
            notifyHidden();
            this.removeCallbacks(this.updateProgressAction);
            this.removeCallbacks(this.hideAction);
            this.hideAtMs = -9223372036854775807L;
        }
    }

    /**
     * Refreshes everything only when going from hidden to visible, since the update* methods
     * skipped drawing while hidden. Every call, visible or not, restarts the hide timeout.
     */
    public void show() {
        if(!this.isControllerVisible()) {
            this.setVisibility(VISIBLE);
            slideIn();
            this.notifyShown();
            this.updateAll();
        }
        hideAfterTimeout();

    }

    /**
     * Live windows show zeros for position, buffer and duration. While the player is neither idle
     * (1) nor ended (4), the refresh is posted again: every 1000 ms, or at the next whole second
     * of position while playing in the ready state (3). For example, at 12350 ms the next refresh
     * comes in 650 ms; at 12900 ms the 100 ms gap is under 200, so it waits 1100 ms.
     */
    private void updateProgress() {
        if(this.isControllerVisible() && this.attachedToWindow) {
            long duration = 0L;
            long position = 0L;
            long bufferedPosition = 0L;
            if(this.player != null) {
                duration = this.player.getDuration();
                position = this.player.getCurrentPosition();
                bufferedPosition = this.player.getBufferedPosition();
            }

            if(this.isCurrentWindowLive()) {
                this.updateProgressView(0L, 0L, 0L);
            } else {
                this.updateProgressView(position, bufferedPosition, duration);
            }

            // Removing first keeps at most one refresh pending, however many events trigger
            // updateProgress.
            this.removeCallbacks(this.updateProgressAction);
            // A missing player counts as idle, which stops the loop before the player calls below.
            int state = this.player == null?1:this.player.getPlaybackState();
            if(state != 1 && state != 4) {
                long delayMs = 1000L;
                long timeUntilNextSecond;
                // 播放中时对齐到下一个整秒刷新
                if(this.player.getPlayWhenReady() && state == 3) {
                    timeUntilNextSecond = 1000L - position % 1000L;
                    if(timeUntilNextSecond < 200L) {
                        timeUntilNextSecond += 1000L;
                    }

                    delayMs = timeUntilNextSecond;
                }

                this.postDelayed(this.updateProgressAction, delayMs);
            }
        }

    }

    private void updatePlayPauseButton() {
        if(this.isControllerVisible() && this.attachedToWindow) {
            if(isPlaying()) {
                showPauseButton();
            } else {
                showPlayButton();
            }

        }
    }

    private void updateRepeatModeButton() {
        if(this.isControllerVisible() && this.attachedToWindow) {
            this.updateRepeatModeView(this.repeatToggleMode);
        }

    }

    private void updateNavigation() {
        if(this.isControllerVisible() && this.attachedToWindow) {
            this.updateNavigationView();
        }

    }

    /**
     * Formats a millisecond time for display with ExoPlayer's Util.getStringForTime, reusing the
     * shared builder and formatter.
     */
    protected String getStringForTime(long timeMs) {
        return Util.getStringForTime(this.formatBuilder, this.formatter, timeMs);
    }

    /**
     * These hooks run through the update* methods, so only while the view is visible and attached.
     * The exceptions are onPlaybackEnded and onPlayerError, which fire on every matching player
     * event.
     */
    protected abstract void updateProgressView(long position, long bufferedPosition, long duration);
    protected abstract void updateNavigationView();
    protected abstract void updateRepeatModeView(int repeatMode);
    protected abstract void showPlayButton();
    protected abstract void showPauseButton();
    protected abstract void onPlaybackEnded();
    protected abstract void onPlayerError();
}

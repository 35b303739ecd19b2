/* Stand-in for PLDroidPlayer's player callbacks (Qiniu player, not served by Maven Central): the
 * listener types a video view reports its player's events through. */
package com.pili.pldroid.player;

public final class PLMediaPlayer {
    /** onInfo what: the player stalls to buffer, resumes, or shows its first frame. */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    private PLMediaPlayer() {
    }

    public interface OnPreparedListener {
        void onPrepared(int preparedTime);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }
}

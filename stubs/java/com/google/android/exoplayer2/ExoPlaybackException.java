/* Stand-in for ExoPlayer 2.6 com.google.android.exoplayer2.ExoPlaybackException (renderer SDK, not on the class path). */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}

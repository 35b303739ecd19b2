/* Stand-in for ExoPlayer 2.6 com.google.android.exoplayer2.source.TrackGroupArray (renderer SDK, not on the class path). */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public final int length;

    public TrackGroupArray(int length) {
        this.length = length;
    }
}

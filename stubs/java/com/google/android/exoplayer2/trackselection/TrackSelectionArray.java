/* Stand-in for ExoPlayer 2.6 com.google.android.exoplayer2.trackselection.TrackSelectionArray (renderer SDK, not on the class path). */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    public final int length;

    public TrackSelectionArray(int length) {
        this.length = length;
    }
}

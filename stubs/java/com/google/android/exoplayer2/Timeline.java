/* Stand-in for ExoPlayer 2.6 com.google.android.exoplayer2.Timeline (renderer SDK, not on the class path): windows of a timeline and their order. */
package com.google.android.exoplayer2;

public abstract class Timeline {

    public static final class Window {
        public boolean isSeekable;
        public boolean isDynamic;
        public long durationUs;
    }

    public abstract int getWindowCount();

    public abstract Window getWindow(int windowIndex, Window window, boolean setIds);

    public final Window getWindow(int windowIndex, Window window) {
        return getWindow(windowIndex, window, false);
    }

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    /** The window after windowIndex in repeatMode, or -1 (C.INDEX_UNSET) when there is none. */
    public int getNextWindowIndex(int windowIndex, int repeatMode) {
        if (repeatMode == Player.REPEAT_MODE_ONE) {
            return windowIndex;
        }
        if (windowIndex == getWindowCount() - 1) {
            return repeatMode == Player.REPEAT_MODE_ALL ? 0 : -1;
        }
        return windowIndex + 1;
    }

    /** The window before windowIndex in repeatMode, or -1 (C.INDEX_UNSET) when there is none. */
    public int getPreviousWindowIndex(int windowIndex, int repeatMode) {
        if (repeatMode == Player.REPEAT_MODE_ONE) {
            return windowIndex;
        }
        if (windowIndex == 0) {
            return repeatMode == Player.REPEAT_MODE_ALL ? getWindowCount() - 1 : -1;
        }
        return windowIndex - 1;
    }
}

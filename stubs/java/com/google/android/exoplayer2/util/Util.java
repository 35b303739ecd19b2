/* Stand-in for ExoPlayer 2.6 com.google.android.exoplayer2.util.Util (not on the class path): the time formatting BaseControlView uses. */
package com.google.android.exoplayer2.util;

import java.util.Formatter;

public final class Util {
    private Util() {
    }

    /** "mm:ss", or "h:mm:ss" from one hour on; a negative time shows as 00:00. */
    public static String getStringForTime(StringBuilder builder, Formatter formatter, long timeMs) {
        if (timeMs < 0) {
            timeMs = 0;
        }
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        builder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}

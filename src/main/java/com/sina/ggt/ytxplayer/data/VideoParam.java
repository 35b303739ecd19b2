package com.sina.ggt.ytxplayer.data;

/**
 * What VideoManager plays: the stream's path and whether it is a live stream (no seeking, delay
 * optimisation on).
 */
public class VideoParam {
    public String path;
    public boolean isLiveStreaming;
}

// Stand-in for GSYVideoPlayer 3.0.0 (com.shuyu:gsyVideoPlayer-java, not served): player SDK, not rebuilt.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** Holds the one player that is playing (list players share it) and its list tag and position. */
public class GSYVideoManager {
    private static GSYVideoManager instance;
    private GSYBaseVideoPlayer current;
    private int playPosition = -1;
    private String playTag = "";

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** Releases the playing player, if any. */
    public static void releaseAllVideos() {
        GSYBaseVideoPlayer player = instance().current;
        if (player != null) {
            player.release();
        }
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    /** Called by a player that starts: the earlier one stops first. */
    public void setCurrent(GSYBaseVideoPlayer player) {
        if (current != null && current != player) {
            GSYBaseVideoPlayer old = current;
            current = null;
            old.release();
        }
        current = player;
    }

    public void clearCurrent(GSYBaseVideoPlayer player) {
        if (current == player) {
            current = null;
            playPosition = -1;
            playTag = "";
        }
    }
}

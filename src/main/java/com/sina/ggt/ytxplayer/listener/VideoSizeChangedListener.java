/*
 * Logs each new video width and height under the VideoManager tag, with no other effect on
 * playback.
 */
package com.sina.ggt.ytxplayer.listener;

import android.util.Log;

import com.pili.pldroid.player.PLMediaPlayer;
import com.sina.ggt.ytxplayer.VideoManager;

public class VideoSizeChangedListener implements PLMediaPlayer.OnVideoSizeChangedListener {

    @Override
    public void onVideoSizeChanged(int width, int height) {
        Log.d(VideoManager.TAG, "-----onVideoSizeChanged: " + width + "x" + height);
    }
}

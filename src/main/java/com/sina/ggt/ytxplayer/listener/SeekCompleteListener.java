/*
 * Logs each completed seek under the VideoManager tag and does nothing else.
 */
package com.sina.ggt.ytxplayer.listener;

import android.util.Log;

import com.pili.pldroid.player.PLMediaPlayer;
import com.sina.ggt.ytxplayer.VideoManager;

public class SeekCompleteListener implements PLMediaPlayer.OnSeekCompleteListener {

    @Override
    public void onSeekComplete() {
        Log.d(VideoManager.TAG, "-----onSeekComplete");
    }
}

/* Stand-in for PLDroidPlayer's IMediaController (Qiniu player, not served by Maven Central): the
 * control bar a video view drives, and the player it controls. */
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);

    interface MediaPlayerControl {
        long getDuration();

        long getCurrentPosition();

        int getBufferPercentage();
    }
}

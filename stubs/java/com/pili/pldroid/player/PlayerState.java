/* Stand-in for PLDroidPlayer's PlayerState (Qiniu player, not served by Maven Central). */
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, ERROR
}

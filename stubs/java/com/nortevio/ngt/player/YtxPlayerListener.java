/* Stand-in for the Ytx player library (video renderer, not in the tree): playback events a page listens to. */
package com.nortevio.ngt.player;

public interface YtxPlayerListener {
    void onPlay();

    void onComplete();
}

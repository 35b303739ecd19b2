/* Stand-in for the Ytx player library (video renderer, not in the tree): a YtxPlayerListener that ignores every event, for pages that override only some. */
package com.nortevio.ngt.player;

public class SimpleYtxPlayerListener implements YtxPlayerListener {
    @Override
    public void onPlay() {
    }

    @Override
    public void onComplete() {
    }
}

/* Stand-in for the Ytx player library (video renderer, not in the tree): what a controller tells its page. */
package com.nortevio.ngt.player;

public interface YtxControlViewListener {
    void onPlayClick(boolean play);

    void onOrientationClick(int requestedOrientation);

    void onShowOrHide(boolean show);
}

/* Stand-in for the Ytx player library (video renderer, not in the tree): the controller of a live video: the same
   play/pause and full screen as YtxControlView (the stand-in shows no progress for either). */
package com.nortevio.ngt.player;

import android.content.Context;
import android.util.AttributeSet;

public class YtxLiveControlView extends YtxControlView {

    public YtxLiveControlView(Context context) {
        this(context, null);
    }

    public YtxLiveControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtxLiveControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

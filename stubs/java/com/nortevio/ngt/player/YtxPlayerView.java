/* Stand-in for the Ytx player library (video renderer, not in the tree): the video box. It renders no
 * video; it shows the cover image and holds the controller (a BaseControlView child, or one set). */
package com.nortevio.ngt.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class YtxPlayerView extends FrameLayout {
    private final ImageView coverView;
    private BaseControlView controller;

    public YtxPlayerView(Context context) {
        this(context, null);
    }

    public YtxPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtxPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && controller == null; i++) {
            if (getChildAt(i) instanceof BaseControlView) {
                controller = (BaseControlView) getChildAt(i);
            }
        }
    }

    public View getCoverView() {
        return coverView;
    }

    public BaseControlView getController() {
        return controller;
    }

    public void setController(BaseControlView controller) {
        this.controller = controller;
    }

    void setCoverVisible(boolean visible) {
        coverView.setVisibility(visible ? VISIBLE : GONE);
    }
}

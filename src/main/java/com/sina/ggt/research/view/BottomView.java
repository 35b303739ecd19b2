/*
 * Provides a fixed footer for the load-more area of the pull-to-refresh layout. Each constructor
 * inflates the same layout into the view itself, and getView hands this frame to the layout
 * library. The pull, release and animation callbacks are empty, so the footer does not change with
 * drag progress.
 */
package com.sina.ggt.research.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.sina.ggt.R;

public class BottomView extends FrameLayout implements IBottomView {
    public BottomView(Context context) {
        super(context);
        init();
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated content becomes a child of this frame rather than
        // a separate view.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_load_more_bottom, this, true);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startAnim(float maxHeadHeight, float maxBottomHeight) {
    }

    @Override
    public void onPullingUp(float fraction, float maxHeadHeight, float maxBottomHeight) {
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float maxBottomHeight) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void reset() {
    }
}

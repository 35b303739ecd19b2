/*
 * Implements SmartRefreshLayout's RefreshHeader with one inflated ImageView. While the user pulls
 * or the header springs back, the pull percent is clamped to 0..1 and used as the image's scale,
 * so the image grows from nothing to full size at the full header height. When refreshing starts,
 * the image is set to full size and its drawable is started if it is an AnimationDrawable;
 * onFinish stops it. Returning to the None state loads a fresh anim_drop_loading drawable, ready
 * for the next pull. The drag, colour and initialisation callbacks are deliberately empty.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.sina.ggt.R;

/**
 * SmartRefreshLayout header of the app's lists: the drop image grows with the pull and plays
 * anim_drop_loading while refreshing.
 */
public class HeaderRefreshView extends FrameLayout implements RefreshHeader {

    private final ImageView imageView;

    public HeaderRefreshView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, this, true);
        imageView = (ImageView) findViewById(R.id.iv_refresh);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header along with the content as it is pulled, instead of keeping it
        // fixed behind the content.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        setImageScale(percent);
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        setImageScale(percent);
    }

    private void setImageScale(float percent) {
        // The percent exceeds 1 when the pull goes past the header height and can fall below 0:
        // for example 1.4 gives scale 1, -0.1 gives 0 and 0.5 gives half size.
        float scale = Math.min(1f, Math.max(0f, percent));
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        setImageScale(1f);
        Drawable drawable = imageView.getDrawable();
        // Only an AnimationDrawable can be started; any other drawable is just shown at full size.
        if (drawable instanceof AnimationDrawable && !((AnimationDrawable) drawable).isRunning()) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        // The returned value is the delay in milliseconds the layout waits before closing the
        // header; 0 closes it at once.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.None) {
            imageView.setImageResource(R.drawable.anim_drop_loading);
        }
    }
}

/*
 * Header view for a pull-to-refresh layout, implementing the library's IHeaderView callbacks.
 * While the user pulls or the header springs back, the refresh image is scaled with the pull
 * fraction. When refreshing starts, a frame animation from anim_drop_loading plays, and onFinish
 * stops it before handing control back through the listener. Window focus changes pause and resume
 * the animation, resuming only when the header has a nonzero measured height.
 */
package com.nortevio.ngt.refreshlayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

public class RefreshHeader extends FrameLayout implements IHeaderView {

    private ImageView imageView;


    public RefreshHeader(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_header, this, true);
        imageView = (ImageView) findViewById(R.id.iv_refresh);
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // Scale tracks how far the header is pulled; for example, fraction 0.5 draws the image at
        // half size.
        setImageScale(fraction);
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        setImageScale(fraction);
    }

    @Override
    public void startAnim(float fraction, float maxBottomHeight) {
        startRefreshAnimation();
    }

    private void startRefreshAnimation() {
        imageView.setImageResource(R.drawable.anim_drop_loading);
        // Assumes anim_drop_loading inflates to an AnimationDrawable; any other drawable type
        // makes this cast throw.
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        if (!drawable.isRunning()) {
            drawable.start();
        }
    }

    @Override
    public void onFinish(OnAnimEndListener refreshListener) {
        stopRefreshAnimation();
        // The listener is called after stopping, so the layout continues its finish sequence only
        // once the animation is halted.
        refreshListener.onAnimEnd();
    }

    @Override
    public void reset() {
        imageView.setImageResource(R.drawable.anim_drop_loading);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            startAnimationIfVisible();
        } else {
            stopRefreshAnimation();
        }
    }

    private void stopRefreshAnimation() {
        Drawable background = imageView.getDrawable();
        if (background != null && background instanceof AnimationDrawable) {
            boolean isPlaying = ((AnimationDrawable) background).isRunning();
            if (isPlaying) {
                ((AnimationDrawable) background).stop();
            }
        }
    }

    private void startAnimationIfVisible() {
        // A zero measured height is taken to mean the header is not showing, so the animation is
        // not resumed.
        if (getMeasuredHeight() != 0) {
            Drawable background = imageView.getDrawable();
            if (background != null && background instanceof AnimationDrawable) {
                boolean isPlaying = ((AnimationDrawable) background).isRunning();
                if (!isPlaying) {
                    ((AnimationDrawable) background).start();
                }
            }
        }
    }

    private void setImageScale(float fraction) {
        // Caps growth at 1.2: fraction 1.6 gives scale 1.2, while 0.8 stays 0.8.
        float scale = fraction > 1.2f ? 1.2f : fraction;
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }
}

/*
 * ImageView that drives an AnimationDrawable loading animation. startAnimation plays it in a loop,
 * and playOnce lets the current loop end on its last frame. The overridden view callbacks stop it
 * whenever the view is not visible or the window loses focus, and none of them start it again.
 * Every method does nothing unless the current drawable is an AnimationDrawable.
 */
package com.belromex.weex.nwb.component;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LoadingView extends ImageView {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Stops the animation when not visible; starting is left to startAnimation()
    private void setAnimationVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            controlAnimation(true);
        }
    }

    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            // start() does nothing while the drawable is still running, so a one-shot drawable is
            // stopped first, switched back to looping, then restarted from its first frame.
            if (animationDrawable.isOneShot()) {
                animationDrawable.stop();
                animationDrawable.setOneShot(false);
            }
            animationDrawable.start();
        }
    }

    public void controlAnimation(boolean isStop) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (isStop) {
                animationDrawable.stop();
            } else {
                // A running drawable switched to one-shot keeps playing and stops on its last
                // frame when it reaches the end, instead of stopping at once.
                animationDrawable.setOneShot(true);
            }
        }
    }

    public void playOnce() {
        controlAnimation(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setAnimationVisibility(getVisibility());
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus only stops the animation if the view is hidden; it never restarts it.
        if (hasWindowFocus) {
            setAnimationVisibility(getVisibility());
        } else {
            controlAnimation(true);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setAnimationVisibility(getVisibility());
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setAnimationVisibility(getVisibility());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        setAnimationVisibility(visibility);
    }
}

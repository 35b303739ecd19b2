/*
 * Keeps a frame animation on an ImageView running only while the view is visible and its window
 * has focus. Inflation, setImageResource, setImageDrawable and setVisibility each re-check
 * visibility through applyVisibility, which starts or stops the drawable. Losing window focus
 * stops it outright. Drawables that are not an AnimationDrawable are ignored.
 */
package com.nortevio.ngt.refreshlayout;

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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A drawable set from XML is already attached at this point, so this starts it when the
        // view is inflated visible.
        applyVisibility(getVisibility());
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        applyVisibility(this.getVisibility());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyVisibility(this.getVisibility());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Uses the requested value, so INVISIBLE and GONE both stop the animation.
        applyVisibility(visibility);
    }

    public void startDrawableAnimation() {
        Drawable background = this.getDrawable();
        if (background != null && background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).start();
        }
    }

    private void applyVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            startDrawableAnimation();
        } else {
            stopDrawableAnimation();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Regaining focus restarts the animation only if the view is still VISIBLE.
            applyVisibility(this.getVisibility());
        } else {
            stopDrawableAnimation();
        }
    }

    public void stopDrawableAnimation() {
        Drawable background = this.getDrawable();
        if (background != null && background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).stop();
        }
    }
}

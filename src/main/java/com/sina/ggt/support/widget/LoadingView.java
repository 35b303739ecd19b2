/*
 * Compound view that inflates a loading layout into itself and runs the frame animation on
 * iv_loading. The animation starts when the window gains focus or on setVisibility(VISIBLE). It
 * stops on focus loss or GONE, and INVISIBLE leaves it unchanged.
 */
package com.sina.ggt.support.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sina.ggt.R;

public class LoadingView extends LinearLayout {
    private ImageView loadingImage;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_loading_view, this, true);
        loadingImage = findViewById(R.id.iv_loading);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            start();
        } else {
            stop();
        }
    }

    private void stop() {
        if (loadingImage != null && loadingImage.getDrawable() != null) {
            ((AnimationDrawable) loadingImage.getDrawable()).stop();
        }
    }

    private void start() {
        // Loads the animation lazily on the first start. The casts below require the image's
        // drawable to be an AnimationDrawable.
        if (loadingImage.getDrawable() == null) {
            loadingImage.setImageResource(R.drawable.anim_loading);
        }
        // Skips starting when the animation is already running, since focus and visibility can
        // both call start.
        if (!((AnimationDrawable) loadingImage.getDrawable()).isRunning()) {
            ((AnimationDrawable) loadingImage.getDrawable()).start();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            start();
        }

        if (visibility == GONE) {
            stop();
        }
    }
}

/* Stand-in for the Ytx player library (video renderer, not in the tree): the controller of a recorded video or programme: play/pause and full screen. */
package com.nortevio.ngt.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

public class YtxControlView extends BaseControlView {
    private final ImageView playButton;

    public YtxControlView(Context context) {
        this(context, null);
    }

    public YtxControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtxControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    @Override
    protected void updateProgressView(long position, long bufferedPosition, long duration) {
    }

    @Override
    protected void updateNavigationView() {
    }

    @Override
    protected void updateRepeatModeView(int repeatMode) {
    }

    @Override
    protected void showPlayButton() {
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    protected void showPauseButton() {
        playButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    @Override
    protected void onPlaybackEnded() {
        showPlayButton();
    }

    @Override
    protected void onPlayerError() {
        showPlayButton();
    }
}

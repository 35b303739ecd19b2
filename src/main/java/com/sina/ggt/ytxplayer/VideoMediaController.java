/*
 * Concrete controller bar: it inflates a play/pause button, a seek bar, current and total time
 * labels and an orientation button, then mirrors the manager's state changes onto them. The seek
 * bar uses a 0 to 1000 scale mapped to the duration. Dragging it pauses and mutes the stream;
 * releasing it hands the new position to the manager and restarts playback as a user request.
 * Handler message 2 refreshes progress and message 1 auto-hides the bar. show and hide slide the
 * bar in and out.
 */
package com.sina.ggt.ytxplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Locale;

//视频控件
public class VideoMediaController extends BaseMediaController {

	public VideoMediaController(Context context) {
		this(context, null);
	}

	public VideoMediaController(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(R.layout.widget_media_controller, this, true);

		playPauseView = (ImageView) findViewById(R.id.media_controller_play_pause);
		seekBar = (SeekBar) findViewById(R.id.media_controller_seek_bar);
		currentTimeView = (TextView) findViewById(R.id.media_controller_current_time);
		totalTimeView = (TextView) findViewById(R.id.media_controller_total_time);
		changeOrientationView = ((ImageView) findViewById(R.id.media_controller_change_orientation));

		// The bar works in thousandths of the duration and stays disabled until onPrepared.
		seekBar.setMax(1000);
		seekBar.setEnabled(false);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    long duration = getDuration();
                    // Example: with duration 90000, progress 250 previews 22500, shown as 00:22;
                    // only the label changes while the thumb is dragged.
                    long newPosition = (duration * progress) / 1000;
                    String time = generateTime(newPosition);
                    currentTimeView.setText(time);
                }

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isDraging = true;
				// 消息 2：更新进度，消息 1：自动隐藏
				handler.removeMessages(2);
				handler.removeMessages(1);
				// Muting plus pausing keeps the stream silent during the drag, and stopping the
				// refresh keeps the thumb from jumping back.
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
				pause();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBarView) {
				isDraging = false;
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				// Uses the same mapping as the preview; seekToPosition clamps the value and marks
				// the path for reload, and start(true) applies the seek.
				long newProgress = getDuration() * seekBarView.getProgress() / 1000;
				videoManager.seekToPosition(newProgress);
				videoManager.start(true);
				show();
			}
		});

		playPauseView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				onStartOrPause();
				// Refreshes progress at once so the bar reflects the toggle.
				handler.removeMessages(2);
				handler.sendEmptyMessage(2);
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		changeOrientationView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				onChangeOrientation();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

	}

	/**
	 * Optional; every use checks it for null.
	 */
	private ClickEventCallBack clickEventCallBack;

	public interface ClickEventCallBack{
		void onMediaBtClickFullScreen();
		void onMediaBtClickStart();
	}

	@Override
	protected void onChangeOrientation() {
		super.onChangeOrientation();
		if (getContext() instanceof Activity){
			// The full-screen callback fires only when, after super.onChangeOrientation(), the
			// activity's requested orientation reads landscape.
			int requestedOrientation = ((Activity) getContext()).getRequestedOrientation();
			if (requestedOrientation== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				if (clickEventCallBack != null)
					clickEventCallBack.onMediaBtClickFullScreen();
			}
		}
	}

	private ImageView playPauseView;
	private SeekBar seekBar;
	private TextView currentTimeView;
	private TextView totalTimeView;
	private ImageView changeOrientationView;

	/**
	 * A start from this button also notifies clickEventCallBack; a pause does not.
	 */
	protected void onStartOrPause() {
		if (isStart()) {
			pause();
		} else {
			start();
			if (clickEventCallBack!=null) {
				clickEventCallBack.onMediaBtClickStart();
			}
		}
	}

	/**
	 * Rewinds the UI and the manager's stored position to 0 so the next start replays from the
	 * beginning; removing message 1 keeps the bar visible.
	 */
	protected void onComplete() {
		super.onComplete();
		show();
		handler.removeMessages(1);
		seekBar.setProgress(0);
		playPauseView.setImageResource(R.mipmap.ic_video_pause);
		videoManager.seekToPosition(0);
		currentTimeView.setText("00:00");
	}

	protected void onRelease() {
		super.onRelease();
		playPauseView.setImageResource(R.mipmap.ic_video_pause);
		// A timeout of 0 shows the bar without scheduling auto-hide.
		show(0);
	}

	/**
	 * With a non-zero timeout and autoHide set, the bar hides after timeout milliseconds; each
	 * call also refreshes progress at once.
	 */
	public void show(int timeout) {
		Log.d("BaseMediaController", "-----show: " + timeout);
		boolean wasShowing = isShowing();
		this.setVisibility(VISIBLE);
		// 立即更新进度
		handler.removeMessages(2);
		handler.sendEmptyMessage(2);
		if (!wasShowing) {
			// The slide-in starts 20 pixels below the view's offset bottom edge and runs only when
			// the bar was hidden.
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, getHeight() + getY() + 20, 0);
			translateAnimation.setDuration(225);
			translateAnimation.setInterpolator(new LinearOutSlowInInterpolator());    //设置动画的变化速率
			setAnimation(translateAnimation);
			translateAnimation.start();
		}

		if (timeout != 0) {
			if (autoHide) {
				// 延时自动隐藏
				handler.removeMessages(1);
				handler.sendMessageDelayed(handler.obtainMessage(1), timeout);
			}
		}
		if (mediaControllerListener != null) {
			mediaControllerListener.onShow();
		}
	}

	@Override
	public void hide() {
		Log.d("BaseMediaController", "-----hide");
		// Hiding happens only after prepare and before release, so the bar stays up during loading
		// and after release.
		if (isPrepare && !isRelease) {
			handler.removeMessages(2);
			if (isShowing()) {
				TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, getHeight() + getY() + 20);
				setAnimation(translateAnimation);
				translateAnimation.setDuration(195);
				translateAnimation.setInterpolator(new FastOutLinearInInterpolator());
				translateAnimation.start();
			}
			this.setVisibility(GONE);
			if (mediaControllerListener != null) {
				mediaControllerListener.onHide();
			}
		}
	}

	@Override
	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	//更新进度信息
	protected long updateProgress() {
		// Returns the position used, or 0 on completion. Example: position 30000 of 120000 gives
		// progress 250, and a buffer percentage of 40 gives secondary progress 400.
		long position = 0;
		if (videoManager.isComplete()) {
			currentTimeView.setText("00:00");
		} else {
			position = getCurrentPosition();
			long duration = getDuration();

			if (duration > 0) {
				if (duration > 0) {
					long pos = 1000L * position / duration;
					seekBar.setProgress((int) pos);
				}
				//获取缓冲的进度
				if (mediaPlayerControl != null) {
					int percent = mediaPlayerControl.getBufferPercentage();
					seekBar.setSecondaryProgress(percent * 10);
				}
				//更新currentTimeView
				currentTimeView.setText(generateTime(position));

				//更新totalTimeView
				totalTimeView.setText(generateTime(duration));
			}
		}
		return position;
	}

	//当seekTo后更新进度信息
	protected void onSeekTo(long currentPosition) {
		// Moves the thumb and the time label straight to the seek target, without waiting for the
		// next refresh.
		super.onSeekTo(currentPosition);
		long duration = getDuration();
        if (duration > 0) {
            String time = generateTime(currentPosition);
            currentTimeView.setText(time);
            long pos = 1000L * currentPosition / duration;
            seekBar.setProgress((int) pos);
        }
	}

	//首帧画面出现后，开放seekbar滑动操作
	protected void onPrepared() {
		super.onPrepared();
		seekBar.setEnabled(true);
	}

	//时间格式化工具类
	protected String generateTime(long time) {
		// Example: 3725000 ms is 3725 seconds, formatted as 01:02:05; 65000 gives 01:05, because
		// the hours field is omitted when it is zero.
		int totalSeconds = (int) (time / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
	}

	@Override
	public ImageView getChangeOrientationView() {
		// Returns a new, unattached view when none was inflated, so callers need no null check.
		return changeOrientationView == null ? new ImageView(getContext()) : changeOrientationView;
	}

	@Override
	protected void onLoading() {
		super.onLoading();
		// The icons follow one mapping throughout: ic_video_play for loading and started,
		// ic_video_pause for paused, error, completed and released.
		playPauseView.setImageResource(R.mipmap.ic_video_play);
	}

	@Override
	protected void onError() {
		super.onError();
		playPauseView.setImageResource(R.mipmap.ic_video_pause);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Icon updates are skipped while dragging, because the drag itself pauses and restarts
		// playback.
		if (!isDraging) {
			//更改播放暂停按钮
			playPauseView.setImageResource(R.mipmap.ic_video_play);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!isDraging) {
			playPauseView.setImageResource(R.mipmap.ic_video_pause);
		}
	}

	/**
	 * True between touch start and touch stop on the seek bar.
	 */
	private boolean isDraging;

    public void setClickEventCallBack(ClickEventCallBack clickEventCallBack) {
        this.clickEventCallBack = clickEventCallBack;
    }
}

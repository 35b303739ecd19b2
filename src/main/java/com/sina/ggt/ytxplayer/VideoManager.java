/*
 * Wraps a video texture view in a small playback state machine: start checks the network,
 * configures the view once per path or reloads it, takes audio focus, applies the stored seek
 * target and starts the player. The prepared, error and completion callbacks, together with
 * listener objects built with this manager, lead into the on* methods, which update playType and
 * forward each state change once to the bound controller and the outer listener. An error with
 * reconnect enabled posts a delayed message that calls start(false) again, up to maxReconnectCount
 * times. isInit and isNeedResetPath decide whether the next start reuses the view or sets the path
 * again. setPLVideoTextureView and setParam must be called before start, because start
 * dereferences both.
 */
package com.sina.ggt.ytxplayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.sina.ggt.ytxplayer.data.VideoParam;
import com.sina.ggt.ytxplayer.listener.AudioFocusChangeListener;
import com.sina.ggt.ytxplayer.listener.BufferingUpdateListener;
import com.sina.ggt.ytxplayer.listener.CompletionListener;
import com.sina.ggt.ytxplayer.listener.ErrorListener;
import com.sina.ggt.ytxplayer.listener.InfoListener;
import com.sina.ggt.ytxplayer.listener.PreparedListener;
import com.sina.ggt.ytxplayer.listener.SeekCompleteListener;
import com.sina.ggt.ytxplayer.listener.VideoSizeChangedListener;

@NBSInstrumented
public class VideoManager {

	public static final String TAG = "VideoManager";

	//正在加载
	private static final int PLAY_TYPE_LOADING = 1;
	//开始播放
	private static final int PLAY_TYPE_START = 2;
	//暂停播放
	private static final int PLAY_TYPE_PAUSE = 3;
	//播放出错
	private static final int PLAY_TYPE_ERROR = 4;
	//播放结束
	private static final int PLAY_TYPE_COMPLETE = 5;
	//释放资源
	private static final int PLAY_TYPE_RELEASE = 6;
	//无效状态
	private static final int PLAY_TYPE_NONE = 0;

	//重连
	private static final int MESSAGE_ID_RECONNECTING = 0x01;

	//数据流量消息提示Type
	private static final int ERROR_TYPE_MOBILE = 2;
	/**
	 * Only ERROR_TYPE_MOBILE gets special handling in onError; every other type takes the same
	 * generic error path, so these values only label the cause at the call sites.
	 */
	private static final int ERROR_TYPE_FOCUS = 3;
	private static final int ERROR_TYPE_RECONNECT = 4;
	private static final int ERROR_TYPE_OTHER = 5;

	//视频显示的View
	private PLVideoTextureView plVideoTextureView;

	public void setVideoManagerListener(VideoManagerListener videoManagerListener) {
		this.videoManagerListener = videoManagerListener;
	}

	/**
	 * If onNetworkMobileHint returns true, the caller handles the mobile-data notice itself and
	 * the built-in dialog is skipped.
	 */
	public interface VideoManagerListener {
		//数据流量提示
		boolean onNetworkMobileHint();

		//播放出错
		void onError(String errorMsg);

		//加载中....
		void onLoading();

		//播放结束
		void onComplete();

		//播放开始
		void onVideoStart();

		//播放暂停
		void onVideoPause();

		//准备好开始播放
		void onPrepared();
	}

	private VideoManagerListener videoManagerListener;

	//重连的次数
	private int reconnectCount = 0;
	//重连的最大次数
	private int maxReconnectCount = 60;
	//是否初始化过
	private boolean isInit;
	//当前的进度
	private long currentPosition;

	//控制层
	private BaseMediaController baseMediaController;

	//参数
	private VideoParam param;
	/**
	 * Read only by createAVOptions during a full initialization, so a change takes effect only
	 * after setParam supplies a different path.
	 */
	private boolean hardWareCodec = true;

	//音频焦点
	private boolean isAudioFocus;
	/**
	 * Created on demand by registerFocusListener and dropped only when the system grants the
	 * abandon request.
	 */
	private AudioFocusChangeListener audioFocusChangeListener;

	//数据流量提示
	private boolean networkMobileHint = true;

	/**
	 * When false, prepare no longer stops on a mobile-data connection; the dialog's confirm button
	 * sets this to false.
	 */
	public void setNetworkMobileHint(boolean networkMobileHint) {
		this.networkMobileHint = networkMobileHint;
	}

	//数据流量提示dialog
	private NetworkHintDialog dialog;

	/**
	 * reconnectCount counts attempts across consecutive failures and is reset by onStart, by
	 * release and by an error reported without reconnect.
	 */
	public void setMaxReconnectCount(int maxReconnectCount) {
		this.maxReconnectCount = maxReconnectCount;
	}

	/**
	 * Also hands this manager to the controller, so the argument must not be null.
	 */
	public void setBaseMediaController(BaseMediaController baseMediaController) {
		this.baseMediaController = baseMediaController;
		baseMediaController.setVideoManager(this);
	}

	/**
	 * Only stores a clamped target; the real seek happens on the next start through seekTo.
	 * Example: with duration 60000, a position of 70000 becomes 59000 and -500 becomes 0; with a
	 * duration of 0 or less, only the lower bound applies.
	 */
	public void seekToPosition(long position) {
		if (position >= getDuration() && getDuration() > 0) {
			position = getDuration() - 1000;
		}
		position = position >= 0 ? position : 0;

		setCurrentPosition(position);
		//设置使用播放器的start方法，否则seekTo，仅仅只做了进度跳转
		isNeedResetPath = true;
	}

	//设置当前进度
	public void setCurrentPosition(long currentPosition) {
		this.currentPosition = currentPosition;
	}

	//绑定播放器参数
	public void setParam(VideoParam param) {
		// A first param or a changed path forces full reconfiguration on the next initVideoView;
		// the same path keeps the existing setup.
		if (this.param == null || !this.param.path.equals(param.path)) {
			isInit = false;
		}
		this.param = param;
	}

	public void setHardWareCodec(boolean hardWareCodec) {
		this.hardWareCodec = hardWareCodec;
	}

	//绑定播放器显示视图
	public void setPLVideoTextureView(PLVideoTextureView plVideoTextureView) {
		this.plVideoTextureView = plVideoTextureView;
	}

	//反注册音频焦点
	private void unRegisterFocusListener() {
		// Focus state is cleared only when the abandon request is granted; any exception is logged
		// and ignored.
		try {
			Context context = plVideoTextureView.getContext();
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (audioFocusChangeListener != null && audioManager.abandonAudioFocus(audioFocusChangeListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				Log.d(TAG, "-----unRegisterFocusListener");
				audioFocusChangeListener.setVideoManager(null);
				audioFocusChangeListener = null;
				isAudioFocus = false;
			}
		} catch (Exception e) {
			Log.d(TAG, "-----unRegisterFocusListener error");
		}
	}

	//注册音频焦点
	private boolean registerFocusListener() {
		// Returns true without a new request when focus is already held, so repeated starts do not
		// ask again.
		boolean flag = true;
		//首先判断是否已经持有音频焦点，无焦点才会需要焦点处理
		if (!isAudioFocus) {
			if (audioFocusChangeListener == null) {
				audioFocusChangeListener = new AudioFocusChangeListener(this);
			}
			Context context = plVideoTextureView.getContext();
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				Log.d(TAG, "-----registerFocusListener failed");
				flag = false;
				isAudioFocus = false;
			} else {
				Log.d(TAG, "-----registerFocusListener");
				isAudioFocus = true;
			}
		}
		return flag;
	}

	//初始化监听
	private void initListener() {
		// Runs only on first initialization and installs listener objects bound to this manager.
		plVideoTextureView.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
		plVideoTextureView.setOnCompletionListener(new CompletionListener(this));
		plVideoTextureView.setOnErrorListener(new ErrorListener(this));
		plVideoTextureView.setOnPreparedListener(new PreparedListener(this));
		plVideoTextureView.setOnInfoListener(new InfoListener(this));
		plVideoTextureView.setOnSeekCompleteListener(new SeekCompleteListener());
		plVideoTextureView.setOnVideoSizeChangedListener(new VideoSizeChangedListener());
	}

	//初始化PLVideoView
	private synchronized boolean initVideoView() {
		// Returns false only when audio focus is refused, and by then onError has already reported
		// it.
		boolean flag = false;
		//是否初始化过
		if (!isInit) {
			// Set before configuring so that later starts skip the full setup; setParam with a new
			// path clears it.
			isInit = true;
			//创建播放参数
			AVOptions options = createAVOptions(param);
			plVideoTextureView.setAVOptions(options);

			initListener();

			plVideoTextureView.requestFocus();
			//设置播放路径
			plVideoTextureView.setVideoPath(param.path);

			// Makes the next start report loading for the first frame.
			isShowLoadding = true;
			isNeedResetPath = false;
		} else {
			//如果只是已经初始化过，只需要重新设置地址，并且进行播放
			if (isNeedResetPath) {
				// Focus is abandoned here and requested again below, so every reload registers
				// afresh.
				unRegisterFocusListener();
				plVideoTextureView.setVideoPath(param.path);
				isNeedResetPath = false;
				isShowLoadding = true;
			}
		}

		//音频注册焦点
		if (!registerFocusListener()) {
			Log.d(TAG, "registerFocus is false");
			onError(false, ERROR_TYPE_FOCUS, "权限被拒绝");
		} else {
			flag = true;
		}
		return flag;
	}

	//设置长宽比
	public void setDisplayAspectRatio(int ratio) {
		plVideoTextureView.setDisplayAspectRatio(ratio);
	}

	//创建option参数
	private AVOptions createAVOptions(VideoParam param) {
		// Rebuilt from param on each full initialization; because playback does not begin on
		// prepare, onPrepared drives the first start.
		AVOptions options = new AVOptions();
		// 直播流为 1，其他类型的视频为 0
		options.setInteger("live-streaming", param.isLiveStreaming ? 1 : 0);
		// 硬解码为 2，软解码为 0
		options.setInteger("mediacodec", hardWareCodec ? 2 : 0);
		// 准备好后不自动开始播放
		options.setInteger("start-on-prepared", 0);
		// 直播流开启延迟优化
		options.setInteger("delay-optimization", param.isLiveStreaming ? 1 : 0);
		// 缓冲区大小，例如 2000 ms
		options.setInteger("cache-buffer-duration", 2000);
		// 最大缓冲区大小，必须大于缓冲区大小，例如 4000 ms
		options.setInteger("max-cache-buffer-duration", 4000);
		// 探测数据大小
		options.setInteger("probesize", 500000);
		// 超时时间
		options.setInteger("get-av-frame-timeout", 20 * 1000);
		options.setInteger("timeout", 20 * 1000);
		return options;
	}


	//发送重连的消息
	private boolean sendReconnectMessage() {
		//只有重连次数小于最大的重连次数才生效
		boolean flag = reconnectCount < maxReconnectCount;
		// Removing any pending message first keeps at most one reconnect queued; each attempt
		// retries start(false) one second later, up to 60 attempts with the default limit.
		if (flag) {
			reconnectCount++;
			handler.removeMessages(MESSAGE_ID_RECONNECTING);
			handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_ID_RECONNECTING), 1000);
		}
		return flag;
	}

	//判断是不是直播流
	private boolean isLiveStream() {
		return param.isLiveStreaming;
	}

	//准备过程------------------------------
	private boolean prepare() {
		// Returns true only when the network is available, the view is not already playing and no
		// mobile-data notice is due; a view that is already playing makes start do nothing.
		boolean flag = false;
		//首先判断当前网络是不是可用
		if (!Util.isNetworkAvailable(plVideoTextureView.getContext())) {
			//如果不可用，尝试重连
			if (sendReconnectMessage()) {
				// Keeps the UI in the loading state while the delayed retry runs prepare again.
				onLoading();
			} else {
				//重连次数已达上限，提示连接失败
				onError(false, ERROR_TYPE_RECONNECT, "连接失败");
			}
			Log.d(TAG, "网络不可用");
			//如果视频在播放
		} else if (plVideoTextureView.isPlaying()) {
			Log.d(TAG, "视屏正在播放");
			//需要提示，并且网络为移动数据
		} else if (networkMobileHint && Util.isNetworkMobile(plVideoTextureView.getContext())) {
			//数据流量提示
			onError(false, ERROR_TYPE_MOBILE, "数据流量使用提示");
		} else {
			flag = true;
		}
		return flag;
	}
	//------------------------------------------

	//进度条跳转到相应的位置
	private boolean seekTo(long position) {
		// Skipped for live streams; comparing with the player's own position avoids a redundant
		// seek, and only a real seek returns true, which makes start show loading.
		boolean flag = false;
		if (!isLiveStream()) {
			long currentPosition = plVideoTextureView.getCurrentPosition();
			Log.d(TAG, "---currentPosition: " + currentPosition + ", seekTo position: " + position);
			if (position != currentPosition) {
				this.currentPosition = position;
				plVideoTextureView.seekTo(this.currentPosition);
				if (baseMediaController != null) {
					baseMediaController.onSeekTo(this.currentPosition);
				}
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Set whenever a path is set or reset and whenever a reconnect is queued; start consumes it to
	 * report loading once.
	 */
	private boolean isShowLoadding = false;

	//播放的方法
	public boolean start(boolean checkStart) {
		// checkStart true marks a user request; internal callers pass false and proceed only if
		// the user started playback and has not paused since.
		boolean flag = false;
		//如果用户手动播放
		if (checkStart || isStartByUser) {
			//设置用户手动播放
			if (checkStart) {
				isStartByUser = true;
			}
			// Order matters: prepare may report an error or schedule a retry before the view is
			// touched, then initVideoView configures or reloads the view, and only then is the
			// stored position applied.
			if (prepare() && initVideoView()) {
				boolean isSeek = seekTo(currentPosition);
				//首帧缓冲的时候显示加载中
				if (isShowLoadding || isSeek || playType == PLAY_TYPE_NONE || playType == PLAY_TYPE_RELEASE) {
					//重置
					isShowLoadding = false;
					onLoading();
				}
				//如果非缓冲状态下播放暂停，开始播放
				if (getPlayerState() == PlayerState.PAUSED && playType != PLAY_TYPE_LOADING) {
					// Only a paused player outside the loading state is announced as started here.
					onStart();
				}
				plVideoTextureView.start();
				flag = true;
			}
		}
		return flag;
	}

	//播放完成
	public boolean isComplete() {
		// True if either the player reports completion or onComplete has already set the complete
		// state.
		return plVideoTextureView.getPlayerState() == PlayerState.COMPLETED || playType == PLAY_TYPE_COMPLETE;
	}

	//获取播放器的状态
	public PlayerState getPlayerState() {
		return plVideoTextureView.getPlayerState();
	}


	/**
	 * Set by start(true) and cleared by pause(true); it gates every internal restart.
	 */
	private boolean isStartByUser;

	//是否在播放
	public boolean isPlaying() {
		return plVideoTextureView.isPlaying() || playType == PLAY_TYPE_START;
	}

	//暂停播放
	public void pause(boolean checkPause) {
		if (checkPause) {
			//用户暂停，清除用户播放标记
			this.isStartByUser = false;
		}
		// A manager that has never changed state skips pausing the view.
		if (playType != PLAY_TYPE_NONE) {
			plVideoTextureView.pause();
			// Also cancels any pending reconnect so that a paused player is not restarted.
			handler.removeMessages(MESSAGE_ID_RECONNECTING);
			onPause();
		}
	}

	//播放完成
	public void complete(boolean checkPause) {
		pause(checkPause);
		onComplete();
	}

	//释放播放器
	public void release() {
		// Clearing the counter and marking the path for reload lets the next start reload from the
		// stored position with a full retry budget.
		reconnectCount = 0;
		isNeedResetPath = true;
		plVideoTextureView.stopPlayback();
		unRegisterFocusListener();
		handler.removeMessages(MESSAGE_ID_RECONNECTING);
		onRelease();
	}

	public long getDuration() {
		return plVideoTextureView.getDuration();
	}

	//获取当前播放进度
	public long getCurrentPosition() {
		// Returns the stored target set by seeks and completion handling, not the player's live
		// position.
		return currentPosition;
	}

	//是否需要重新设置数据源
	private boolean isNeedResetPath;

	//播放状态
	private int playType = PLAY_TYPE_NONE;

	//加载中。。。
	public final void onLoading() {
		// Each on* transition is ignored when the manager is already in that state, so repeated
		// callbacks notify the listeners once.
		if (playType != PLAY_TYPE_LOADING) {
			playType = PLAY_TYPE_LOADING;
			if (videoManagerListener != null) {
				videoManagerListener.onLoading();
			}
			if (baseMediaController != null) {
				baseMediaController.onLoading();
			}
		}
	}

	//开始播放
	public void onStart() {
		// Reset on every call, even when already started, so any successful start restores the
		// full retry budget.
		reconnectCount = 0;
		if (playType != PLAY_TYPE_START) {
			playType = PLAY_TYPE_START;
			if (baseMediaController != null) {
				baseMediaController.onStart();
			}
			if (videoManagerListener != null) {
				videoManagerListener.onVideoStart();
			}
		}
	}

	//暂停播放
	public final void onPause() {
		if (playType != PLAY_TYPE_PAUSE) {
			playType = PLAY_TYPE_PAUSE;
			if (baseMediaController != null) {
				baseMediaController.onPause();
			}
			if (videoManagerListener != null) {
				videoManagerListener.onVideoPause();
			}
		}
	}

	//播放停止
	public final void onRelease() {
		// Only the controller is told about the release; the outer listener has no release
		// callback.
		if (playType != PLAY_TYPE_RELEASE) {
			playType = PLAY_TYPE_RELEASE;
			if (baseMediaController != null) {
				baseMediaController.onRelease();
			}
		}
	}

	//准备好开始播放
	public final void onPrepared() {
		// Starts playback only if the user asked for it, then enables the controller and notifies
		// the listener.
		start(false);
		if (baseMediaController != null) {
			baseMediaController.onPrepared();
		}

		if (videoManagerListener != null) {
			videoManagerListener.onPrepared();
		}
	}

	//发生异常
	public final void onError(boolean checkReconnect, int errorType, final String errorMsg) {
		// Any error forces the next start to set the path again.
		isNeedResetPath = true;
		//是否发送消息重连
		if (checkReconnect) {
			isShowLoadding = true;
			//发送重连的消息
			if (!sendReconnectMessage()) {
				//如果重连失败显示错误信息
				onError(false, ERROR_TYPE_OTHER, errorMsg);
			}
		} else {
			reconnectCount = 0;
			playType = PLAY_TYPE_ERROR;
			if (errorType == ERROR_TYPE_MOBILE) {
				// A listener overrides the networkMobileHint flag; returning true suppresses the
				// dialog.
				boolean isShowDialog = networkMobileHint;
				if (videoManagerListener != null) {
					isShowDialog = !videoManagerListener.onNetworkMobileHint();
				}
				//数据流量提示消息
				if (isShowDialog) {
					// The dialog and its callbacks are built once, so later cancels report the
					// errorMsg captured on first creation.
					if (dialog == null) {
						dialog = new NetworkHintDialog(plVideoTextureView.getContext());
						dialog.setOnNetworkHintClickListener(new NetworkHintDialog.OnNetworkHintClickListener() {
							@Override
							public void onConfirm() {
								//隐藏提示
								setNetworkMobileHint(false);
								// Turns the hint off so prepare passes on mobile data, then
								// restarts as a user request.
								start(true);
							}

							@Override
							public void onCancel() {
								pause(false);
								if (baseMediaController != null) {
									baseMediaController.onError();
								}
								if (videoManagerListener != null) {
									videoManagerListener.onError(errorMsg);
								}
							}
						});
					}
					dialog.show();
				}
			} else {
				pause(false);
				if (baseMediaController != null) {
					baseMediaController.onError();
				}
				if (videoManagerListener != null) {
					videoManagerListener.onError(errorMsg);
				}
			}
		}
	}

	//播放结束
	public final void onComplete() {
		// For on-demand video, a completion more than one second before the end counts as
		// premature and playback resumes: with duration 60000, a report at 45000 restarts, while
		// one at 59500 completes.
		isNeedResetPath = true;
		//如果不是直播流
		if (!param.isLiveStreaming) {
			long duration = plVideoTextureView.getDuration();
			//未播放到结尾就继续播放
			if (plVideoTextureView.getCurrentPosition() < duration - 1000 && currentPosition != duration) {
				start(false);
				return;
			}
		}
		//过滤后回调播放结束
		if (playType != PLAY_TYPE_COMPLETE) {
			playType = PLAY_TYPE_COMPLETE;
			if (baseMediaController != null) {
				baseMediaController.onComplete();
			}
			if (videoManagerListener != null) {
				videoManagerListener.onComplete();
			}
		}
	}

	//处理重连消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MESSAGE_ID_RECONNECTING:
					start(false);
					break;
			}
		}
	};

}

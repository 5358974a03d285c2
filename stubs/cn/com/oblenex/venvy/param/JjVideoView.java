// Stand-in for the Venvy video SDK's JjVideoView (not served): it opens the source, reports open and buffering through the listeners set (on the main looper) and advances its position; it decodes no picture.
package cn.com.oblenex.venvy.param;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import cn.com.oblenex.venvy.widget.UsetMediaContoller;

public class JjVideoView extends View {
	/** Type 2 is a live stream (no end); the others are on demand and last VOD_DURATION. */
	public static final int TYPE_LIVE = 2;
	public static final int VOD_DURATION = 45 * 60 * 1000;
	static final String TEXT_CONNECTING = "正在连接服务器...";
	static final String TEXT_FAILED = "视频打开失败";

	private static final int IDLE = 0, OPENING = 1, PLAYING = 2, PAUSED = 3;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private UsetMediaContoller controller;
	private View bufferingView;
	private OnJjOpenStartListener openStartListener;
	private OnJjOpenSuccessListener openSuccessListener;
	private OnJjBufferStartListener bufferStartListener;
	private OnJjBufferingUpdateListener bufferingUpdateListener;
	private OnJjBufferCompleteListener bufferCompleteListener;
	private OnJjSeekCompleteListener seekCompleteListener;
	private String title;
	private int type;
	private int state = IDLE;
	/** Bumped by every stop, so the result of an earlier open is dropped. */
	private int openId;
	/** Milliseconds played before startedAt. */
	private long played;
	private long startedAt;

	public JjVideoView(Context context) {
		this(context, null);
	}

	public JjVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		paint.setColor(Color.WHITE);
		paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
	}

	public void setMediaController(UsetMediaContoller controller) {
		this.controller = controller;
		controller.setMediaPlayer(this);
		if (controller.getParent() == null && getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) getParent();
			parent.addView(controller, parent.indexOfChild(this) + 1, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setMediaBufferingView(View view) {
		bufferingView = view;
	}

	/** The SDK's licence key; this stand-in needs none. */
	public void setVideoJjAppKey(String key) {
	}

	/** The app package that outside links return to; this stand-in shows no outside links. */
	public void setVideoJjPageName(String name) {
	}

	public void setVideoJjType(int type) {
		this.type = type;
	}

	public void setVideoJjTitle(String title) {
		this.title = title;
		if (controller != null) {
			controller.setTitle(title);
		}
		invalidate();
	}

	/** The picture's scale; this stand-in draws no picture. */
	public void scale(float scale) {
	}

	public void setVideoJjResetState() {
		stopPlayback();
		title = null;
	}

	/** Opens the source (a URL or a file path) off the main thread and starts playing it. */
	public void setResourceVideo(final String path) {
		stopPlayback();
		state = OPENING;
		final int id = openId;
		if (openStartListener != null) {
			openStartListener.onJjOpenStart(TEXT_CONNECTING);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = canOpen(path);
				main.post(new Runnable() {
					@Override
					public void run() {
						opened(id, ok);
					}
				});
			}
		}).start();
	}

	private static boolean canOpen(String path) {
		if (path == null) {
			return false;
		}
		try {
			if (path.startsWith("http://") || path.startsWith("https://")) {
				HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				try {
					if (connection.getResponseCode() / 100 != 2) {
						return false;
					}
					try (InputStream in = connection.getInputStream()) {
						while (in.read(new byte[16384]) > 0) {
						}
					}
					return true;
				} finally {
					connection.disconnect();
				}
			}
			return new File(path.startsWith("file://") ? path.substring(7) : path).isFile();
		} catch (Exception e) {
			return false;
		}
	}

	private void opened(int id, boolean ok) {
		if (id != openId) {
			return;
		}
		if (!ok) {
			state = IDLE;
			if (openStartListener != null) {
				openStartListener.onJjOpenStart(TEXT_FAILED);
			}
			return;
		}
		if (bufferingView != null) {
			bufferingView.setVisibility(VISIBLE);
		}
		if (bufferStartListener != null) {
			bufferStartListener.onJjBufferStartListener(0);
		}
		if (bufferingUpdateListener != null) {
			bufferingUpdateListener.onJjBufferingUpdate(100);
		}
		state = PLAYING;
		startedAt = SystemClock.uptimeMillis();
		if (bufferingView != null) {
			bufferingView.setVisibility(GONE);
		}
		if (bufferCompleteListener != null) {
			bufferCompleteListener.onJjBufferCompleteListener(0);
		}
		if (openSuccessListener != null) {
			openSuccessListener.onJjOpenSuccess();
		}
		changed();
	}

	public void start() {
		if (state == PAUSED) {
			state = PLAYING;
			startedAt = SystemClock.uptimeMillis();
			changed();
		}
	}

	public void pause() {
		if (state == PLAYING) {
			played = getCurrentPosition();
			state = PAUSED;
			changed();
		}
	}

	public boolean isPlaying() {
		return state == PLAYING && (getDuration() == 0 || getCurrentPosition() < getDuration());
	}

	public void stopPlayback() {
		openId++;
		state = IDLE;
		played = 0;
		changed();
	}

	public void release(boolean clearState) {
		stopPlayback();
		if (clearState) {
			title = null;
		}
	}

	public void seekTo(int position) {
		if (state == PLAYING || state == PAUSED) {
			played = Math.max(0, getDuration() > 0 ? Math.min(position, getDuration()) : position);
			startedAt = SystemClock.uptimeMillis();
			if (seekCompleteListener != null) {
				seekCompleteListener.onJjSeekComplete();
			}
			changed();
		}
	}

	/** Milliseconds played; it grows with the clock while playing and stops at the end. */
	public int getCurrentPosition() {
		long position = state == PLAYING ? played + SystemClock.uptimeMillis() - startedAt : played;
		int duration = getDuration();
		return (int) (duration > 0 ? Math.min(position, duration) : position);
	}

	public int getDuration() {
		return (state == PLAYING || state == PAUSED) && type != TYPE_LIVE ? VOD_DURATION : 0;
	}

	/**
	 * Once a source is open, this stub reports a fixed 1280 by 720 whatever the source holds,
	 * whereas a real player reports the decoded video's own size.
	 */
	public int getVideoWidth() {
		return state == PLAYING || state == PAUSED ? 1280 : 0;
	}

	public int getVideoHeight() {
		return state == PLAYING || state == PAUSED ? 720 : 0;
	}

	/** This stand-in shows no outside links, so the listener is never called. */
	public void setOnJjOutsideLinkClickListener(OnJjOutsideLinkClickListener listener) {
	}

	public void setOnJjOpenStart(OnJjOpenStartListener listener) {
		openStartListener = listener;
	}

	public void setOnJjOpenSuccess(OnJjOpenSuccessListener listener) {
		openSuccessListener = listener;
	}

	public void setOnJjBufferStart(OnJjBufferStartListener listener) {
		bufferStartListener = listener;
	}

	public void setOnJjBufferingUpdateListener(OnJjBufferingUpdateListener listener) {
		bufferingUpdateListener = listener;
	}

	public void setOnJjBufferComplete(OnJjBufferCompleteListener listener) {
		bufferCompleteListener = listener;
	}

	public void setOnJjSeekCompleteListener(OnJjSeekCompleteListener listener) {
		seekCompleteListener = listener;
	}

	private void changed() {
		if (controller != null) {
			controller.refresh();
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String status = state == OPENING ? TEXT_CONNECTING : state == IDLE ? "" : (state == PLAYING ? "播放 " : "暂停 ")
				+ time(getCurrentPosition()) + (getDuration() > 0 ? " / " + time(getDuration()) : "");
		float y = getHeight() / 2f;
		if (title != null) {
			canvas.drawText(title, 20, y - paint.getTextSize(), paint);
		}
		canvas.drawText(status, 20, y + paint.getTextSize(), paint);
	}

	public static String time(long ms) {
		long s = ms / 1000;
		return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}

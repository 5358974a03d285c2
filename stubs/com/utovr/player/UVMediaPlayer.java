// Stand-in for UtoVR's UVMediaPlayer (not served): a 360° player that gives its activity a surface (createEnv), opens the source, reports load, state and progress through the listeners and callbacks, and advances its position; it renders no picture.
package com.utovr.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class UVMediaPlayer {
	/** The length this stand-in gives every source. */
	public static final long DURATION = 10 * 60 * 1000;
	static final int STATE_BUFFERING = 3, STATE_READY = 4, STATE_ENDED = 5;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final UVPlayerCallBack callBack;
	private final SurfaceView view;
	private RelativeLayout toolbar;
	private UVEventListener listener;
	private UVInfoListener infoListener;
	private boolean inited;
	private boolean loaded;
	private boolean playing;
	private boolean resumed;
	private boolean gyro;
	private boolean dualScreen;
	private int openId;
	private long played;
	private long startedAt;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			report();
		}
	};

	public UVMediaPlayer(Context context, RelativeLayout playView) {
		callBack = (UVPlayerCallBack) context;
		view = new SurfaceView(context);
		playView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (toolbar != null) {
					toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				}
			}
		});
	}

	/** The tool bar that a tap on the picture shows and hides. */
	public void setToolbar(RelativeLayout toolbar, View top, View bottom) {
		this.toolbar = toolbar;
	}

	/** The surface comes (back) with the activity: the player hands it over through createEnv. */
	public void onResume() {
		if (!resumed) {
			resumed = true;
			main.post(new Runnable() {
				@Override
				public void run() {
					if (resumed) {
						callBack.createEnv(view.getHolder().getSurface());
					}
				}
			});
		}
	}

	/** The surface goes with the activity: playback pauses. */
	public void onPause() {
		resumed = false;
		pause();
	}

	public void release() {
		openId++;
		pause();
		inited = false;
		loaded = false;
		main.removeCallbacks(tick);
	}

	public void initPlayer() {
		inited = true;
	}

	public boolean isInited() {
		return inited;
	}

	public void setListener(UVEventListener listener) {
		this.listener = listener;
	}

	public void setInfoListener(UVInfoListener listener) {
		infoListener = listener;
	}

	public void setSurface(android.view.Surface surface) {
	}

	/** Opens the source off the main thread, then plays it from the start. */
	public void setSource(UVMediaType type, final String path) {
		if (!inited) {
			throw new IllegalStateException("initPlayer was not called");
		}
		final int id = ++openId;
		loaded = false;
		playing = true;
		played = 0;
		if (infoListener != null) {
			infoListener.onLoadStarted();
		}
		if (listener != null) {
			listener.onStateChanged(STATE_BUFFERING);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Exception failure = open(path);
				main.post(new Runnable() {
					@Override
					public void run() {
						opened(id, failure);
					}
				});
			}
		}).start();
	}

	private static Exception open(String path) {
		try {
			if (path.startsWith("http://") || path.startsWith("https://")) {
				HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				try {
					if (connection.getResponseCode() / 100 != 2) {
						return new java.io.IOException("HTTP " + connection.getResponseCode());
					}
					try (InputStream in = connection.getInputStream()) {
						while (in.read(new byte[16384]) > 0) {
						}
					}
				} finally {
					connection.disconnect();
				}
			} else if (!new File(path).isFile()) {
				return new java.io.FileNotFoundException(path);
			}
			return null;
		} catch (Exception e) {
			return e;
		}
	}

	private void opened(int id, Exception failure) {
		if (id != openId) {
			return;
		}
		if (failure != null) {
			playing = false;
			if (listener != null) {
				listener.onError(failure, failure instanceof SocketTimeoutException ? 1 : 6);
			}
			return;
		}
		loaded = true;
		startedAt = SystemClock.uptimeMillis();
		if (listener != null) {
			// Every source reports a fixed 1920 by 960 size here, unlike a real player, which
			// reports the size of the video it decoded.
			listener.onVideoSizeChanged(1920, 960);
			listener.onStateChanged(STATE_READY);
		}
		if (infoListener != null) {
			infoListener.onLoadCompleted();
		}
		report();
	}

	/** Tells the activity the position; at the end, stops and reports the end. */
	private void report() {
		main.removeCallbacks(tick);
		if (!loaded) {
			return;
		}
		long position = getCurrentPosition();
		callBack.updateProgress(position);
		if (playing && position >= DURATION) {
			played = DURATION;
			playing = false;
			if (listener != null) {
				listener.onStateChanged(STATE_ENDED);
			}
		} else if (playing) {
			main.postDelayed(tick, 1000);
		}
	}

	public long getCurrentPosition() {
		return loaded && playing ? Math.min(DURATION, played + SystemClock.uptimeMillis() - startedAt) : played;
	}

	public boolean isPlaying() {
		return playing && loaded;
	}

	public void play() {
		if (!playing) {
			playing = true;
			startedAt = SystemClock.uptimeMillis();
			report();
		}
	}

	public void pause() {
		if (playing) {
			played = getCurrentPosition();
			playing = false;
			main.removeCallbacks(tick);
		}
	}

	public void seekTo(long position) {
		played = Math.max(0, Math.min(position, DURATION));
		startedAt = SystemClock.uptimeMillis();
		if (loaded && listener != null) {
			listener.onStateChanged(STATE_READY);
		}
		report();
	}

	public long getDuration() {
		return loaded ? DURATION : 0;
	}

	/**
	 * As soon as the source opens, the whole length counts as buffered here, whereas a real player
	 * reports how far buffering has actually reached.
	 */
	public long getBufferedPosition() {
		return loaded ? DURATION : 0;
	}

	public void setGyroEnabled(boolean enabled) {
		gyro = enabled;
	}

	public boolean isGyroEnabled() {
		return gyro;
	}

	public void setDualScreenEnabled(boolean enabled) {
		dualScreen = enabled;
	}

	public boolean isDualScreenEnabled() {
		return dualScreen;
	}
}

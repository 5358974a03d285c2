// Stand-in for xUtils' HttpHandler (not served): one download of a URL into a file on a worker thread; it resumes a partial file with a Range request and reports to its RequestCallBack on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpHandler<T> {
	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, task -> {
		Thread thread = new Thread(task, "download");
		thread.setDaemon(true);
		return thread;
	});
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile State state = State.WAITING;
	private volatile boolean cancelled;
	private volatile RequestCallBack<T> callback;

	private HttpHandler(RequestCallBack<T> callback) {
		this.callback = callback;
	}

	/** Queues the download of url into target; with autoResume a partial target is continued. */
	public static HttpHandler<File> download(final String url, final String target, final boolean autoResume,
			RequestCallBack<File> callback) {
		final HttpHandler<File> handler = new HttpHandler<File>(callback);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				handler.fetch(url, new File(target), autoResume);
			}
		});
		return handler;
	}

	public State getState() {
		return state;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Stops the download; the part already written stays for a later resume. */
	public void cancel() {
		cancelled = true;
	}

	@SuppressWarnings("unchecked")
	private void fetch(String url, File file, boolean autoResume) {
		if (cancelled) {
			report(State.CANCELLED, null, 0, 0, null);
			return;
		}
		report(State.STARTED, null, 0, 0, null);
		HttpURLConnection connection = null;
		try {
			long have = autoResume && file.isFile() ? file.length() : 0;
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (have > 0) {
				connection.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = connection.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
			long current = append ? have : 0;
			long total = connection.getContentLengthLong() < 0 ? -1 : current + connection.getContentLengthLong();
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
				byte[] buffer = new byte[16384];
				for (int n; (n = in.read(buffer)) > 0; ) {
					if (cancelled) {
						report(State.CANCELLED, null, 0, 0, null);
						return;
					}
					out.write(buffer, 0, n);
					current += n;
					// Progress is reported after every chunk of up to 16 KB, while xUtils limits
					// onLoading to once per the callback's rate, 1000 ms by default.
					report(State.LOADING, null, total, current, null);
				}
			}
			report(State.SUCCESS, (T) file, 0, 0, null);
		} catch (Exception e) {
			report(State.FAILURE, null, 0, 0, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void report(final State next, final T result, final long total, final long current, final Exception error) {
		state = next;
		main.post(new Runnable() {
			@Override
			public void run() {
				RequestCallBack<T> target = callback;
				if (target == null) {
					return;
				}
				switch (next) {
				case STARTED:
					target.onStart();
					break;
				case LOADING:
					target.onLoading(total, current, false);
					break;
				case SUCCESS:
					target.onSuccess(result);
					break;
				case FAILURE:
					target.onFailure(error, error.getMessage());
					break;
				case CANCELLED:
					target.onCancelled();
					break;
				default:
					break;
				}
			}
		});
	}
}

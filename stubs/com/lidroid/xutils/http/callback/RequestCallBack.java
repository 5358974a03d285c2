// Stand-in for xUtils' RequestCallBack (not served): what a request reports, on the main thread.
package com.lidroid.xutils.http.callback;

public abstract class RequestCallBack<T> {
	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(T result);

	public abstract void onFailure(Exception error, String msg);

	public void onCancelled() {
	}
}

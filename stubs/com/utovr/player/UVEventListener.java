// Stand-in for UtoVR's UVEventListener (not served).
package com.utovr.player;

public interface UVEventListener {
	/** 3 buffering, 4 ready, 5 ended. */
	void onStateChanged(int playbackState);

	/** type 1 timeout, 2-4 unsupported media, 5 write error, 6 data could not be had. */
	void onError(Exception e, int type);

	void onVideoSizeChanged(int width, int height);
}

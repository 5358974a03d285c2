// Stand-in for UtoVR's UVInfoListener (not served).
package com.utovr.player;

public interface UVInfoListener {
	void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate);

	void onLoadStarted();

	void onLoadCompleted();
}

// Stand-in for UtoVR's UVPlayerCallBack (not served): what the player asks of the activity it plays in.
package com.utovr.player;

import android.view.Surface;

public interface UVPlayerCallBack {
	/** The player's drawing surface is ready: set up playback on it. */
	void createEnv(Surface surface);

	/** The play position in milliseconds, about once a second while playing. */
	void updateProgress(long position);
}

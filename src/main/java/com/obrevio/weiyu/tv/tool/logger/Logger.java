/*
 * Wraps android.util.Log. The overloads without a tag use the shared TAG, and String.valueOf turns
 * any message, even null, into text.
 */
package com.obrevio.weiyu.tv.tool.logger;

import android.util.Log;

/** The app's log: one tag for messages without their own. */
public class Logger {
	private static final String TAG = "weiyu";

	public static void d(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(Object msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, Object msg) {
		Log.e(tag, String.valueOf(msg));
	}
}

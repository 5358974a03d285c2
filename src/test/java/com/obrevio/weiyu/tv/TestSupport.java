/*
 * Shared test helpers: the server replacement, and a wait that polls a condition and drains
 * Robolectric's main looper between 20 ms sleeps, so that replies posted from worker threads are
 * handled on the test thread.
 */
package com.obrevio.weiyu.tv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.ApiServer;

/** What the tests share: the server replacement, and running the main looper until a reply is handled. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Starts the server replacement (once per JVM) and points ApiConnector at it. */
	public static ApiServer server() {
		return ApiServer.start();
	}

	/** Runs the main looper until the condition holds; fails after 15 seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Drains once more after the condition holds, so that work queued along with the callback
		// that satisfied it also runs before the test checks its results.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

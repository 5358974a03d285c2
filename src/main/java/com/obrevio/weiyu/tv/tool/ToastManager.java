/*
 * Keeps the last toast in a static field so the next call can cancel it first.
 */
package com.obrevio.weiyu.tv.tool;

import android.content.Context;
import android.widget.Toast;

/** Shows one toast at a time: a new text replaces the one on screen. */
public class ToastManager {
	private static Toast toast;

	public static void showToast(Context context, String text) {
		if (toast != null) {
			toast.cancel();
		}
		// Using the application context keeps the toast from holding on to an activity.
		toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}
}

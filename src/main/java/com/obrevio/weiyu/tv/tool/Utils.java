/*
 * Formats play times and starts or stops an ImageView animation, showing or hiding the view along
 * with it.
 */
package com.obrevio.weiyu.tv.tool;

import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/** Player helpers. */
public class Utils {
	/** @return milliseconds as "HH:mm:ss" */
	public static String getShowTime(int ms) {
		// For example, 3,725,000 ms is 3725 s, shown as "01:02:05"; hours do not wrap at 24, and
		// leftover milliseconds are dropped.
		int s = ms / 1000;
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	public static void startImageAnim(ImageView view, int animRes) {
		view.setVisibility(ImageView.VISIBLE);
		view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animRes));
	}

	public static void stopImageAnim(ImageView view) {
		view.clearAnimation();
		view.setVisibility(ImageView.GONE);
	}
}

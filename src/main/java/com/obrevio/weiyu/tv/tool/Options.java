/*
 * Builds a fresh DisplayImageOptions for list images on each call.
 */
package com.obrevio.weiyu.tv.tool;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obrevio.weiyu.tv.R;

/** Image loading options of the lists. */
public class Options {
	public static DisplayImageOptions getListOptions() {
		// The moren drawable shows while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, decoded as RGB_565 at 2 bytes per pixel, and downsampled
		// by whole-number factors.
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.moren)
				.showImageForEmptyUri(R.drawable.moren).showImageOnFail(R.drawable.moren).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}
}

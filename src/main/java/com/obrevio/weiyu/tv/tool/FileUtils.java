/*
 * Creates or finds a named folder through the image loader's StorageUtils and returns its path.
 */
package com.obrevio.weiyu.tv.tool;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

/** Folders of the app. */
public class FileUtils {
	/** Makes (if needed) the app's folder of this name, the one Settings measures and clears. @return its path */
	public static String CreateFolder(Context context, String name) {
		return StorageUtils.getOwnCacheDirectory(context, name).getPath();
	}
}

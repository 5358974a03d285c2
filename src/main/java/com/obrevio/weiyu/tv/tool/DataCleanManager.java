/*
 * Measures files recursively and deletes the contents of cache folders, keeping the folders
 * themselves.
 */
package com.obrevio.weiyu.tv.tool;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/** Measures and empties the app's cache folders. */
public class DataCleanManager {

	/** @return the size in bytes of a file or of everything in a folder */
	public static long getFolderSize(File file) throws Exception {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		// listFiles gives null for a folder it cannot read, and such a folder counts as 0 bytes.
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/** @return a size in bytes as B / KB / MB / GB text */
	public static String getFormatSize(double size) {
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		int unit = 0;
		// Divides by 1024 until the value is below 1024 or the unit reaches TB; 1536 becomes 1.5
		// in KB and is formatted as "1.50KB".
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new DecimalFormat("0.00").format(size) + units[unit];
	}

	/** Empties /data/data/package/cache. */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	/** Empties the folder at this path. */
	public static void cleanCustomCache(String filePath) {
		deleteContents(new File(filePath));
	}

	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// A folder's contents are deleted first because delete() removes only an empty
				// folder; failed deletions are not reported.
				deleteContents(f);
				f.delete();
			}
		}
	}
}

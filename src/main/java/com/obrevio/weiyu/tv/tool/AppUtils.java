/*
 * Reads the app's label and version code from the PackageManager.
 */
package com.obrevio.weiyu.tv.tool;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's name and version. */
public class AppUtils {
	public static String getApplicationName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}

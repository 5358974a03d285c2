/*
 * Keeps one DownloadManager per application context in a static field and starts itself whenever a
 * new manager is made. When the service is destroyed it stops every download, which saves each
 * row, with running ones marked cancelled.
 */
package com.obrevio.weiyu.tv.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.exception.DbException;

/**
 * Holds the app's one DownloadManager and runs while the app lives, so downloads go on between
 * screens; when the service ends it stops the downloads (they resume later).
 */
public class DownloadService extends Service {
	private static DownloadManager downloadManager;

	public static synchronized DownloadManager getDownloadManager(Context context) {
		Context app = context.getApplicationContext();
		// A manager made for another application context is replaced. The service start sits
		// inside this branch, so it runs only when a new manager is created.
		if (downloadManager == null || downloadManager.context != app) {
			downloadManager = new DownloadManager(app);
			app.startService(new Intent(app, DownloadService.class));
		}
		return downloadManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (downloadManager != null) {
			try {
				downloadManager.stopAllDownload();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}
}

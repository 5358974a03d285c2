/*
 * Keeps an in-memory list of DownloadInfo objects mirrored into the download table of download.db,
 * loading saved rows in id order at construction. addNewDownload and resumeDownload go through
 * start, which creates the handler and saves the row. Each handler callback writes the state back
 * before passing the event on to the caller's callback. The indexes taken by getDownloadInfo,
 * resumeDownload and stopDownload are positions in the in-memory list, which only grows.
 */
package com.obrevio.weiyu.tv.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The download list: each download runs through an HttpHandler, and its state and progress are
 * kept in the "download" table so finished files are known after a restart. A download that was
 * running when the app ended comes back as CANCELLED, to be resumed.
 */
public class DownloadManager {
	private static final String TABLE = "download";

	/**
	 * DownloadService compares this to decide whether the manager belongs to the current
	 * application context.
	 */
	final Context context;
	private final SQLiteOpenHelper db;
	private final List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();

	DownloadManager(Context appContext) {
		context = appContext;
		// Opening the file the first time runs onCreate, which builds the table; the version stays
		// 1, so onUpgrade is not called for existing files.
		db = new SQLiteOpenHelper(appContext, "download.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase d) {
				d.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, downloadUrl TEXT,"
						+ " fileName TEXT, fileSavePath TEXT, postPath TEXT, state TEXT, progress INTEGER,"
						+ " fileLength INTEGER, autoResume INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
			}
		};
		// The cursor is closed by try-with-resources; an unknown state text in a row makes valueOf
		// throw and aborts construction.
		try (Cursor c = db.getReadableDatabase().query(TABLE, null, null, null, null, null, "id")) {
			while (c.moveToNext()) {
				DownloadInfo info = new DownloadInfo();
				info.id = c.getLong(c.getColumnIndexOrThrow("id"));
				info.downloadUrl = c.getString(c.getColumnIndexOrThrow("downloadUrl"));
				info.fileName = c.getString(c.getColumnIndexOrThrow("fileName"));
				info.fileSavePath = c.getString(c.getColumnIndexOrThrow("fileSavePath"));
				info.postPath = c.getString(c.getColumnIndexOrThrow("postPath"));
				info.state = HttpHandler.State.valueOf(c.getString(c.getColumnIndexOrThrow("state")));
				info.progress = c.getLong(c.getColumnIndexOrThrow("progress"));
				info.fileLength = c.getLong(c.getColumnIndexOrThrow("fileLength"));
				info.autoResume = c.getInt(c.getColumnIndexOrThrow("autoResume")) == 1;
				// Rows are not rewritten here; the CANCELLED state reaches the table only when the
				// download is next saved.
				if (info.state != HttpHandler.State.SUCCESS && info.state != HttpHandler.State.FAILURE) {
					info.state = HttpHandler.State.CANCELLED;
				}
				downloadInfoList.add(info);
			}
		}
	}

	public int getDownloadInfoListCount() {
		return downloadInfoList.size();
	}

	public DownloadInfo getDownloadInfo(int index) {
		return downloadInfoList.get(index);
	}

	public int getPositionOfList(DownloadInfo downloadInfo) {
		return downloadInfoList.indexOf(downloadInfo);
	}

	/** The download saved under this file name, or null. */
	public DownloadInfo FileDownLoadStatus(String fileName) throws DbException {
		// Returns the first entry in list order whose name equals fileName, so a null argument
		// returns null.
		for (DownloadInfo info : downloadInfoList) {
			if (info.fileName != null && info.fileName.equals(fileName)) {
				return info;
			}
		}
		return null;
	}

	/** Adds a download of url into target and starts it. The file name is kept as given (autoRename is not done). */
	public void addNewDownload(String url, String fileName, String target, String postPath,
			boolean autoResume, boolean autoRename, RequestCallBack<File> callback) throws DbException {
		DownloadInfo info = new DownloadInfo();
		info.downloadUrl = url;
		info.fileName = fileName;
		info.fileSavePath = target;
		info.postPath = postPath;
		info.autoResume = autoResume;
		downloadInfoList.add(info);
		start(info, callback);
	}

	/** Starts a stopped or failed download again, continuing its file when it allows resuming. */
	public void resumeDownload(int index, RequestCallBack<File> callback) throws DbException {
		DownloadInfo info = downloadInfoList.get(index);
		// Nothing happens while the handler is still running and has not failed. A download loaded
		// from the table has no handler yet, so it always restarts here.
		if (info.handler == null || info.handler.isCancelled() || info.state == HttpHandler.State.FAILURE) {
			start(info, callback);
		}
	}

	public void stopDownload(int index) throws DbException {
		DownloadInfo info = downloadInfoList.get(index);
		// Only a running handler is cancelled. Finished downloads keep SUCCESS or FAILURE, others
		// become CANCELLED, and the row is saved either way.
		if (info.handler != null && !info.handler.isCancelled()) {
			info.handler.cancel();
			if (info.state != HttpHandler.State.SUCCESS && info.state != HttpHandler.State.FAILURE) {
				info.state = HttpHandler.State.CANCELLED;
			}
		}
		save(info);
	}

	public void stopAllDownload() throws DbException {
		for (int i = 0; i < downloadInfoList.size(); i++) {
			stopDownload(i);
		}
	}

	private void start(final DownloadInfo info, final RequestCallBack<File> callback) throws DbException {
		// Replaces any previous handler; the wrapping callback keeps the row in step with the
		// handler before forwarding each event.
		info.handler = HttpHandler.download(info.downloadUrl, info.fileSavePath, info.autoResume, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				update(info);
				if (callback != null) {
					callback.onStart();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Progress is updated only in memory here, not saved, so the table holds the
				// values from the last start, stop, success, failure or cancel.
				info.state = info.handler.getState();
				info.fileLength = total;
				info.progress = current;
				if (callback != null) {
					callback.onLoading(total, current, isUploading);
				}
			}

			@Override
			public void onSuccess(File result) {
				// Both values become the file's size. For example, a 5242880-byte file reads
				// 5242880 of 5242880, so a finished download always shows as complete.
				info.progress = result.length();
				info.fileLength = result.length();
				update(info);
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onFailure(Exception error, String msg) {
				update(info);
				if (callback != null) {
					callback.onFailure(error, msg);
				}
			}

			@Override
			public void onCancelled() {
				update(info);
				if (callback != null) {
					callback.onCancelled();
				}
			}
		});
		// The state right after creating the handler is saved at once, which inserts the row for a
		// new download and fills in its id.
		info.state = info.handler.getState();
		save(info);
	}

	private void update(DownloadInfo info) {
		if (info.handler != null) {
			info.state = info.handler.getState();
		}
		try {
			save(info);
		} catch (DbException e) {
			// Callbacks cannot throw DbException, so a failed save is only printed, and the
			// in-memory state stays ahead of the table.
			e.printStackTrace();
		}
	}

	private void save(DownloadInfo info) throws DbException {
		ContentValues values = new ContentValues();
		values.put("downloadUrl", info.downloadUrl);
		values.put("fileName", info.fileName);
		values.put("fileSavePath", info.fileSavePath);
		values.put("postPath", info.postPath);
		values.put("state", info.state.name());
		values.put("progress", info.progress);
		values.put("fileLength", info.fileLength);
		values.put("autoResume", info.autoResume ? 1 : 0);
		try {
			SQLiteDatabase d = db.getWritableDatabase();
			// An id of 0 means the row was never inserted: the row id returned by insertOrThrow
			// becomes the id, and later saves update that row.
			if (info.id == 0) {
				info.id = d.insertOrThrow(TABLE, null, values);
			} else {
				d.update(TABLE, values, "id = ?", new String[] { String.valueOf(info.id) });
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}
}

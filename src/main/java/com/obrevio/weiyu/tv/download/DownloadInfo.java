/*
 * Records one download's source, target path, state, progress and resume flag. DownloadManager
 * sets the package-level fields directly and stores them as a table row, where an id of 0 means
 * the row is not yet inserted. The Parcelable form carries everything except the live handler.
 */
package com.obrevio.weiyu.tv.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One download: where it comes from, where the file goes, and how far it got. Kept in the
 * download table by DownloadManager; handed to LocalPlayerActivity as "data" to play the file.
 */
public class DownloadInfo implements Parcelable {
	long id;
	/**
	 * A new download is WAITING until a handler reports its own state.
	 */
	HttpHandler.State state = HttpHandler.State.WAITING;
	String downloadUrl;
	String fileName;
	String fileSavePath;
	String postPath;
	long progress;
	long fileLength;
	boolean autoResume;
	/** The running download, if any (not kept). */
	transient HttpHandler<File> handler;

	public DownloadInfo() {
	}

	public HttpHandler.State getState() {
		return state;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		// The state travels as its enum name and is restored with valueOf; the read order in
		// CREATOR must match this write order.
		out.writeString(state.name());
		out.writeString(downloadUrl);
		out.writeString(fileName);
		out.writeString(fileSavePath);
		out.writeString(postPath);
		out.writeLong(progress);
		out.writeLong(fileLength);
		// autoResume is written as 1 or 0, and only 1 reads back as true.
		out.writeInt(autoResume ? 1 : 0);
	}

	public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
		@Override
		public DownloadInfo createFromParcel(Parcel in) {
			DownloadInfo info = new DownloadInfo();
			info.id = in.readLong();
			info.state = HttpHandler.State.valueOf(in.readString());
			info.downloadUrl = in.readString();
			info.fileName = in.readString();
			info.fileSavePath = in.readString();
			info.postPath = in.readString();
			info.progress = in.readLong();
			info.fileLength = in.readLong();
			info.autoResume = in.readInt() == 1;
			return info;
		}

		@Override
		public DownloadInfo[] newArray(int size) {
			return new DownloadInfo[size];
		}
	};
}

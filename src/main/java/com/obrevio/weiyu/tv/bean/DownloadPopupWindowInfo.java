/*
 * Holds one episode's id and paths, fixed in the constructor, plus a status that is the only field
 * with a setter. Nothing here checks the status text, so setStatus keeps any value exactly as
 * given.
 */
package com.obrevio.weiyu.tv.bean;

/**
 * An episode in the download popup: where it comes from and goes to, and its status
 * ("0" not downloaded, "1" picked, "2" downloaded, "3" failed or stopped).
 */
public class DownloadPopupWindowInfo {
	private int id;
	private String downloadUrl;
	private String fileName;
	private String fileSavePath;
	private String postPath;
	private String status;

	public DownloadPopupWindowInfo(int id, String downloadUrl, String fileName, String fileSavePath, String postPath, String status) {
		this.id = id;
		this.downloadUrl = downloadUrl;
		this.fileName = fileName;
		this.fileSavePath = fileSavePath;
		this.postPath = postPath;
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public String getPostPath() {
		return postPath;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

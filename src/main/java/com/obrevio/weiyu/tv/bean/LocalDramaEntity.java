package com.obrevio.weiyu.tv.bean;

/** The reply of /android/contentdetail for a series or a variety show: its head and the show in "data". */
public class LocalDramaEntity {
	private String seqNo;
	private String result;
	private String message;
	private LocalDramaDetail data;

	public LocalDramaEntity() {
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public LocalDramaDetail getData() {
		return data;
	}

	public void setData(LocalDramaDetail data) {
		this.data = data;
	}

}

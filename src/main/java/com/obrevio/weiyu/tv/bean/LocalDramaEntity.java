/*
 * Adds only a typed data field; the reply's seqNo, result and message live in the inherited ReqMsg
 * fields.
 */
package com.obrevio.weiyu.tv.bean;

/** The reply of /android/contentdetail for a series or a variety show: its head and the show in "data". */
public class LocalDramaEntity extends ReqMsg {
	private LocalDramaDetail data;

	public LocalDramaEntity() {
	}

	public LocalDramaDetail getData() {
		return data;
	}

	public void setData(LocalDramaDetail data) {
		this.data = data;
	}

}

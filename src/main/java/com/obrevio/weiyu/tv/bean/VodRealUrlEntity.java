package com.obrevio.weiyu.tv.bean;

/** The reply of /android/vodvideosecretapi: its head and the playable address in "data". */
public class VodRealUrlEntity {
	private String seqNo;
	private String result;
	private String message;
	private VodRealUrlData data;

	public VodRealUrlEntity() {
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

	public VodRealUrlData getData() {
		return data;
	}

	public void setData(VodRealUrlData data) {
		this.data = data;
	}

}

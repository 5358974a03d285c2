/*
 * Mutable holder for the play-address reply, filled field by field through setters. Its head
 * fields are capitalised, unlike ReqMsg's lower-case ones, and it stands alone rather than
 * extending ReqMsg.
 */
package com.obrevio.weiyu.tv.bean;

/**
 * /android/videosecret reply: on Result "0", data is the address to play.
 */
public class LiveRealUrlEntity {
	private String SeqNo;
	private String Result;
	private String Message;
	private String data;

	public String getSeqNo() {
		return SeqNo;
	}

	public void setSeqNo(String seqNo) {
		SeqNo = seqNo;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	/**
	 * Read this only after checking getResult(); nothing in the class ties the two together.
	 */
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
